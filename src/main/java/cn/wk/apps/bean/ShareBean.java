/*
 * Plain holder for share_text and share_url, both null until assigned.
 */
package cn.wk.apps.bean;

public class ShareBean {
    public String share_text;
    public String share_url;
}
