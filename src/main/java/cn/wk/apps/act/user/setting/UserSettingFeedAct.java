package cn.wk.apps.act.user.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 个人中心-设置-意见反馈
 * The header's back button leaves; its right text "提交" sends the text typed in feed_edit.
 */
public class UserSettingFeedAct extends BaseActivity {

	private EditText feed_edit;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_user_setting_feedback;
	}

	@Override
	public void initLayoutView() {
		// Looked up by hand: with annotation processing off, only the classes that already have a
		// $$ViewBinder can use @Bind.
		feed_edit = (EditText) findViewById(R.id.feed_edit);
		getHeader().setTitle("意见反馈");
		getHeader().setLeftAsBack();
		getHeader().setRightTxt("提交");
		getHeader().setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	/**
	 * Blank text is refused with a toast and nothing is sent.
	 */
	private void commit() {
		String content = feed_edit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			IApplication.showToast("请输入您的意见或建议");
			return;
		}
		new PostFeedBackTask(ctx, content);
	}

	/**
	 * Sends the feedback and toasts the server's message. Status 0 closes the screen; any other
	 * status keeps the text for another try.
	 */
	class PostFeedBackTask extends WKAsyncTaskPro {
		private String content;

		public PostFeedBackTask(Context context, String content) {
			super(context);
			this.content = content;
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			return app().net.postFeedBack(content);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			try {
				Type type = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean base = new Gson().fromJson(result, type);
				IApplication.showToast(TextUtils.isEmpty(base.message) ? (base.status == 0 ? "提交成功" : "提交失败") : base.message);
				if (base.status == 0) {
					UserSettingFeedAct.this.finish();
				}
			} catch (Exception e) {
				// No reply (the connection failed) or one that isn't JSON.
				e.printStackTrace();
				IApplication.showToast("提交失败");
			}
		}
	}
}
