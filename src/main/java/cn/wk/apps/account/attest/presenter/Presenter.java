/*
 * Base presenter that copies the network client and user from the application and takes the last
 * entry of its mList as the context for its async tasks.
 */
package cn.wk.apps.account.attest.presenter;

import android.content.Context;

import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.net.HttpRequest;

public class Presenter {
	public HttpRequest net = null;
	public UserBean user = null;
	public Context ctx;

	public Presenter(IApplication app) {
		// Expects mList to be non-empty, since an empty list gives index -1.
		ctx = app.mList.get(app.mList.size() - 1);
		net = app.net;
		user = app.user;
	}

}
