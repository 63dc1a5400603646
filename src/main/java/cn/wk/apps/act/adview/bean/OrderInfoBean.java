/*
 * Wraps one order with its payment fields; OrderInfoPayType holds the pay_type strings "alipay"
 * and "wechat" to compare against.
 */
package cn.wk.apps.act.adview.bean;

public class OrderInfoBean {
    public OrderBean order;
    public class OrderInfoPayType{
        public static final String TYPE_ALI = "alipay";
        public static final String TYPE_WX = "wechat";
    }
    public class OrderBean{
        public String id;
        public String order_no;
        public String pay_type;
        /**
         * Price is a String, so any arithmetic needs parsing first.
         */
        public String price;
        public String title;
        public String prepay_id;
        public String notify_url;
    }
}
