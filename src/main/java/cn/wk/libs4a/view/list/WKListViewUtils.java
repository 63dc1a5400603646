package cn.wk.libs4a.view.list;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.wk.libs4a.bean.BaseListBean;
import cn.wk.libs4a.bean.IBaseBean;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 列表工具：下拉刷新 + 分页 <br>
 * T is the row type, B the list bean that is the reply's data. Made as an anonymous subclass so
 * that both stay readable at run time:
 *
 * <pre>
 * listUtils = new WKListViewUtils&lt;Item, ItemListBean&gt;() {};
 * listUtils.init(ctx, this, pullToRefreshListView);
 * listUtils.updateData();
 * </pre>
 *
 * {@link #updateData()} loads page 1: {@link WKListViewInterface#getData} off the main thread,
 * then, on it, {@link #list} is emptied and the reply handed to
 * {@link WKListViewInterface#getDataBack}, which appends its rows. A reply whose
 * {@code paginate_meta} names a next page (and whose total is not reached) lets the next page
 * load, appended, when the last row comes into view. Pulling the list down reloads page 1. Rows
 * sit under the pull header, so a row's position in onItemClick is its index in list + 1.
 */
public abstract class WKListViewUtils<T, B extends BaseListBean> {

	/**
	 * 页码，从 1 开始
	 */
	public int page = 1;
	/**
	 * 每页条数
	 */
	public int pageCount = 10;
	public ArrayList<T> list = new ArrayList<T>();
	public WKBaseAdapter adapter;
	/**
	 * The list inside {@link #pullRefreshListView}; its position 0 is the pull header.
	 */
	public ListView listView;
	public PullToRefreshListView pullRefreshListView;
	/**
	 * The last reply, parsed; getDataBack may replace it with its own parse.
	 */
	public IBaseBean<B> bean;

	private Context ctx;
	private WKListViewInterface iface;
	/**
	 * IBaseBean&lt;B&gt; as Gson reads it; null when the type arguments are unknown.
	 */
	private final Type replyType;
	private final Gson gson = new Gson();

	/**
	 * Counts loads, so that only the newest one's reply is used.
	 */
	private int loadSerial = 0;
	private boolean loading = false;
	private boolean loaded = false;
	private boolean hasMore = false;

	private boolean checkNoData = false;
	private String emptyText;
	private int emptyImg = 0;
	private LinearLayout emptyView;
	private ImageView emptyImageView;
	private TextView emptyTextView;

	protected WKListViewUtils() {
		Type beanT = null;
		Type superType = getClass().getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
			if (args.length == 2
					&& (args[1] instanceof Class || args[1] instanceof ParameterizedType)) {
				beanT = args[1];
			}
		}
		replyType = beanT == null ? null : TypeToken.getParameterized(Reply.class, beanT).getType();
	}

	/**
	 * The reply {status, message, data}, data read as B.
	 */
	private static class Reply<D> extends IBaseBean<D> {
		public int status;
		public String message;

		@Override
		public String message() {
			return message;
		}

		@Override
		public String status() {
			return status + "";
		}
	}

	/**
	 * Builds its own pull-to-refresh list; the caller places {@link #pullRefreshListView}.
	 */
	public void init(Context ctx, WKListViewInterface iface) {
		PullToRefreshListView view = new PullToRefreshListView(ctx);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		init(ctx, iface, view, null);
	}

	public void init(Context ctx, WKListViewInterface iface, PullToRefreshListView pullRefreshListView) {
		init(ctx, iface, pullRefreshListView, null);
	}

	/**
	 * @param header shown above the rows (under the pull header), or null
	 */
	public void init(Context ctx, WKListViewInterface iface,
			PullToRefreshListView pullRefreshListView, View header) {
		this.ctx = ctx;
		this.iface = iface;
		this.pullRefreshListView = pullRefreshListView;
		this.listView = pullRefreshListView.getRefreshableView();
		if (header != null) {
			// Content, not a row: no item click.
			listView.addHeaderView(header, null, false);
		}
		adapter = new ListAdapter(ctx);
		listView.setAdapter(adapter);
		pullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				updateData();
			}
		});
		pullRefreshListView.setOnLastItemVisibleListener(
				new PullToRefreshListView.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						loadMore();
					}
				});
		updateEmptyView();
	}

	/**
	 * Reloads from page 1; the rows are replaced when the reply arrives.
	 */
	public void updateData() {
		if (iface == null) {
			return;
		}
		page = 1;
		load(false);
	}

	/**
	 * Loads the next page when the last reply named one and no load is running.
	 */
	public void loadMore() {
		if (iface == null || loading || !hasMore) {
			return;
		}
		page++;
		load(true);
	}

	/**
	 * Whether an empty list shows text when a load brought nothing.
	 */
	public void setCheckNoData(boolean check, String text) {
		checkNoData = check;
		if (text != null) {
			emptyText = text;
		}
		updateEmptyView();
	}

	/**
	 * The text an empty list shows.
	 */
	public void setEmptyView(String text) {
		emptyText = text;
		checkNoData = true;
		updateEmptyView();
	}

	/**
	 * The picture an empty list shows.
	 */
	public void setEmptyImg(int drawableId) {
		emptyImg = drawableId;
		if (emptyImageView != null) {
			applyEmptyImage();
		}
		updateEmptyView();
	}

	private void load(final boolean more) {
		final int serial = ++loadSerial;
		loading = true;
		pullRefreshListView.setLoadingMore(more);
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... params) {
				String result = null;
				try {
					result = iface.getData(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new Object[] { result, parse(result) };
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object[] r) {
				if (serial != loadSerial) {
					// A newer load was started; it delivers instead.
					return;
				}
				onLoaded(more, (String) r[0], (IBaseBean<B>) r[1]);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void onLoaded(boolean more, String result, IBaseBean<B> reply) {
		loading = false;
		pullRefreshListView.setLoadingMore(false);
		pullRefreshListView.onRefreshComplete();
		if (TextUtils.isEmpty(result)) {
			// No reply (no network): the rows stay, the page did not load.
			if (more) {
				page--;
			}
			loaded = true;
			updateEmptyView();
			return;
		}
		if (!more) {
			list.clear();
		}
		int before = list.size();
		if (reply != null) {
			bean = reply;
		}
		try {
			iface.getDataBack(result, false);
		} catch (RuntimeException e) {
			// A reply the screen could not read leaves the rows it added so far.
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		hasMore = reply != null && reply.data != null && list.size() > before
				&& nextPage(reply.data, list.size());
		loaded = true;
		updateEmptyView();
	}

	/**
	 * Whether the reply's paging names a page after this one that the list does not hold yet.
	 */
	private boolean nextPage(B data, int rows) {
		BaseListBean.PaginateMeta meta = data.paginate_meta;
		if (meta == null) {
			return false;
		}
		int total = toInt(meta.total_count, data.totalcount);
		if (total > 0 && rows >= total) {
			return false;
		}
		if (!TextUtils.isEmpty(meta.next_page) && !"null".equals(meta.next_page)) {
			return toInt(meta.next_page, page + 1) > page;
		}
		return toInt(meta.total_pages, 0) > page;
	}

	private static int toInt(String s, int def) {
		try {
			return s == null ? def : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The reply as IBaseBean&lt;B&gt;; null when it is no such JSON.
	 */
	private IBaseBean<B> parse(String result) {
		if (replyType == null || TextUtils.isEmpty(result)) {
			return null;
		}
		try {
			return gson.fromJson(result, replyType);
		} catch (Exception e) {
			return null;
		}
	}

	private void updateEmptyView() {
		if (pullRefreshListView == null) {
			return;
		}
		boolean wanted = emptyImg != 0 || (checkNoData && emptyText != null);
		if (!wanted) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			return;
		}
		if (emptyView == null) {
			buildEmptyView();
		}
		emptyTextView.setText(emptyText == null ? "" : emptyText);
		emptyTextView.setVisibility(checkNoData && !TextUtils.isEmpty(emptyText) ? View.VISIBLE
				: View.GONE);
		emptyView.setVisibility(loaded && list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void buildEmptyView() {
		emptyView = new LinearLayout(ctx);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyImageView = new ImageView(ctx);
		emptyView.addView(emptyImageView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		emptyTextView = new TextView(ctx);
		emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyTextView.setTextColor(0xff868686);
		emptyTextView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				ctx.getResources().getDisplayMetrics());
		emptyView.addView(emptyTextView, tp);
		applyEmptyImage();
		emptyView.setVisibility(View.GONE);
		pullRefreshListView.setEmptyView(emptyView);
	}

	private void applyEmptyImage() {
		if (emptyImg == 0) {
			emptyImageView.setVisibility(View.GONE);
		} else {
			emptyImageView.setImageResource(emptyImg);
			emptyImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One row per element of list, in the layout the screen names, bound by its holder.
	 */
	private class ListAdapter extends WKBaseAdapter {

		ListAdapter(Context ctx) {
			super(ctx, list);
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || !(convertView.getTag() instanceof WKViewHolder)) {
				convertView = mInflater.inflate(iface.getItemViewId(), parent, false);
				holder = iface.createViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (WKViewHolder) convertView.getTag();
			}
			holder.setData(list.get(position));
			return convertView;
		}
	}
}
