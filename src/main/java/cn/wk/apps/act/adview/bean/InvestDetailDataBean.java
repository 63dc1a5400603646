/*
 * Wraps one invest_user record with profile text, a ServiceBean and two integer id lists. It has
 * the same fields as BrandDetailDataBean's inner class but is a distinct type.
 */
package cn.wk.apps.act.adview.bean;

import java.util.List;

public class InvestDetailDataBean {
    public InvestDetailBean invest_user;

    public class InvestDetailBean {
        /**
         * A primitive int, so an unset id reads as 0 rather than null.
         */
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
