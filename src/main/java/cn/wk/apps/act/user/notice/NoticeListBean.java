/*
 * Response payload: the list screen reads notifications, and the detail screen reads the single
 * notification.
 */
package cn.wk.apps.act.user.notice;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class NoticeListBean extends BaseListBean {
    public ArrayList<NoticeBean> notifications = new ArrayList<>();
    public NoticeBean notification = new NoticeBean();
}
