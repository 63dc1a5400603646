package cn.wk.apps.act.task;

/**
 * Category shape with both id and name held as strings.
 */
public class CategoryBean {
	
	/**
	 * {  "catid": 5,  "catname": "其他" }
	 */
	public String catid;
	/**
	 * catid is a String even though the sample value is a number, so compare it as text.
	 */
	public String catname;
	
}
