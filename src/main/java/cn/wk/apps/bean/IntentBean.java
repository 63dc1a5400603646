/*
 * Serializable holder of six String values, all set through one constructor, so it can be passed
 * whole wherever Java serialization carries objects.
 */
package cn.wk.apps.bean;

import java.io.Serializable;

public class IntentBean implements Serializable {
    public String title;
    public String thumb;
    public String description;
    public String inputtime;
    public String catid;
    public String id;
    /**
     * Values are stored exactly as given; null arguments are accepted and kept.
     */
    public IntentBean(String title, String thumb, String description, String inputtime, String catid, String id) {
        this.title = title;
        this.thumb = thumb;
        this.description = description;
        this.inputtime = inputtime;
        this.catid = catid;
        this.id = id;
    }
}
