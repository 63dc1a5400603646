/*
 * Public-field holder for a serve user's skill list and opinion.
 */
package cn.wk.apps.act.user.attest;

public class ServeUserInfoBean {
    public ServeUserBean serve_user_info;

    public class ServeUserBean {
        public String[] skill_list;
        public String opinion;
    }
}
