/*
 * Shared holder for network client, user and context; all start unset and nothing here assigns
 * them.
 */
package cn.wk.apps.account.attest.model;

import android.content.Context;

import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.net.HttpRequest;

public class Model {

	public HttpRequest net = null;
	public UserBean user = null;
	public Context ctx;
}
