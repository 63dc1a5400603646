/*
 * Shows the detail page for one brand user: a task fetches the record for resultId, Gson parses
 * it, and the brand_user object is kept in resultDetailBean. The remaining overrides read that
 * field to supply the page title, the follow type "BrandUserVerify" and the service's dialog text,
 * price and id.
 */
package cn.wk.apps.act.adview;

import android.content.Context;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.wk.apps.act.adview.bean.BrandDetailDataBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActJointBrandDetail extends BaseDetail {

    /**
     * Null until a reply is parsed, and reset to null when the reply or its brand_user is missing.
     */
    BrandDetailDataBean.BrandDetailBean resultDetailBean;

    @Override
    protected void initTask() {
        new getDetailInfoTask(ctx);
    }

    @Override
    protected String getHeadTitle() {
        return "TA的主页";
    }

    @Override
    protected boolean isCanShow() {
        // The getters below dereference service unchecked, so they should only be reached while
        // this returns true.
        return resultDetailBean != null && resultDetailBean.service != null;
    }

    @Override
    protected String dialogTitle() {
        return "" + resultDetailBean.service.title;
    }

    @Override
    protected String dialogContent() {
        // Unlike dialogTitle, no "" prefix is added, so a null description is returned as null
        // rather than as "null".
        return resultDetailBean.service.description;
    }

    @Override
    protected String dialogPrice() {
        return resultDetailBean.service.price;
    }

    @Override
    protected String getServiceId() {
        // Returns "0" only when no bean is loaded; a loaded bean is expected to carry a service.
        return resultDetailBean != null ? resultDetailBean.service.service_id : "0";
    }

    @Override
    protected String followType() {
        return "BrandUserVerify";
    }


    class getDetailInfoTask extends WKAsyncTaskPro {

        public getDetailInfoTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.brand_users_detail("" + resultId, booleen);
        }

        @Override
        protected void doOnPostExecute(String result, boolean islocal) {
            L.wj("detail result :" + result);
            Type type = new TypeToken<BaseBean<BrandDetailDataBean>>() {
            }.getType();
            BaseBean<BrandDetailDataBean> baseBean = new Gson().fromJson(result, type);
            // Gson returns null for null or empty input, so this check sends such replies to the
            // failure branch.
            resultDetailBean = baseBean != null && baseBean.data != null ? baseBean.data.brand_user : null;
            if (resultDetailBean != null) {
                web.loadUrl("" + resultDetailBean.target_url);
                updateOrderUI(resultDetailBean.service);
            } else {
                // On failure the booking view stops taking clicks, so no order is started without
                // a loaded service.
                T.showWJ(ctx, "获取详情失败");
                tv_yuyue.setClickable(false);
            }
        }

    }
}
