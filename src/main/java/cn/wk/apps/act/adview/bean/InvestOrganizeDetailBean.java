package cn.wk.apps.act.adview.bean;

import java.util.ArrayList;

public class InvestOrganizeDetailBean {

    /*id	String	是	投资机构ID
    name	String	是	投资机构名
    description	String	是	机构信息介绍
    invest_users*/
    public String id;
    public String name;
    public String logo_url;
    public String description;
    /**
     * Reuses the person bean from the list response, so both screens read the same fields.
     */
    public ArrayList<InvestPersonListBean.InvestPersonBean> invest_users;
}
