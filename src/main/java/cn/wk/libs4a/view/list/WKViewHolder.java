package cn.wk.libs4a.view.list;

/**
 * One list row: the subclass looks its views up in its constructor (from the row view handed to
 * {@link WKListViewInterface#createViewHolder}) and fills them in {@link #setData}, which runs for
 * every row shown, so it must set every view it changes (rows are recycled).
 */
public abstract class WKViewHolder<T> {

	public WKViewHolder() {
	}

	/**
	 * 绑定一行的数据
	 */
	public abstract void setData(T bean);
}
