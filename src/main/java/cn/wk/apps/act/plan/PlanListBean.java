/*
 * Page of plan rows parsed by Gson, with pageNow and pageCount, along with the row type and a file
 * asset type.
 */
package cn.wk.apps.act.plan;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanListBean extends BaseListBean {
	public ArrayList<PlanItemBean> plans = new ArrayList<PlanListBean.PlanItemBean>();
	public String pageNow;
	public String pageCount;

	/**
	 * Returns a new empty PlanItemBean on each call rather than a shared instance.
	 */
	@Override
	public PlanItemBean one() {
		return new PlanItemBean();
	}

	public class PlanItemBean implements Serializable {

		public List<String> plan_field_names;
		public List<Integer> plan_field_ids;
		public int id;
		public int startup_user_id;
		public String startup_user_name;
		public String name;
		public String picture_url;
		public String created_at;
	}

	public class Assets {
		public String id;
		public String file_url;
		public String file_size;
		public String title;

	}
}
