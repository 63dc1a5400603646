/*
 * Response payload for a page of orders, with paging values as strings. Each OrderItemBean carries
 * its payment, service, refund, cancellation, failure and review states with display names.
 */
package cn.wk.apps.act.user.order;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListBean extends BaseListBean {
    public String pageNow, pageCount;
    public ArrayList<OrderItemBean> orders;

    /**
     * OrderItemBean is a non-static inner class, so an instance needs an enclosing OrderListBean;
     * one() creates one bound to this bean.
     */
    public OrderItemBean one(){
        return new OrderItemBean();
    }

    public class OrderItemBean implements Serializable {
        public int id;
        public String title;
        public int duration;
        public Double price;
        public String description;
        public String pay_state;
        public String pay_state_name;
        public String serve_state;
        public String serve_state_name;
        public String created_at;
        public String order_no;
        public String refund_state;
        public String refund_state_name;
        public String pay_type;
        public String startup_user;
        public String serve_user;
        public String book_at;
        public String finish_at;
        public String finish_user_name;
        public String cancel_reason;
        public String cancel_user_name;
        public String cancel_at;
        public String failure_at;
        public String failure_reason;
        public boolean review_state;
        public String review_state_name;
    }
}
