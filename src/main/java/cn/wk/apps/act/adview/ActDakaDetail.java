/*
 * Shows the detail page for one star-type entry: a task fetches the record for resultId, Gson
 * parses the reply, and the star object is stored in resultDetailBean. The other overrides read
 * that one field to give the follow type "Star" and the service's title, description, price and
 * id, so their values are only meaningful after a successful fetch.
 */
package cn.wk.apps.act.adview;

import android.content.Context;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.wk.apps.act.adview.bean.DakaDetailBeanStar;
import cn.wk.apps.act.home.common.ICommon;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActDakaDetail extends BaseDetail implements ICommon {


    /**
     * Stays null until doOnPostExecute parses a reply, and is set back to null when a reply has no
     * data or no star object.
     */
    DakaDetailBeanStar.DakaDetailBean resultDetailBean;

    @Override
    protected void initTask() {
        new getStarsInfoTask(ctx);
    }

    @Override
    protected String getHeadTitle() {
        return "大咖详情";
    }

    @Override
    protected boolean isCanShow() {
        // Guards the dialog getters below, which dereference service with no null checks and throw
        // if called while this is false.
        return resultDetailBean != null && resultDetailBean.service != null;
    }

    @Override
    protected String dialogTitle() {
        // Prefixing with "" turns a null title into the text "null" instead of returning null.
        return "" + resultDetailBean.service.title;
    }

    @Override
    protected String dialogContent() {
        return "" + resultDetailBean.service.description;
    }

    @Override
    protected String dialogPrice() {
        return "" + resultDetailBean.service.price;
    }

    @Override
    protected String getServiceId() {
        // Falls back to "0" only before a bean is loaded; once a bean is set, its service must be
        // non-null here.
        return resultDetailBean != null ? resultDetailBean.service.service_id : "0";
    }

    @Override
    protected String followType() {
        return "Star";
    }


    class getStarsInfoTask extends WKAsyncTaskPro {

        public getStarsInfoTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.starsInfo("" + resultId, booleen);
        }

        @Override
        protected void doOnPostExecute(String result, boolean islocal) {
            L.wj("detail result :" + result);
            // The anonymous TypeToken keeps the full generic type BaseBean<DakaDetailBeanStar>,
            // which erasure would otherwise drop, so Gson builds data as the right class.
            Type type = new TypeToken<BaseBean<DakaDetailBeanStar>>() {
            }.getType();
            BaseBean<DakaDetailBeanStar> baseBean = new Gson().fromJson(result, type);
            resultDetailBean = baseBean != null && baseBean.data != null ? baseBean.data.star : null;
            if (resultDetailBean != null) {
                web.loadUrl("" + resultDetailBean.target_url);
                updateOrderUI(resultDetailBean.service);
            } else {
                T.showWJ(ctx, "获取详情失败");
                tv_yuyue.setClickable(false);
            }
        }
    }

}
