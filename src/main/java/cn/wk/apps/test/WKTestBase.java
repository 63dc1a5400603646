/*
 * Test helpers that drive server console calls as background tasks, for example registering an
 * account or reading and changing records. Each inner task builds its request in doInBackground
 * through app().net and returns the raw reply text. doOnPostExecute then parses that text with
 * Gson into a BaseBean and branches on status 0. init must run before any task, since app() and
 * every task reach the application through ctx. Successful replies can write into shared
 * application state: app().photo_id and app().user.verify.verify_state.
 */
package cn.wk.apps.test;

import android.content.Context;

import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WKTestBase {

    /**
     * Null until init is called; app() dereferences it, so every task depends on it being set.
     */
    public Context ctx;

    public void init(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Registers an account of the given kind on the server through console/factory.
     */
    public void registerUser(String kind, String mobile, String psw) {
        // kind becomes the model type passed to net.factory; mobile and psw go into the attrs
        // fields of the request map.
        new console_factory_register(ctx, kind, mobile, psw);
    }

    public IApplication app() {
        // Throws ClassCastException if the application object does not implement IApplication, and
        // NullPointerException if init was never called.
        return (IApplication) ctx.getApplicationContext();
    }

    /**
     * Gson target for the reply's data object; only id is mapped, and Gson skips any other JSON
     * fields.
     */
    class Factory {
        public String id;
    }

    /**
     * 注册服务员
     */
    class console_factory_register extends WKAsyncTaskPro {
        String mobile = "";
        String psw = "";
        /**
         * The constructor always overwrites this default with its t argument.
         */
        String type = "serve_user";

        public console_factory_register(Context context, String t, String m, String p) {
            super(context, false);
            this.type = t;
            this.mobile = m;
            this.psw = p;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The raw reply is shown before parsing, so the server text is visible even when
            // status is nonzero.
            app().showToast(result.toString());
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds a Factory for data instead of a generic map.
            Type type = new TypeToken<BaseBean<Factory>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Factory> base = gson.fromJson(result, type);
            // Status 0 is the success case; any other value shows the server message, and "" +
            // message turns a null message into the text "null".
            if (base.status == 0) {
                app().showToast("注册成功，手机号：" + mobile + " 密码：" + psw);
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("attrs[mobile]", mobile);
            map.put("attrs[password]", psw);
            // The same password is sent as its own confirmation, so a server-side confirmation
            // check sees matching values.
            map.put("attrs[password_confirmation]", psw);
            return app().net.factory(type, map);
        }
    }

    /**
     * Deletes one record of model type t, sending d under the "id" key to net.console_delete.
     */
    class console_delete_user extends WKAsyncTaskPro {
        String type = "serve_user";
        String id = "";

        public console_delete_user(Context context, String t, String d) {
            super(context, false);
            this.type = t;
            this.id = d;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app().showToast(result.toString());
            Type type = new TypeToken<BaseBean<Factory>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Factory> base = gson.fromJson(result, type);
            if (base.status == 0) {
                app().showToast("删除成功");
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            return app().net.console_delete(type, map);
        }
    }

    /**
     * Requests an "order" factory for the current user and shows only the failure message after
     * the raw reply.
     */
    class console_factory extends WKAsyncTaskPro {

        public console_factory(Context context) {
            super(context, false);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app().showToast(result.toString());
            Type type = new TypeToken<BaseBean<Factory>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Factory> base = gson.fromJson(result, type);
            if (base.status != 0) {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            // app().user is read when the background work runs, so a user must already be set on
            // the application.
            return app().net.console_factory("order", app().user.id);
        }
    }

    /**
     * Requests a verify_photo factory and keeps the returned id; unlike the other tasks, it shows
     * no raw reply toast.
     */
    class console_verifyphoto_factory extends WKAsyncTaskPro {


        public console_verifyphoto_factory(Context context) {
            super(context, false);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean<Factory>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Factory> base = gson.fromJson(result, type);
            if (base.status == 0) {
                // The id is stored application-wide in photo_id, where later code can read it.
                app().photo_id = base.data.id;
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.console_factory("verify_photo");
        }
    }

    /**
     * 参数检查
     */
    class get_serve_user_level extends WKAsyncTaskPro {

        /**
         * Inspects the latest serve_user_level record.
         */
        public get_serve_user_level(Context context) {
            super(context, false);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app().showToast(result.toString());
            Type type = new TypeToken<BaseBean<Factory>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Factory> base = gson.fromJson(result, type);
            if (base.status == 0) {
                // This writes the same photo_id field as console_verifyphoto_factory, so if both
                // tasks run, the one that finishes last decides the value.
                app().photo_id = base.data.id;
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.console_inspect("serve_user_level", "last");
        }
    }

    /**
     * Passes model, id, attrs, where and order straight to net.console_change. On success it marks
     * the current user's verification state as "pass" locally.
     */
    class console_change extends WKAsyncTaskPro {

        String model;
        String id;
        String attrs;
        String where;
        String order;

        public console_change(Context context, String model, String id, String attrs, String where, String order) {
            super(context);
            this.model = model;
            this.id = id;
            this.attrs = attrs;
            this.where = where;
            this.order = order;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app().showToast(result.toString());
            // A raw BaseBean type is enough here because only status and message are read, never
            // data.
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, type);
            if (base.status == 0) {
                app().user.verify.verify_state = "pass";
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.console_change(model, id, attrs, where, order);
        }

    }

    /**
     * Same shape as console_change, but it calls net.change_price_level. A success still sets the
     * local verify_state to "pass".
     */
    class change_price_level extends WKAsyncTaskPro {

        String model;
        String id;
        String attrs;
        String where;
        String order;

        public change_price_level(Context context, String model, String id, String attrs, String where, String order) {
            super(context);
            this.model = model;
            this.id = id;
            this.attrs = attrs;
            this.where = where;
            this.order = order;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app().showToast(result.toString());
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, type);
            if (base.status == 0) {
                app().user.verify.verify_state = "pass";
            } else {
                WKApplication.showToast("" + base.message);
            }
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.change_price_level(model, id, attrs, where, order);
        }
    }
}
