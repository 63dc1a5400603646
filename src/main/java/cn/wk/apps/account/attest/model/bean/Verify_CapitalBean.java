package cn.wk.apps.account.attest.model.bean;

/**
 * Investor verification record read by Gson. Field names must match the server's JSON keys.
 */
public class Verify_CapitalBean {
	public String city_id;
	public String id_card_no;
	public String company;
	public String approve_remark;
	public String name;
	public String calling_card_photo;
	public String state;
	public String state_name;
	public String company_title;
	public String invest_company_id;
	public String show_name;
	public String phone;
	public String work_case;
	public String id_card_photo;
	/** Empty, not null, until a record is read, since the forms compare them before it loads. */
	public String[] invest_field_ids = new String[0];
	public String[] invest_stage_ids = new String[0];
	public String calling_card_photo_id;
	public String id_card_photo_id;
}
