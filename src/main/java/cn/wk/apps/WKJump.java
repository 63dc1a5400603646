package cn.wk.apps;

import android.content.Intent;

import cn.wk.apps.act.adview.ActDakaDetail;
import cn.wk.apps.act.adview.ActJointBrandDetail;
import cn.wk.apps.act.adview.ActJointInvestDetail;
import cn.wk.apps.act.adview.ActJointInvestOrganize;
import cn.wk.apps.act.adview.ActJointResourceDetail;
import cn.wk.libs4a.view.WKWebAct;
import cn.wk.libs4a.view.adview.ADViewBean;

/**
 * Opens the target of an advert. The target is a web page's address; when its last two path
 * segments name a kind and an id (".../stars/3", ".../brand_users/3", ".../invest_users/3",
 * ".../resource_users/3", ".../invest_companies/3"), the detail screen of that kind opens with
 * the address as "url" and the id as "id"; any other address opens in WKWebAct.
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
		String[] keywords = bean.url.split("/");
		String kind = keywords.length > 1 ? keywords[keywords.length - 2] : "";
		Class<?> act = WKWebAct.class;
		if (kind.equals("stars")) {
			act = ActDakaDetail.class;
		} else if (kind.equals("brand_users")) {
			act = ActJointBrandDetail.class;
		} else if (kind.equals("invest_users")) {
			act = ActJointInvestDetail.class;
		} else if (kind.equals("resource_users")) {
			act = ActJointResourceDetail.class;
		} else if (kind.equals("invest_companies")) {
			act = ActJointInvestOrganize.class;
		}
		Intent intent = new Intent(IApplication.self, act);
		intent.putExtra("url", bean.url);
		intent.putExtra("id", keywords[keywords.length - 1]);
		intent.putExtra("title", bean.title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IApplication.self.startActivity(intent);
	}
}
