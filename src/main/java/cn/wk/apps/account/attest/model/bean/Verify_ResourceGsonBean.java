/*
 * Gson wrapper whose resource_user_verify key carries a VerifyBean, empty by default.
 */
package cn.wk.apps.account.attest.model.bean;

import cn.wk.libs4a.bean.BaseListBean;

public class Verify_ResourceGsonBean extends BaseListBean{
	public VerifyBean resource_user_verify = new VerifyBean();
}
