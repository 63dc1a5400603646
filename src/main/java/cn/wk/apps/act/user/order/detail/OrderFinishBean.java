/*
 * Order summary carried as data in accept, reject, cancel and finish replies; the activity itself
 * reads only their status.
 */
package cn.wk.apps.act.user.order.detail;

public class OrderFinishBean {
    public String title;
    public String id;
    public String order_no;
    public String serve_state_name;
    public String serve_state;
    public String price;
    public String refund_state;
    public String refund_state_name;
    public String pay_state;
    public String pay_state_name;
    public String pay_type;
}
