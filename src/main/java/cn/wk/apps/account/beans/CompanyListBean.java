/*
 * Wraps a list of CompanyBean entries that starts empty rather than null.
 */
package cn.wk.apps.account.beans;

import cn.wk.apps.bean.BaseBean;

import java.util.ArrayList;

/**
 * Description:创业公司的Bean集合
 *
 */
public class CompanyListBean extends BaseBean {
	public ArrayList<CompanyBean> list = new ArrayList<CompanyBean>();
}
