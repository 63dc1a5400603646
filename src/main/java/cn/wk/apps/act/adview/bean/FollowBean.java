/*
 * Holds one follow flag; as a boxed Boolean it stays null until set.
 */
package cn.wk.apps.act.adview.bean;

public class FollowBean {
    /**
     * "follow": true
     */
    public Boolean follow;
}
