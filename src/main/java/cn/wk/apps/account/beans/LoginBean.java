/*
 * Holds the mobile, auth_token and nickname strings, each null until assigned.
 */
package cn.wk.apps.account.beans;

public class LoginBean {
	public String mobile;
	public String auth_token;
	public String nickname;
}
