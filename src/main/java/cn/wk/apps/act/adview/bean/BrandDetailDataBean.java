/*
 * Plain data holder for one brand_user record: profile text, a ServiceBean offer and two integer
 * id lists, with public fields and no behaviour.
 */
package cn.wk.apps.act.adview.bean;

import java.util.List;

public class BrandDetailDataBean {
    public BrandDetailBean brand_user;

    /**
     * A non-static inner class, so creating one in code needs an enclosing BrandDetailDataBean
     * instance.
     */
    public class BrandDetailBean {
        public int id;
        public String target_url;
        public String name;
        public String avatar_url;
        public String company_title;
        public String company;
        public String content;
        public ServiceBean service;
        public List<Integer> invest_stage_ids;
        public List<Integer> invest_field_ids;
        public String work_case;

    }
}
