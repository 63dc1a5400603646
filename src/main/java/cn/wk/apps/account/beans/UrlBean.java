/*
 * Holds a single url string, null until assigned.
 */
package cn.wk.apps.account.beans;

/**
 * Description:Logo的Url的Bean
 *
 */
public class UrlBean {
	public String url;
}
