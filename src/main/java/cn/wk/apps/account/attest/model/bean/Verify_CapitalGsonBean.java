/*
 * Response payload whose invest_user_verify key holds the investor's record; GetAttest reads it.
 */
package cn.wk.apps.account.attest.model.bean;

import cn.wk.apps.bean.BaseBean;

/**
 * 投资人基本信息
 */
public class Verify_CapitalGsonBean extends BaseBean{
	public Verify_CapitalBean invest_user_verify = new Verify_CapitalBean();
}
