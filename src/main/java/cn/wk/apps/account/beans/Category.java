/*
 * Pairs a string id with the name that CreateLinearView displays.
 */
package cn.wk.apps.account.beans;

public class Category {
	public String id;
	public String name;
}
