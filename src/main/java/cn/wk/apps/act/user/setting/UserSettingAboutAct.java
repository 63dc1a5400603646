/*
 * Shows the about screen: it sizes the logo to the screen width held in the inherited width value,
 * displays a version label, and counts taps on the logo. Once enough taps are counted, each
 * further tap builds a text summary of user, channel, version and host values, shows it as a toast
 * and copies it with WKUtils.copy.
 */
package cn.wk.apps.act.user.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;

import com.umeng.analytics.AnalyticsConfig;

public class UserSettingAboutAct extends BaseActivity {
	@Bind(R.id.imageView_logo)
	ImageView img_logo;
	@Bind(R.id.textView_version)
	TextView tv_version;

	/**
	 * Counts logo taps for the life of this activity; the shown code never resets it.
	 */
	private int clickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public int getLayoutId() {
		return R.layout.h_bk_act_user_setting_about;
	}

	@Override
	public void initLayoutView() {

		updateUI();

		tv_version.setText("" + getVersion());

		img_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDebugInfo();
			}
		});

	}

	// 页面布局自适应
	private void updateUI() {
		// Width is two fifths of the inherited width, multiplied before dividing: a width of 1080
		// gives 432. The height wraps the image.
		img_logo.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	// 点击logo超过10次后显示并复制调试信息
	private void showDebugInfo() {
		// The comparison uses the value before the increment: taps 1 to 10 see 0 to 9 and do
		// nothing, the 11th tap sees 10 and shows the info, and every later tap shows it again.
		if (clickCount++ >= 10) {
			StringBuffer info = new StringBuffer();
			info.append("app＝Client \n");
			info.append("user id= " + app().user.id + "\n");
			info.append("push str=production_\n");
			info.append("channel＝" + AnalyticsConfig.getChannel(ctx) + "\n");
			info.append("version＝" + getVersion() + "\n");
			info.append("host＝http://www.service-host.example/\n");
			info.append("user_mobile＝" + app().user_mobile + "\n");

			info.append("user_type＝" + app().user_type + "\n");
			IApplication.showToast(info.toString());
			// The same text shown in the toast is handed to WKUtils.copy.
			WKUtils.copy(info.toString(), ctx);
		}
	}

	/**
	 * Returns a display label rather than a bare version: the version name follows a prefix, and
	 * if reading the package info throws, a fixed fallback message is returned instead.
	 */
	public String getVersion() {
		String versionCode = "";
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;

			versionCode = "当前版本" + version;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "无法获取当前版本号";
		}

		return versionCode;

	}
}
