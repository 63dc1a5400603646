/*
 * Holds three strings, version, url and info, with no logic.
 */
package cn.wk.libs4a.bean;

public class VersionBean {
	public String version;
	public String url;
	public String info;
}
