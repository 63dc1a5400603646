/*
 * Runs a two-step screen for changing the withdrawal password: the user first proves identity with
 * an ID number and real name, then enters a new password twice. The field step and setStep work as
 * in the account screen: step 0 shows the check panel, and step 1 shows the new-password panel.
 * Check sends the identity data and moves to step 1 on a status-0 reply. ModifyAccount sends the
 * new password and closes the screen on a status-0 reply. Any other status shows the server's
 * message as a toast.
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

/**理财密码修改
 *
 */
public class ModifyFinancePwdAct extends BaseActivity {

    @Bind(R.id.check_step)
    LinearLayout check_step_linear;
    @Bind(R.id.account)
    EditText account;
    @Bind(R.id.account_name)
    EditText account_name;
    @Bind(R.id.check_step_btn)
    Button check_step_btn;
    @Bind(R.id.commit_step)
    LinearLayout commit_step_linear;
    @Bind(R.id.account_password)
    EditText account_password;
    @Bind(R.id.account_password_confirm)
    EditText account_password_confirm;
    @Bind(R.id.commit_step_btn)
    Button commit_step_btn;
    /**
     * 0 is the identity panel and 1 the new-password panel; only Check's success sets 1.
     */
    int step=0;
    @Override
    public int getLayoutId() {
        return R.layout.h_user_modify_finance_pwd;
    }

    @Override
    public void initLayoutView() {
        getHeader().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from step 1 returns to the identity panel instead of closing, so identity
                // must be checked again before a new password can be sent.
                if(step==0){
                    ModifyFinancePwdAct.this.finish();
                }else if(step==1){
                    setStep(0);
                }
            }
        }, null, null);
        check_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText field account holds the ID number here; it is tested before the
                // name.
                if(TextUtils.isEmpty(account.getText()))
                    WKApplication.showToast("请输入身份证号");
                else if(TextUtils.isEmpty(account_name.getText()))
                    WKApplication.showToast("请输入真实姓名");
                else
                    new Check(ctx);
            }
        });
        commit_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length must be 6 to 18 characters inclusive: 5 characters is rejected, while
                // 6 and 18 pass.
                if(account_password.getText().toString().length()<6||account_password.getText().toString().length()>18){
                    WKApplication.showToast("请输入6-18位提现密码");
                }
                else if(TextUtils.isEmpty(account_password.getText()))
                       WKApplication.showToast("请输入新的提现密码");
                else if(!account_password.getText().toString().equals(account_password_confirm.getText().toString()))
                       WKApplication.showToast("请重新确认密码");
                else
                     new ModifyAccount(ctx);
            }
        });

    }
    private void setStep(int status){
        this.step = status;
        if(status==0){
            getHeader().setTitle("验证您的信息");
            check_step_linear.setVisibility(View.VISIBLE);
            commit_step_linear.setVisibility(View.GONE);
        }else if (status==1){
            getHeader().setTitle("输入新密码");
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
            // Only the new password is sent; the ID number and name from step 0 are not sent
            // again.
            return app().net.serve_user_finance_pwd(account_password.getText().toString());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean success=new Gson().fromJson(result, type);
            if(success.status==0){
                WKApplication.showToast("修改成功");
                ModifyFinancePwdAct.this.finish();
            }else WKApplication.showToast(success.message);

        }
    }
    class Check extends WKAsyncTaskPro {

        public Check(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            // Sends the name first and then the ID number, the reverse of the order in which they
            // are checked on click.
            return app().net.serve_user_finance(account_name.getText().toString(),account.getText().toString());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean success=new Gson().fromJson(result, type);
            if(success.status==0){
                // Success only switches panels; the entered ID number and name stay in their
                // fields.
                setStep(1);
            }else WKApplication.showToast(success.message);

        }
    }

}
