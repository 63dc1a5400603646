/*
 * Shows the security center: the user's mobile numbers, links to change the mobile number and
 * reset the password, and, for most users, links to the two withdrawal settings screens. When the
 * user's verification has state "pass" and type "InvestUserVerify", the account and password
 * entries are hidden and get no click handlers. Otherwise they open ModifyFinanceCountAct and
 * ModifyFinancePwdAct.
 */
package cn.wk.apps.act.user.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.ActUserSettingFindPwd1;
import cn.wk.apps.act.user.account.ActChangeMobile1;

/**
 * 安全中心
 * 
 */
public class UserSafeAct extends BaseActivity {


	@Override
	public int getLayoutId() {
		return R.layout.v2_user_safe;
	}

	@Override
	public void initLayoutView() {
      TextView tv_attest_zhanghao = (TextView) findViewById(R.id.attest_zhanghao);
	  // This label shows the mobile number from the login bean, while the phone label below shows
	  // app().user_mobile, a separate value.
	  tv_attest_zhanghao.setText(app().getLoginBean().mobile);
      View tv_safe_modify_phone = findViewById(R.id.safe_modify_phone);
      tv_safe_modify_phone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(ctx, ActChangeMobile1.class));
        }
      });
      View tv_safe_modify_psw = findViewById(R.id.safe_modify_psw);
      tv_safe_modify_psw.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(ctx, ActUserSettingFindPwd1.class));
        }
      });
      TextView teview_phone = (TextView) findViewById(R.id.phone);
      teview_phone.setText(app().user_mobile);

      // Both conditions must hold to hide the entries; user.verify and its two string fields are
      // read directly, so they must be set before this screen builds its layout.
      if(app().user.verify.verify_state.equals("pass") && app().user.verify.verify_type.equals("InvestUserVerify")){
        findViewById(R.id.safe_modify_count).setVisibility(View.GONE);
        findViewById(R.id.safe_modify_pwd).setVisibility(View.GONE);
      }else {
        View safe_modify_count = findViewById(R.id.safe_modify_count);
        safe_modify_count.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(ctx, ModifyFinanceCountAct.class));
          }
        });
        View tv_safe_modify_pwd = findViewById(R.id.safe_modify_pwd);
        tv_safe_modify_pwd.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(ctx, ModifyFinancePwdAct.class));
          }
        });
      }

	}

  /**
   * Adds nothing to the base class's onResume, so the labels are not refreshed when the screen
   * returns to the foreground.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }
}
