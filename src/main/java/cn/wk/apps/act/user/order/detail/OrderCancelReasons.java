/*
 * Gson target for cancel reasons: the list field matches the JSON key, and Category.toString gives
 * the name.
 */
package cn.wk.apps.act.user.order.detail;

import java.util.ArrayList;

public class OrderCancelReasons {
	public ArrayList<Category> OrderCancelReason;
	
	public class Category{
		public String id;
		public String name;
		@Override
		public String toString() {
			return ""+name;
		}
	}
}
