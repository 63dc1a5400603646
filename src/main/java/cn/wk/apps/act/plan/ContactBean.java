/*
 * Plain holder pairing a contact's mobile number with a name.
 */
package cn.wk.apps.act.plan;

public class ContactBean {
    public String mobile;
    public String name;


}
