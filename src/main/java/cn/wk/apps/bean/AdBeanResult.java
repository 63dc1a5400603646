/*
 * Holds one page of results: a list of AdBean records plus the current page number and the total
 * page count. Every record field is a String, including times, flags and ordering values, so
 * callers parse them as needed.
 */
package cn.wk.apps.bean;

import java.util.ArrayList;

public class AdBeanResult {
    public ArrayList<AdBean> list;
    public int pageNow;
    public int pageCount;

    /**
     * AdBean is a non-static inner class, so each instance belongs to an enclosing AdBeanResult
     * and is created with outer.new AdBean().
     */
    public class AdBean {
        public String id;
        public String catid;
        public String typeid;
        public String title;
        public String thumb;
        public String keywords;
        public String description;
        public String url;
        public String posids;
        public String username;
        public String inputtime;
        public String islink;
        public String style;
        public String updatetime;
        public String start_time;
        public String end_time;
        public String status;
        public String link_url;
        public String is_show;
        public String sysadd;
        public String listorder;
        public String ad_image;
    }
}
