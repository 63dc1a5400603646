/*
 * Nests a pre-created UrlBean, so logo.url reads without a null check.
 */
package cn.wk.apps.account.beans;

/**
 * Description:标识(logo_url)的Bean
 *
 */
public class LogoBean {
	public UrlBean logo = new UrlBean();
}
