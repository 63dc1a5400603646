/*
 * Holds the id, nickname and auth_token strings and extends BaseBean.
 */
package cn.wk.apps.account.beans;

import cn.wk.apps.bean.BaseBean;

/**
 * Description:注册的Bean
 *
 */
public class RegisterBean extends BaseBean{
	public String id;
	public String nickname;
	public String auth_token;
}
