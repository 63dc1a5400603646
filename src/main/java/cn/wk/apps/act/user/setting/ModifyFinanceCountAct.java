/*
 * Runs a two-step screen for changing the withdrawal account: the user's withdrawal password is
 * first checked on the server, then a new account and real name are submitted. The field step
 * records which panel is showing, and setStep swaps the title and panel visibility to match. The
 * header click, CheckPwd and ModifyAccount all act on step: CheckPwd moves it to 1 on a status-0
 * reply, ModifyAccount closes the screen on a status-0 reply, and any other status shows the
 * server's message.
 */
package cn.wk.apps.act.user.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**理财账号修改
 *
 */
public class ModifyFinanceCountAct extends BaseActivity {

	@Bind(R.id.check_step)
	LinearLayout check_step_linear;
	@Bind(R.id.account_password)
	EditText account_password;
	@Bind(R.id.check_step_btn)
	Button check_step_btn;
	@Bind(R.id.commit_step)
	LinearLayout commit_step_linear;
	@Bind(R.id.account)
	EditText account;
	@Bind(R.id.account_name)
	EditText account_name;
	@Bind(R.id.commit_step_btn)
	Button commit_step_btn;
	/**
	 * 0 means the password panel and 1 the new-account panel; setStep is only called with these
	 * two values.
	 */
	int step=0;
	@Override
	public int getLayoutId() {
		return R.layout.h_user_modify_financecount;
	}

	@Override
	public void initLayoutView() {
		getHeader().setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At step 0 the header click leaves the screen; at step 1 it returns to the
				// password panel, and only a new successful CheckPwd reaches step 1 again.
				if(step==0){
					ModifyFinanceCountAct.this.finish();	
				}else if(step==1){
					setStep(0);
				}
			}
		}, null, null);
	check_step_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty password shows a prompt instead of starting the check.
			if(!TextUtils.isEmpty(account_password.getText()))
			new CheckPwd(ctx);
			else 
			WKApplication.showToast("请输入提现密码确认");
		}
	});
	commit_step_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// The account is tested before the name, so with both fields empty only the account prompt
		// appears.
		if(TextUtils.isEmpty(account.getText()))
			WKApplication.showToast("请输入新的提现账号");
		else if(TextUtils.isEmpty(account_name.getText()))
			WKApplication.showToast("请输入真实姓名");
		else 
			new ModifyAccount(ctx);
		}
	});
		
	}
	private void setStep(int status){
		this.step = status;
		if(status==0){
			getHeader().setTitle("验证提现密码");
			check_step_linear.setVisibility(View.VISIBLE);
			commit_step_linear.setVisibility(View.GONE);
		}else if (status==1){
			getHeader().setTitle("输入新的支付宝");
			check_step_linear.setVisibility(View.GONE);
			commit_step_linear.setVisibility(View.VISIBLE);
		}
	}
	class ModifyAccount extends WKAsyncTaskPro {

		public ModifyAccount(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Sends the new account and the real name, in that order, as the two arguments.
			return app().net.serve_user_finance_modify(account.getText().toString(),account_name.getText().toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type type = new TypeToken<BaseBean>() {
			}.getType();
			// The reply is parsed into a BaseBean, where status 0 means success and message holds
			// the text shown otherwise.
			BaseBean success=new Gson().fromJson(result, type);
			if(success.status==0){
				WKApplication.showToast("修改成功");
				ModifyFinanceCountAct.this.finish();
			}else WKApplication.showToast(success.message);
			
		}
	}

	class CheckPwd extends WKAsyncTaskPro {

		public CheckPwd(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Sends only the withdrawal password, the one-argument form of serve_user_finance.
			return app().net.serve_user_finance(account_password.getText().toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type type = new TypeToken<BaseBean>() {
			}.getType();
			BaseBean success=new Gson().fromJson(result, type);
			if(success.status==0){
				// A verified password only changes the panel; the new account is sent later by
				// ModifyAccount.
				setStep(1);
			}else WKApplication.showToast(success.message);
			
		}
	}

}
