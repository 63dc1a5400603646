/*
 * Holds the profile Gson reads from the user info reply; TabUserAct stores it as app().user, and
 * the screens read nickname, mobile, avatar, user_no, other profile fields and the nested verify
 * data.
 */
package cn.wk.apps.act.user;

import java.io.Serializable;

public class UserBean implements Serializable{
	public String id;
	public String user_no; //账户名称
	public String mobile;
	public String nickname;
	public String gender;// 1:男 2:女
	public String avatar;
	public String avatar_id;
	public String birthday;
	public String address;
	public String password;
	public String state;// "normal",
	public String serve_user_info;// （服务说明）
	public String serve_finance_info;// （服务说明）
	public String serve_user_level_name;// （级别）
	public int serve_user_level_progress;// （服务进度）
	public boolean startup_user_info;// （创业认证）
	public String verify_id;
	public String verify_state;// "submit",
	public String verify_state_name;// "已提交",
	public String verify_approve_remark;// "",
	public String verify_type;// 认证类型

	/**
	 * Starts as an empty VerifyBean, so it stays non-null when the reply has no verify object.
	 */
	public VerifyBean verify = new VerifyBean();
	
	
}
