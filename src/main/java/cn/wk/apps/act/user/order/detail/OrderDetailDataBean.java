/*
 * Holds the order detail reply that Gson fills from the "order" key of the data object. The
 * activity reads the display fields, serve_state to choose a panel, review_state to enable the
 * review link, and id and book_at for the action tasks.
 */
package cn.wk.apps.act.user.order.detail;

public class OrderDetailDataBean {
    public OrderDetailBean order;

    public class OrderDetailBean {
        public String call_at;
        public String apply_intro;
        public String book_at;
        public String order_no;
        public String created_at;
        /**
         * Boxed, so a missing price stays null and is shown as "null" once joined with text.
         */
        public Double price;
        public String pay_type;
        public String pay_state;
        /**
         * Must be one of the stateMap keys for the bottom panel to be chosen.
         */
        public String serve_state;
        public String serve_user;
        public int duration;
        public boolean can_change_time;
        public String refund_state;
        public String title;
        /**
         * Turned into text by joining with "" before it is sent with accept, reject and cancel.
         */
        public int id;
        public String serve_state_title;
        public String call_time;
        public boolean review_state;
        public String service_phone;
        public String apply_question;
        public String startup_user_name;
        public String apply_expect_time;
        public String serve_state_name;
        public String pay_state_name;
        public String finish_user_name;
        public String review_at;
        public String review_state_name;
        public String description;
        public String review_remark;
        public String view_at;
        public String cancel_at;
        public String cancel_user_name;
        public String cancel_remark;
        public String refund_state_name;
        public String cancel_reason;
        public String stars;
        public String finish_at;
        public String failure_reason;
    }
}
