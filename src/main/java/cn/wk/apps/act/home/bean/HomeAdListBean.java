/*
 * Holds a list of adverts, each with an id, target URL, title and image URL.
 */
package cn.wk.apps.act.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告bean
 */
public class HomeAdListBean {

    /**
     * Starts as an empty list, not null, before any data is filled in.
     */
    public ArrayList<HomeAdBean> adverts = new ArrayList<>();

    public class HomeAdBean implements Serializable {
        public String id;
        public String target_url;
        public String title;
        public String image_url;
    }

}
