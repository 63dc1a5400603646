/*
 * Gson wrapper whose routine_user_verify key carries a VerifyBean, empty by default.
 */
package cn.wk.apps.account.attest.model.bean;

import cn.wk.libs4a.bean.BaseListBean;

public class Verify_RoutineGsonBean extends BaseListBean{
	public VerifyBean routine_user_verify = new VerifyBean();
}
