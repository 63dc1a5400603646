/*
 * Carries the service state string that ServeSwitchTask reads.
 */
package cn.wk.apps.act.user.finance;

public class StateBean {


    public String state;

}
