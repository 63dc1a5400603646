/*
 * Shows one notification's title and content. On every resume it reads the id extra and starts
 * GetUserInfo to fetch that notification. On a status-0 reply it writes the result into the two
 * text views found in initLayoutView.
 */
package cn.wk.apps.act.user.notice;

import android.content.Context;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserNoticeInfoAct extends BaseActivity {
    private String id = "";
    private TextView txt_title, txt_detail;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning to this screen fetches the notification again.
        id = getIntent().getStringExtra("id");
        new GetUserInfo(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_act_user_noticeinfo;
    }

    @Override
    public void initLayoutView() {
        txt_title = (TextView) findViewById(cn.wk.libs4a.R.id.title);
        txt_detail = (TextView) findViewById(R.id.detail);
    }

    /**
     * 获取通知详情
     */
    class GetUserInfo extends WKAsyncTaskPro {
        public GetUserInfo(Context context) {
            super(context, false, false);
        }

        @Override
        protected String doInBackground(boolean... boo) {
            return app().net.notification(id, boo);
        }

        @Override
        protected void doOnPostExecute(String str, boolean boo) {
            // The reply is a BaseBean wrapping NoticeListBean, and the detail call fills its
            // notification field, not the list. A non-zero status leaves both views unchanged.
            Type type = new TypeToken<BaseBean<NoticeListBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<NoticeListBean> base = gson.fromJson(str, type);

            if (base.status == 0) {
                NoticeBean bean = base.data.notification;
                txt_title.setText(bean.title);
                txt_detail.setText(bean.content);
            }
        }
    }
}
