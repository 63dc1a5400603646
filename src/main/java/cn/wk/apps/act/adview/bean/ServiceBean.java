/*
 * Describes one service offer with price and state held as strings; the nested ServiceState and
 * Badge classes hold the string constants such values are compared against.
 */
package cn.wk.apps.act.adview.bean;

public class ServiceBean {
    public String service_id;
    public String description;
    public String price;
    public String state;
    public String title;
    public String state_name;

    public class ServiceState {
        public static final String STATE_OPEN = "open";
        public static final String STATE_CLOSE = "close";
        public static final String STATE_OVER = "over_limit" ;
    }

    public class Badge {
        public static final String GOLDEN = "golden";
        public static final String SLIVER = "sliver" ;
        public static final String COPPER = "copper" ;
    }
}
