package cn.wk.libs4a.view.list;

import android.view.View;

/**
 * What a screen gives {@link WKListViewUtils}: where the rows come from and how one row looks.
 */
public interface WKListViewInterface {

	/**
	 * Fetches the reply for the current page ({@link WKListViewUtils#page}). Runs off the main
	 * thread; the flags are handed on to the request (true: the cached copy only).
	 */
	String getData(boolean... isLocal);

	/**
	 * Runs on the main thread with the reply of {@link #getData}; appends the parsed rows to
	 * {@link WKListViewUtils#list} (it is emptied before the first page) and may keep the reply
	 * in {@link WKListViewUtils#bean}.
	 */
	void getDataBack(String result, boolean isLocal);

	/**
	 * Builds the holder of a newly inflated row view.
	 */
	WKViewHolder createViewHolder(View view);

	/**
	 * The layout of one row.
	 */
	int getItemViewId();
}
