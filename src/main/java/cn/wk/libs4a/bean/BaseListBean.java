package cn.wk.libs4a.bean;

public abstract class BaseListBean {

	public PaginateMeta paginate_meta;
	/**
	 * 总个数
	 */
	public int totalcount;

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing BaseListBean.
	 */
	/**
	 * A new empty item of the list; null where the list doesn't say.
	 */
	public Object one() {
		return null;
	}

	public class PaginateMeta {
		public String next_page;
		public String prev_page;
		public String current_page;
		public String total_count;
		public String total_pages;
	}

}
