package cn.wk.apps.act.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.Attest_ResultAct;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.TabAct;
import cn.wk.apps.act.task.UnreadNotiTask;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.act.user.UserUpdateAct;
import cn.wk.apps.act.user.attest.User_BrandAct;
import cn.wk.apps.act.user.attest.User_CapitalAct;
import cn.wk.apps.act.user.attest.User_ResourceAct;
import cn.wk.apps.act.user.attest.User_ShiwuAct;
import cn.wk.apps.act.user.finance.FinanceMainAct;
import cn.wk.apps.act.user.finance.ServiceManageAct;
import cn.wk.apps.act.user.notice.UserNoticesAct;
import cn.wk.apps.act.user.order.OrderListAct;
import cn.wk.apps.act.user.setting.UserSafeAct;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKCircleImageView;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 个人中心: the user page of the main tabs (TabNewAct). The page of TabUserAct, which served the
 * old tab host, on the same layout, with the entries the app's own UI tests (cn.wk.apps.test) go
 * through: btn_genghuan opens the settings, btn_xiugai account safety, button_manager the service
 * management and button_withdraw the balance.
 */
public class FragmentUser extends TabBaseFragment implements View.OnClickListener {

	private View view;

	private WKCircleImageView image;
	private TextView center_name;
	private TextView msg_num;

	private Button btn_tongzhi;
	private Button btn_dingda;
	private Button btn_yuyue;
	private Button btn_attest;
	private Button btn_jihuashu;
	private Button btn_xiugai;
	private Button btn_genghuan;

	private View update;

	private UploadUtils uploadUtils;
	private float density;// 屏幕的缩放因子
	/**认证状态**/
	private String verify_state = "";

	@Override
	public View layoutView() {
		return LayoutInflater.from(context).inflate(R.layout.h_act_tab_user, null);
	}

	/**
	 * 更新图标
	 */
	private void updateIco(int drawableId, Button b) {
		Drawable dr = getResources().getDrawable(drawableId);
		// 21dp square icon, truncated to whole pixels.
		dr.setBounds(0, 0, (int) (21 * density), (int) (21 * density));
		Drawable drp = getResources().getDrawable(R.drawable.user_point_img);
		// Trailing arrow is 10×17 dp, scaled the same way.
		drp.setBounds(0, 0, (int) (10 * density), (int) (17 * density));
		// setCompoundDrawables draws with the bounds already set, so setBounds comes first.
		b.setCompoundDrawables(dr, null, drp, null);
	}

	@Override
	public void initView(View view) {
		this.view = view;
		// TabUserAct gets these through afinal's @ViewInject; only the avatar has click="onClick"
		// there. The rows are wired here as well: onClick handles them, and a fragment can't take
		// clicks declared in the layout (those go to the host Activity).
		image = (WKCircleImageView) view.findViewById(R.id.center_img);
		image.setOnClickListener(this);
		center_name = (TextView) view.findViewById(R.id.center_name);
		msg_num = (TextView) view.findViewById(R.id.msg_num);
		btn_tongzhi = (Button) view.findViewById(R.id.btn_tongzhi);
		btn_dingda = (Button) view.findViewById(R.id.btn_dingdan);
		btn_yuyue = (Button) view.findViewById(R.id.btn_yuyue);
		btn_attest = (Button) view.findViewById(R.id.btn_shiming);
		btn_jihuashu = (Button) view.findViewById(R.id.btn_jihuashu);
		btn_xiugai = (Button) view.findViewById(R.id.btn_xiugai);
		btn_genghuan = (Button) view.findViewById(R.id.btn_genghuan);
		update = view.findViewById(R.id.user_update);
		for (View b : new View[] { btn_attest, btn_tongzhi, btn_dingda, btn_yuyue, btn_jihuashu, btn_xiugai,
				btn_genghuan, view.findViewById(R.id.button_manager), view.findViewById(R.id.button_withdraw) }) {
			b.setOnClickListener(this);
		}

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// density must be read before the updateIco calls below; at 0 every icon would be 0×0.
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		updateIco(R.drawable.h_ico_user_1, btn_attest);

		updateIco(R.drawable.h_ico_user_2, btn_tongzhi);
		updateIco(R.drawable.h_ico_user_3, btn_dingda);
		updateIco(R.drawable.h_ico_user_4, btn_yuyue);
		updateIco(R.drawable.h_ico_user_5, btn_jihuashu);
		updateIco(R.drawable.h_ico_user_7, btn_xiugai);
		updateIco(R.drawable.h_ico_user_8, btn_genghuan);

		// 设置
		WKHeader header = (WKHeader) view.findViewById(R.id.header);
		header.setRightImg(R.drawable.ico_user_setting);
		header.setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, UserSettingAct.class));
			}
		});

		// The avatar's click becomes "take or pick a photo"; the photo is uploaded, shown, and
		// saved as the user's avatar (PATCH my/user, as UserUpdateAct saves it).
		uploadUtils = new UploadUtils(activity, new UploadUtils.UploadBack() {
			@Override
			public void back(final UploadUtils.UploadBean ub) {
				if (ub.error || app().user == null) {
					return;
				}
				new WKAsyncTaskPro(context, false, false) {
					@Override
					protected String doInBackground(boolean... isLocal) {
						UserBean u = app().user;
						return app().net.userUpdate(ub.id, u.nickname, u.gender, u.birthday, u.mobile, u.address, "");
					}

					@Override
					protected void doOnPostExecute(String result, boolean isLocal) {
						new GetUserInfo(context);
					}
				};
			}
		});
		uploadUtils.init(image, 1, false);

		// 跳转到个人信息编辑
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, UserUpdateAct.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// User info is fetched again on every resume, so changes made in other screens show here.
		new GetUserInfo(context);
		// The unread count too: it may come after the user info, which shows the one known then.
		new UnreadNotiTask(context, new UnreadNotiTask.UpdateUnreadNoti() {
			@Override
			public void update() {
				updateUnreadMsg();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shiming:
			Intent iv = null;
			// A null verify_id counts as empty, meaning no application yet, and opens
			// registration.
			String verify_id = "";
			if (app().user.verify.verify_id != null) {
				verify_id = app().user.verify.verify_id;
			}
			// verify_state stays "" until updateUI runs. Until then, a non-empty verify_id matches
			// no branch and nothing opens.
			if (verify_id.equals("")) {
				iv = new Intent(context, RegisterAttestAct.class);
			} else if (verify_state.equals("submit") || verify_state.equals("reject")) {
				iv = new Intent(context, Attest_ResultAct.class);
			} else if (this.verify_state.equals("pass")) {

				// A passed verification routes by verify_type; any other type leaves iv null.
				if (app().user.verify.verify_type.equals("InvestUserVerify")) {
					iv = new Intent(context, User_CapitalAct.class);
				} else if (app().user.verify.verify_type.equals("ResourceUserVerify")) {
					iv = new Intent(context, User_ResourceAct.class);
				} else if (app().user.verify.verify_type.equals("BrandUserVerify")) {
					iv = new Intent(context, User_BrandAct.class);
				} else if (app().user.verify.verify_type.equals("RoutineUserVerify")) {
					iv = new Intent(context, User_ShiwuAct.class);
				}
			}
			// 其他状态或类型没有对应页面
			if (iv != null) {
				iv.putExtra("verify_state", verify_state);
				startActivity(iv);
			}

			break;
		case R.id.btn_tongzhi:
			startActivity(new Intent(context, UserNoticesAct.class));
			break;
		case R.id.btn_dingdan:
			startActivity(new Intent(context, OrderListAct.class));
			break;
		case R.id.btn_yuyue:
			// Switches the host's tab instead of opening a new activity.
			setTab(0);
			break;
		case R.id.btn_jihuashu:
			setTab(1);
			break;
		case R.id.btn_xiugai:
			startActivity(new Intent(context, UserSafeAct.class));
			break;

		case R.id.btn_genghuan:
			startActivity(new Intent(context, UserSettingAct.class));
			break;
		case R.id.button_manager:
			startActivity(new Intent(context, ServiceManageAct.class));
			break;
		case R.id.button_withdraw:
			startActivity(new Intent(context, FinanceMainAct.class));
			break;
		}
	}

	/**
	 * TabUserAct's TabAct.self.setTab: the pages have the same order in both hosts (0 home, 1
	 * plans, then the user page).
	 */
	private void setTab(int position) {
		if (activity instanceof TabNewAct) {
			((TabNewAct) activity).changeView(position);
		} else if (TabAct.self != null) {
			TabAct.self.setTab(position);
		}
	}

	private void updateUI() {

		// With no user, show a blank name and the default avatar.
		if (app().user == null) {
			center_name.setText("");
			image.setImageResource(R.drawable.ico_avatar);
		} else {
			updateUnreadMsg();
			center_name.setText(app().user.nickname);
			try {
				// The image loader clears the view for an empty address; a user with no avatar has the default one.
				if (TextUtils.isEmpty(app().user.avatar)) {
					image.setImageResource(R.drawable.ico_avatar);
				} else {
					app().imageLoader.displayImage(app().user.avatar, image);
				}
			} catch (Exception e) {
				// If displayImage throws, the default avatar is set as the background, not as the
				// image.
				image.setBackgroundResource(R.drawable.ico_avatar);
			}

			((TextView) view.findViewById(R.id.btn_shiming1)).setText(app().user.verify.verify_state_name);
			// Cached for onClick's routing of the verification button.
			verify_state = app().user.verify.verify_state;
		}

	}

	/**
	 * Reaches here only for requests this fragment started, or when the host Activity passes its
	 * results on; UploadUtils starts its camera and gallery from the Activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The upload helper sees the result before the base class handles it.
		if (uploadUtils != null) {
			uploadUtils.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateUnreadMsg() {

		// A zero count hides the badge with INVISIBLE, which keeps its layout space.
		msg_num.setVisibility(app().unreadMsg == 0 ? View.INVISIBLE : View.VISIBLE);

		msg_num.setText(app().unreadMsg + "");
	}

	class GetUserInfo extends WKAsyncTaskPro {

		public GetUserInfo(Context context) {
			super(context, false, false);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			return app().net.userInfo(isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			try {
				Type cvbType = new TypeToken<BaseBean<UserBean>>() {
				}.getType();
				Gson gson = new Gson();
				BaseBean<UserBean> base = gson.fromJson(result, cvbType);
				// Status 0 means success. Any other status clears the login and restarts the app.
				if (base.status == 0) {
					app().user = base.data;
				} else {
					app().user = null;
					app().setLoginBean("");
					IApplication.showToast("请重新登录");
					app().restart();

				}
				// A page no longer in its Activity has nothing to show.
				if (isAdded()) {
					updateUI();
				}
			} catch (Exception e) {
				// A failed request (no reply) or a fault in updateUI keeps the login; only the
				// server's refusal above ends it.
				e.printStackTrace();
			}

		}
	}

}
