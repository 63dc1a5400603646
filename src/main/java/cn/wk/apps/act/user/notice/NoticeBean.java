/*
 * One notification from the server's JSON, plus a local flag marking it ticked for deletion.
 */
package cn.wk.apps.act.user.notice;

public class NoticeBean {
    public String id;
    public String state;
    public String state_name;
    public String title;
    public String time;
    public String content;
    public String created_at;
    // 该条是否被选中
    public boolean if_checked = false;
}
