/*
 * Holds one serve_user_finance record, created on construction, with finance and withdrawal
 * fields, all strings except the float price_limit.
 */
package cn.wk.apps.act.user.finance;

public class ServiceBean {
    public FinanceBean serve_user_finance = new FinanceBean();

    public class FinanceBean {
        public String daily_count;
        public String price;
        public float price_limit;
        public String service_stae;
        public String withdrawal_name;
        public String withdrawal_no;
    }
}
