/*
 * Same fields as CompanyBean, but extends BaseBean and leaves logo_url null until set.
 */
package cn.wk.apps.account.beans;

import cn.wk.apps.bean.BaseBean;

/**
 * Description:创业公司信息
 *
 */
public class CompanyInfoBean extends BaseBean {
	public String id;
	public String name;
	public String url;
	public LogoBean logo_url;
	public String description;
}
