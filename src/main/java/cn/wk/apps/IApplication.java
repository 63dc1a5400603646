package cn.wk.apps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.wk.apps.account.beans.LoginBean;
import cn.wk.apps.act.SplashAct;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.net.HttpRequest;
import cn.wk.apps.test.WKTestBase;
import cn.wk.apps.utils.PushUtil;
import cn.wk.libs4a.WKApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app: its net layer, the logged-in user and the stored login.
 */
public class IApplication extends WKApplication {

	public static IApplication self;
	/**
	 * The last SMS code the server sent back.
	 */
	public static String lastCode = "";
	public static String tel400 = "400-000-0000";
	public static String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	public static String weixinAppID = "";
	public static String weixinAppSecret = "";
	public static String tencentAppID = "";
	public static String tencentAppKEY = "";

	public HttpRequest net;
	public UserBean user;
	public int unreadMsg = 0;
	public boolean if_check = false;
	public String photo_id = "";
	public Activity settingAct;
	public PushUtil push;
	public WKTestBase test;

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		net = new HttpRequest(this);
		push = new PushUtil(this);
		test = new WKTestBase();
		test.init(this);
		LoginBean login = getLoginBean();
		if (login != null) {
			user_mobile = login.mobile;
			user_token = login.auth_token;
		}
	}

	/**
	 * kind 0 tells of a success, -1 of a failure.
	 */
	public static void toast(String msg, int kind) {
		showToast(msg);
	}

	/**
	 * The stored login, or null when nobody is logged in.
	 */
	public LoginBean getLoginBean() {
		String json = sp.getString("login_bean");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		BaseBean<LoginBean> base = new Gson().fromJson(json, new TypeToken<BaseBean<LoginBean>>() {}.getType());
		return base.data;
	}

	/**
	 * Stores the login reply as the server sent it; "" logs out.
	 */
	public void setLoginBean(String json) {
		sp.setString("login_bean", json);
		LoginBean login = getLoginBean();
		user_mobile = login == null ? "" : login.mobile;
		user_token = login == null ? "" : login.auth_token;
	}

	/**
	 * True only the first time it is asked after the app is installed.
	 */
	public boolean isFirstOpen() {
		boolean first = sp.getBoolean("first_open", true);
		sp.setBoolean("first_open", false);
		return first;
	}

	/**
	 * Closes every screen and starts again from the splash.
	 */
	public void restart() {
		for (Activity activity : new ArrayList<Activity>(mList)) {
			activity.finish();
		}
		Intent intent = new Intent(this, SplashAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void initApp(Activity activity) {
		push.init();
	}

	/**
	 * Asks first; "是" empties the stored replies.
	 */
	public void cleanCache() {
		showMsg("是否清除缓存?", "是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sp.clearCache();
				showToast("缓存已清除");
			}
		}, "否", null);
	}
}
