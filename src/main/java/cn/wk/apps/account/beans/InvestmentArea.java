/*
 * Record of id, stage and area strings plus an if_checked flag defaulting to false.
 */
package cn.wk.apps.account.beans;

public class InvestmentArea {
	public String id;
	public String stage;
	public String area;
	public boolean if_checked;
}
