package cn.wk.apps;

import android.content.Intent;

import cn.wk.libs4a.view.WKWebAct;
import cn.wk.libs4a.view.adview.ADViewBean;

/**
 * Opens the target of an advert.
 */
public class WKJump {

	private static WKJump jump;

	public static WKJump i() {
		if (jump == null) {
			jump = new WKJump();
		}
		return jump;
	}

	public void startAct(ADViewBean bean) {
		Intent intent = new Intent(IApplication.self, WKWebAct.class);
		intent.putExtra("url", bean.url);
		intent.putExtra("title", bean.title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IApplication.self.startActivity(intent);
	}
}
