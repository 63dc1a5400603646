/*
 * Carries the plan field choices as a public list of Category entries.
 */
package cn.wk.apps.act.plan.bean;

import cn.wk.apps.account.beans.Category;

import java.util.ArrayList;

public class PlanFieldBean {

	public ArrayList<Category> PlanField;
	
}
