/*
 * Holds one business plan as public fields: review state, name, startup figure text, members,
 * attachment list, owner and contact details, city and stage ids with their names, interest
 * counts, and plan field ids and names.
 */
package cn.wk.apps.act.plan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanInfoBean {
	
	public String state; // `ignore`: 失败的计划书，删除；`draft`: 草稿箱； `submit`: 待审核； `reject`: 已驳回； `pass`: 已通过；
	public String state_name;
	public String name;
	/**
	 * Kept as display text with its unit, as the example shows, not as a number.
	 */
	public String startup_count; // "110万"
	public String members;
	/**
	 * Each attachment carries its file url, a size as text, a title and an id.
	 */
	public ArrayList<Assets> assets;
	public String approve_remark;
	public String service_phone;
	
	public int id;
	public int startup_user_id;
	public String startup_user_name;
	public String startup_user_mobile;
	public int city_id;
	public int invest_stage_id;
	public int plan_stage_id;
	public String city_name;
	public String invest_stage_name;	
	public String plan_stage_name;	
	public int distributes_count;
	public String submit_at;
	
	public int interests_count;
	public boolean  interest;
	
	public String intro;
	public String content;
	public String url;	

	public boolean  view_contact;

	public List<Integer> plan_field_ids;
	public List<String> plan_field_names;
	
	public class Assets implements Serializable {
		
		public String file_url;
		public String file_size;
		public String title;
		public int id;
		
	}
	
	
}
