/*
 * Company record of id, name, url and description, with logo_url created up front as an empty
 * LogoBean.
 */
package cn.wk.apps.account.beans;

/**
 * Description:创业公司的Bean
 *
 */
public class CompanyBean {
	public String id;
	public String name;
	public String url;
	public LogoBean logo_url = new LogoBean();
	public String description;
}
