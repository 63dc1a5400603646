/*
 * Holds one ad slide's id, title, image url, link url and an optional target that the constructors
 * never set.
 */
package cn.wk.libs4a.view.adview;

public class ADViewBean {

	public String id;
	public String title;
	public String img, url, target;

	public ADViewBean(String _id, String _title, String _img, String _url) {
		id = _id;
		title = _title;
		img = _img;
		url = _url;
	}

	public ADViewBean(String _img, String _url) {
		img = _img;
		url = _url;
	}

}
