/*
 * Models a paged to-do reply: page markers kept as strings, plus the list of orders, each with its
 * state, payment, refund and timing fields. testBean builds a sample order for display tests.
 */
package cn.wk.apps.act.home.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ToDoListResponseBean extends BaseListBean {
    public String pageNow;

    public String pageCount;

    /**
     * There is no initializer, so this stays null when the parsed JSON has no orders field.
     */
    public ArrayList<ToDoResponseBean> orders;

    /**
     * Returns a new order with only id 1 and a sample title set. Every other field is left at its
     * default.
     */
    public ToDoResponseBean testBean() {
        ToDoResponseBean testBean = new ToDoResponseBean();
        testBean.id = 1;
        testBean.title = "与Alex Sample交流";
        return testBean;
    }

    public class ToDoResponseBean implements Serializable {
        public int id;

        public String title;

        public String price;

        public String serve_state_name;

        public String serve_state;

        public int duration;

        public String refun_state_name;

        public String refund_state_name;

        public String order_no;

        public String pay_state;

        public String created_at;

        public String pay_state_name;

        public String refund_state;

        public String pay_type;

        public String book_at;

        public String description;

        public String cancel_remark;
    }
}
