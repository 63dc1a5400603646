/*
 * Shows an agreement page in a WebView. The static TYPE, set before launch, picks the server
 * interface name, GetPagesTask fetches the page, and udpateUI loads its content and sets the
 * header title. A TYPE matching neither constant leaves interface_str empty, shows a toast and
 * fetches nothing.
 */
package cn.wk.apps.account;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActProtocol extends BaseActivity {
    public static final int TYPE_REGISTER = 100; // 用户注册协议
    public static final int TYPE_TIXIAN = 200;  // 用户提现协议

    /**
     * Static, so the value outlives any one instance; callers set it before starting the activity,
     * and the default 0 matches neither constant.
     */
    public static int TYPE = 0;

    @Bind(R.id.web)
    public WebView web;

    private String title = ""; // 如果为空，则显示 页面的title 内容
    private String interface_str = ""; // 接口名称


    @Override
    public int getLayoutId() {
        return R.layout.c_act_protocol_lay;
    }

    @Override
    public void initLayoutView() {

        // title is still "" at this point, so the header stays blank until udpateUI sets the
        // page's own title.
        getHeader().setTitle("" + title);
        switch (TYPE) {
            case TYPE_REGISTER:
                interface_str = "serve_user_license";
                break;
            case TYPE_TIXIAN:
                interface_str = "withdrawal_intro";
                break;
            default:
                break;
        }

        // Example: TYPE left at 0 matches no case, interface_str stays "", and the toast shows
        // instead of a request.
        if (TextUtils.isEmpty(interface_str)) {
            app();
            IApplication.showToast("暂无此类型的数据");
        } else {
            new GetPagesTask(ctx);
        }

    }

    private void udpateUI(PageBean.Page page) {
        WKUtils.initWebView(ctx, web, page.content);
        getHeader().setTitle(page.title);
    }

    class GetPagesTask extends WKAsyncTaskPro {

        public GetPagesTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.pages(interface_str);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The generic TypeToken keeps the PageBean type argument, so Gson fills data as a
            // PageBean.
            Type cvbType = new TypeToken<BaseBean<PageBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<PageBean> base = gson.fromJson(result, cvbType);

            // Status 0 is success; the page from data is then shown, and any other status shows a
            // failure toast.
            if (base.status == 0) {
                udpateUI(base.data.page);
            } else {
                app();
                IApplication.showToast("获取协议失败");
            }
        }
    }
}
