/*
 * Field bag for one user's verification record as parsed by Gson: identity, company, photo URLs
 * and ids, status, and the chosen field, stage and service-year ids, named after the JSON keys.
 */
package cn.wk.apps.account.attest.model.bean;

public class VerifyBean {
	public String city_id;
	public String id_card_no;
	public String company;
	public String approve_remark;
	public String name;
	public String calling_card_photo;
	public String org_card_photo;
	public String description;
	public String state;
	public String state_name;
	public String company_title;
	public String show_name;
	public String phone;
	public String work_case;
	public String id_card_photo;
	public String calling_card_photo_id;
	public String org_card_photo_id;
	public String id_card_photo_id;
	
	public String contact_name;

	public String entity;
	public String field_id;
	/**
	 * The array fields stay null unless the parsed data supplies them.
	 */
	public String[] brand_field_ids;

	public String[] invest_field_ids;
	public String serve_year_id;
	
	public String[] invest_stage_ids;
}
