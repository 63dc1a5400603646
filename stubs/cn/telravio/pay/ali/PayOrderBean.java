// Stand-in for the billing library's order bean (cn.telravio.pay, not served by any registry).
package cn.telravio.pay.ali;

public class PayOrderBean {

    public String subject;
    public String body;
    public String out_trade_no;
    public String notify_url;
    public String total_fee;
    public String prepay_id;
}
