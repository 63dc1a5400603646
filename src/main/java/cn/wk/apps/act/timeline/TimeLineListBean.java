/*
 * Holds a list reply's orders as TimeLineBean entries; testBean builds a sample entry.
 */
package cn.wk.apps.act.timeline;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeLineListBean extends BaseListBean implements Serializable{
	
	/**
	 * {
  "orders": [],
  "extra": null,
  "meta": {  "pagination": {   "total": 72107,   "per_page": 1,   "current_page": 2,   "last_page": 72107,   "links": {    "next": "http://api.example:9082/api/user_order?page=3"   }  } }}
	 */

	public ArrayList<TimeLineBean> orders;
	
	/**
	 * An inner class, so each entry keeps a link to its list bean, and serializing an entry also
	 * writes that list bean.
	 */
	public class TimeLineBean implements Serializable{
		public String id;
		public String content;
		public ArrayList<String> imgList = new ArrayList<String>();
		public long time;
	}
	
	
	
	
	public TimeLineBean testBean () {
		TimeLineBean b = new TimeLineBean();
		// Math.random()*5 truncated gives 0 to 4, so the sample has up to four images and leaves
		// its other fields unset.
		int num = (int) (Math.random()*5);
		for (int i = 0; i < num; i++) {
			b.imgList.add("https://pic4.zhimg.com/7097b2dd7.jpg");
		}
		return b;
	}
	
}
