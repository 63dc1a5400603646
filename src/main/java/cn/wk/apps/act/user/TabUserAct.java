/*
 * Shows the user's profile hub: name, avatar, unread count and verification label, plus buttons
 * into notices, orders, verification, password and mobile screens. Every onResume starts
 * GetUserInfo, whose reply either replaces app().user and calls updateUI, or on a non-zero status
 * clears the login and restarts the app. updateUI copies the verification state into verify_state,
 * which onClick reads to choose the verification screen, so that choice follows the last completed
 * load. initLayoutView must set density before any updateIco call, because the icon bounds are
 * scaled by it.
 */
package cn.wk.apps.act.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.ActUserSettingFindPwd1;
import cn.wk.apps.account.attest.Attest_ResultAct;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.TabAct;
import cn.wk.apps.act.user.account.ActChangeMobile1;
import cn.wk.apps.act.user.attest.User_BrandAct;
import cn.wk.apps.act.user.attest.User_CapitalAct;
import cn.wk.apps.act.user.attest.User_ResourceAct;
import cn.wk.apps.act.user.attest.User_ShiwuAct;
import cn.wk.apps.act.user.notice.UserNoticesAct;
import cn.wk.apps.act.user.order.OrderListAct;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKCircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人中心
 */
public class TabUserAct extends BaseActivity implements View.OnClickListener{

	@Override
	public int getLayoutId() {
		return R.layout.h_act_tab_user;
	}
	
	@ViewInject(id=R.id.center_img,click="onClick")
	private WKCircleImageView image;
	@ViewInject(id=R.id.center_name)
	private TextView center_name;
	@ViewInject(id=R.id.msg_num)
	private TextView msg_num;
	
	@ViewInject(id=R.id.btn_tongzhi)
	private Button btn_tongzhi;
	@ViewInject(id=R.id.btn_dingdan)
	private Button btn_dingda;
	@ViewInject(id=R.id.btn_yuyue)
	private Button btn_yuyue;
	@ViewInject(id=R.id.btn_shiming)
	private Button btn_attest;
	@ViewInject(id=R.id.btn_jihuashu)
	private Button btn_jihuashu;
	@ViewInject(id=R.id.btn_xiugai)
	private Button btn_xiugai;
	@ViewInject(id=R.id.btn_genghuan)
	private Button btn_genghuan;

	@ViewInject(id=R.id.user_update)
	private View update;


	private UploadUtils uploadUtils;
	/**
	 * Pixels per dp, read in initLayoutView; until then it is zero, which would give the icons
	 * zero-size bounds.
	 */
	private float density;// 屏幕的缩放因子
	/**认证状态**/
	private String verify_state  = "";

	/**
	 * 更新图标
	 */
	private void updateIco (int drawableId,Button b) {
		// Bounds are set by hand because setCompoundDrawables draws nothing without them; at
		// density 1.5 the icon is 31x31 px and the arrow 15x25 px after the int casts.
		Drawable dr = getResources().getDrawable(drawableId);
		dr.setBounds(0,0,(int)(21*density),(int)(21*density));
		Drawable drp = getResources().getDrawable(R.drawable.user_point_img);
		drp.setBounds(0,0,(int)(10*density),(int)(17*density));
		b.setCompoundDrawables(dr, null, drp, null);
	}
	
	@Override
	public void initLayoutView() {
		
		int screenWidth,screenHeight;// 屏幕的宽高
		
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        density = metric.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        
        updateIco(R.drawable.h_ico_user_1,btn_attest);
        
        updateIco(R.drawable.h_ico_user_2,btn_tongzhi);
        updateIco(R.drawable.h_ico_user_3,btn_dingda);
        updateIco(R.drawable.h_ico_user_4,btn_yuyue);
        updateIco(R.drawable.h_ico_user_5,btn_jihuashu);
        updateIco(R.drawable.h_ico_user_7,btn_xiugai);
        updateIco(R.drawable.h_ico_user_8,btn_genghuan);

        // 设置
		getHeader().setRightImg(R.drawable.ico_user_setting);
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(TabUserAct.this, UserSettingAct.class));
			}
		});

		// The callback is empty, so an upload finished through uploadUtils changes nothing on this
		// screen.
		uploadUtils = new UploadUtils(this,new UploadUtils.UploadBack() {
			@Override
			public void back(UploadUtils.UploadBean ub) {

			}
		});
		uploadUtils.init(image, 1, false);


		// 跳转到个人信息编辑
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx, UserUpdateAct.class));
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets changes made in UserUpdateAct or the verification screens
		// show when the user comes back.
		new GetUserInfo(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shiming:
			// Picks the screen in order: no verify_id (null or empty) opens registration, submit
			// or reject opens the result page, and pass opens one page per verify_type. E.g.
			// verify_id "6", state "pass", type "BrandUserVerify" opens User_BrandAct with extra
			// verify_state "pass". Before the first load verify_state is "", so a user who already
			// has a verify_id gets no screen.
			Intent iv = null;
			String verify_id = "";
			if(app().user.verify.verify_id != null){
				verify_id = app().user.verify.verify_id;
			}
			if(verify_id.equals("")){
				iv = new Intent(this,RegisterAttestAct.class);
			}else if(verify_state.equals("submit")||verify_state.equals("reject")){
				iv = new Intent(this,Attest_ResultAct.class);
			}else if(this.verify_state.equals("pass")){

				if(app().user.verify.verify_type.equals("InvestUserVerify")){
					iv = new Intent(this,User_CapitalAct.class);
				}else if(app().user.verify.verify_type.equals("ResourceUserVerify")){
					iv = new Intent(this,User_ResourceAct.class);
				}else if(app().user.verify.verify_type.equals("BrandUserVerify")){
					iv = new Intent(this,User_BrandAct.class);
				}else if(app().user.verify.verify_type.equals("RoutineUserVerify")){
					iv = new Intent(this,User_ShiwuAct.class);
				}
			}
			// 其他状态或类型没有对应页面
			if(iv != null){
				iv.putExtra("verify_state",verify_state);
				startActivity(iv);
			}

			break;
		case R.id.btn_tongzhi:
			startActivity(new Intent(this,UserNoticesAct.class));
			break;
		case R.id.btn_dingdan:
			startActivity(new Intent(this,OrderListAct.class));
			break;
		case R.id.btn_yuyue:
			// The appointment and plan buttons switch TabAct to tab 0 or 1 through its static self
			// instead of opening a screen.
			TabAct.self.setTab(0);
			break;
		case R.id.btn_jihuashu:
			TabAct.self.setTab(1);
			break;
		case R.id.btn_xiugai:
			startActivity(new Intent(ctx,ActUserSettingFindPwd1.class));
			break;

		case R.id.btn_genghuan:
			startActivity(new Intent(ctx,ActChangeMobile1.class));
			break;
		}
	}
	
	private void updateUI() {

		// Runs after every GetUserInfo reply, including the refusal path where app().user has just
		// been set to null.
		if(app().user == null){
			center_name.setText("");
			image.setImageResource(R.drawable.ico_avatar);
		}else{
			updateUnreadMsg();
			center_name.setText(app().user.nickname);
			// If displayImage throws, the default avatar is set as the background rather than as
			// the image.
			try {
				app().imageLoader.displayImage(app().user.avatar, image);
			} catch (Exception e) {
				image.setBackgroundResource(R.drawable.ico_avatar);
			}

			((TextView)findViewById(R.id.btn_shiming1)).setText(app().user.verify.verify_state_name);
			// Cached for onClick; the label above shows verify_state_name, while this keeps the
			// raw state code.
			verify_state = app().user.verify.verify_state;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// uploadUtils sees the result first, then the base activity.
		uploadUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateUnreadMsg() {
		
		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
		// the count is 0; a count of 3 shows "3".
		msg_num.setVisibility(app().unreadMsg == 0?View.INVISIBLE:View.VISIBLE);
		
		msg_num.setText(app().unreadMsg+"");
	}

	class GetUserInfo extends WKAsyncTaskPro {

		public GetUserInfo(Context context) {
			super(context,false,false);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// Returns the raw reply text; isLocal goes to the network helper unchanged.
			return app().net.userInfo(isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			try {
				// The TypeToken keeps the generic UserBean type, so Gson fills data as a UserBean
				// rather than a map.
				Type cvbType = new TypeToken<BaseBean<UserBean>>() {
				}.getType();
				Gson gson = new Gson();
				BaseBean<UserBean> base = gson.fromJson(result, cvbType);
				// Status 0 accepts the profile; any other status counts as a lost session: the
				// user and the stored login are cleared, a re-login toast shows and the app
				// restarts.
				if(base.status == 0){
					app().user = base.data;
				}else{
					app().user = null;
					app().setLoginBean("");
					IApplication.showToast("请重新登录");
					app().restart();

				}
				updateUI();
			}catch (Exception e){
				// A failed request (no reply) or a fault in updateUI keeps the login; only the
				// server's refusal above ends it.
				e.printStackTrace();
			}


		}
	}
	
	
	
}
