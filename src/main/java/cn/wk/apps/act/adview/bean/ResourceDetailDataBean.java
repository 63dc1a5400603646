/*
 * Wraps one resource_user record with the same profile and ServiceBean fields as the other detail
 * beans, plus description, field_name and city_name, and no id lists.
 */
package cn.wk.apps.act.adview.bean;

public class ResourceDetailDataBean {
    public ResourceDetailBean resource_user;

    public class ResourceDetailBean {
        public int id;
        public String target_url;
        public String name;
        public String avatar_url;
        public String company_title;
        public String company;
        public String content;
        public ServiceBean service;
        public String description;
        public String field_name;
        public String city_name;

    }
}
