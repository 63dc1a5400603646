package cn.wk.libs4a.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter base: keeps the context, an inflater and the holder of the row being bound. Over a
 * data list (second constructor) it also answers getCount/getItem; a subclass that keeps its own
 * rows overrides getCount and getView.
 */
public abstract class WKBaseAdapter extends BaseAdapter {

	public Context ctx;
	public LayoutInflater mInflater;
	/**
	 * The holder of the row getView is binding; reset by each getView.
	 */
	public WKViewHolder holder;
	protected List<?> mData;

	public WKBaseAdapter(Context ctx) {
		this(ctx, null);
	}

	public WKBaseAdapter(Context ctx, List<?> data) {
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * The row at position from the data list; null without one or out of range.
	 */
	@Override
	public Object getItem(int position) {
		if (mData == null || position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
