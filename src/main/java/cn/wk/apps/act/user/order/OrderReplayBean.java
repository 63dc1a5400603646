/*
 * Wraps the review of an order: star count, remark, time and reviewer.
 */
package cn.wk.apps.act.user.order;

public class OrderReplayBean{
	public OrderUserBean review = new OrderUserBean();
	public class OrderUserBean{
		public String stars;
		public String review_remark;
		public String review_at;
		public String startup_user;
	}
}
