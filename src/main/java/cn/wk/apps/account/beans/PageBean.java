/*
 * Holds one pre-created Page; as a non-static inner class, Page needs an enclosing PageBean to be
 * created.
 */
package cn.wk.apps.account.beans;

public class PageBean {
	public Page page = new Page();
	
	public class Page{
		public String code;
		public String title;
		public String content;
	}
}
