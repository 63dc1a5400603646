/*
 * Gson wrapper whose brand_user_verify key carries a VerifyBean, empty by default.
 */
package cn.wk.apps.account.attest.model.bean;

import cn.wk.libs4a.bean.BaseListBean;

public class Verify_BrandGsonBean extends BaseListBean{
	public VerifyBean brand_user_verify = new VerifyBean();
}
