/*
 * Wraps one star record; unlike the sibling detail beans, its id is a String and it carries
 * description and city_name, not content.
 */
package cn.wk.apps.act.adview.bean;

public class DakaDetailBeanStar {
    public DakaDetailBean star;

    public class DakaDetailBean {
        public String id;
        public String target_url;
        public String name;
        public String avatar_url;
        public String company_title;
        public String company;
        public String description;
        public String city_name;
        public ServiceBean service;
    }
}
