/*
 * Result screen shown after a verification submission: the verify_state extra picks which of two
 * panels shows, and a rejected state prints the stored rejection remark. GetUserInfo refreshes
 * app().user in the background, and onClick later reads it to choose the form for resubmitting.
 * The other button closes any RegisterAttestAct instances and, when if_register is set, continues
 * to TabNewAct.
 */
package cn.wk.apps.account.attest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Attest_ResultAct extends BaseActivity implements View.OnClickListener {

	private LinearLayout linear1;
	private LinearLayout linear2;
	private boolean if_register;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_result;
	}

	@Override
	public void initLayoutView() {
		String verify_state = getIntent().getStringExtra("verify_state");
		linear1 = (LinearLayout) findViewById(R.id.result_relative1);
		linear2 = (LinearLayout) findViewById(R.id.result_relative2);
		// No state and submit both show the first panel, and reject shows the second; any other
		// value leaves both panels as the layout defines them.
		if(verify_state == null){
			linear1.setVisibility(View.VISIBLE);
			linear2.setVisibility(View.GONE);
		}else{
			if(verify_state.equals("submit")){
				linear1.setVisibility(View.VISIBLE);
				linear2.setVisibility(View.GONE);
			}else if(verify_state.equals("reject")){
				linear1.setVisibility(View.GONE);
				linear2.setVisibility(View.VISIBLE);
				TextView txt_result = (TextView) findViewById(R.id.result_txt_result);
				// Reads app().user as it stands when the screen opens, before GetUserInfo has
				// replaced it.
				txt_result.setText("未通过原因:"+app().user.verify.verify_approve_remark);
			}
		}
		
		if_register = getIntent().getBooleanExtra("if_register", false);
		
		new GetUserInfo(ctx);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.result_btn_center) {
			for (Activity activity : app().mList) {
				if (activity instanceof RegisterAttestAct) {
					activity.finish();
				}
			}
			if(this.if_register){
				Intent intent = new Intent(ctx, TabNewAct.class);
				intent.putExtra("if_register", if_register);
				startActivity(intent);
			}
			finish();
		} else if (vid == R.id.result_btn_attest) {
			Intent intent = null;
			// The form is chosen by verify_type and opened with if_patch set; a type matching none
			// of the four branches opens nothing and keeps this screen.
			if("InvestUserVerify".equals(app().user.verify.verify_type)){
				intent = new Intent(this, Attest_CapitalAct.class);
			}else if("ResourceUserVerify".equals(app().user.verify.verify_type)){
				intent = new Intent(this, Attest_ResourceAct.class);
			}else if("BrandUserVerify".equals(app().user.verify.verify_type)){
				intent = new Intent(this, Attest_BrandAct.class);
			}else if("RoutineUserVerify".equals(app().user.verify.verify_type) ){
				intent = new Intent(this, Attest_ShiwuAct.class);
			}
			if (intent != null) {
				intent.putExtra("if_patch", true);
				startActivity(intent);
				finish();
			}
		}
	}
	
	class GetUserInfo extends WKAsyncTaskPro {
		public GetUserInfo(Context ctx) {
			super(ctx,false,false);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// The isLocal varargs array is passed unchanged to userInfo.
			return app().net.userInfo(isLocal);
		}

		@Override
		protected void doOnPostExecute(final String result,final boolean isLocal) {
			Type cvbType;
			Gson gson;
			try{
				cvbType = new TypeToken<BaseBean<UserBean>>() {}.getType();
				gson = new Gson();
				BaseBean<UserBean> base = gson.fromJson(result, cvbType);
				// Only status 0 replaces app().user; other statuses and parse errors leave the
				// previous user in place.
				if (base.status == 0) {
					app().user = base.data;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
