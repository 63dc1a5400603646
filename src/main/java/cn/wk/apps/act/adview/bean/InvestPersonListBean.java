/*
 * A list page from BaseListBean carrying invest_users entries, each a Serializable profile with a
 * badge and two integer id lists.
 */
package cn.wk.apps.act.adview.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestPersonListBean extends BaseListBean{

   public ArrayList<InvestPersonBean> invest_users;

    public class InvestPersonBean implements Serializable{
        public String id;
        public String target_url;
        public String name;
        public String avatar_url;
        public String company_title;
        public String company;
        public String work_case;
        public String badge;
        public String badge_name;
        /**
         * Both id lists start empty rather than null, so an entry built in code can be iterated
         * straight away.
         */
        public ArrayList<Integer> invest_field_ids = new ArrayList<>();
        public ArrayList<Integer> invest_stage_ids = new ArrayList<>();
    }
}
