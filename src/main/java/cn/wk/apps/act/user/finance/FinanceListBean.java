/*
 * Models one page of the withdrawal-list response: page fields plus the withdrawals array, with
 * create producing a sample entry.
 */
package cn.wk.apps.act.user.finance;

import cn.wk.libs4a.bean.BaseListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FinanceListBean extends BaseListBean {

	public String pageCount;
	public String pageNow;
	public ArrayList<FinanceBean> withdrawals;

	public FinanceBean create() {
		// Only four fields are filled; amount, account details and state_name stay null.
		FinanceBean bean = new FinanceBean();
		bean.batch_no = "34573456345";
		bean.withdrawal_at = "2345465234";
		bean.name = "name";
		bean.state = "处理中";

		return bean;
	}

	/**
	 * Each entry of the withdrawals array maps onto these fields by name, all kept as strings.
	 */
	public class FinanceBean implements Serializable {
		public String batch_no;
		public String withdrawal_at;
		public String amount;
		public String name;
		public String account_kind;
		public String account_no;
		public String state;
		public String state_name;
	}
}
