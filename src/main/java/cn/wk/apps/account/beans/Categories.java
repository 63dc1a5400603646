/*
 * Holds eleven public lists of Category id and name pairs, one per category kind; each list is
 * created empty, so callers can add to or iterate it without a null check.
 */
package cn.wk.apps.account.beans;

import cn.wk.apps.bean.BaseBean;

import java.util.ArrayList;

public class Categories extends BaseBean{
	public ArrayList<Category> InvestStage = new ArrayList<Category>();
	public ArrayList<Category> StartupStage = new ArrayList<Category>();
	public ArrayList<Category> ServeYear = new ArrayList<Category>();
	public ArrayList<Category> City = new ArrayList<Category>();
	public ArrayList<Category> InvestField = new ArrayList<Category>();
	public ArrayList<Category> ResourceField = new ArrayList<Category>();
	public ArrayList<Category> BrandField = new ArrayList<Category>();
	public ArrayList<Category> RoutineCity = new ArrayList<Category>();
	public ArrayList<Category> RoutineField = new ArrayList<Category>();
	public ArrayList<Category> BrandCity = new ArrayList<Category>();
	public ArrayList<Category> ResourceCity = new ArrayList<Category>();
}
