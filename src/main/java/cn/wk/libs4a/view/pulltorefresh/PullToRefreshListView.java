package cn.wk.libs4a.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表 <br>
 * A frame around a ListView ({@link #getRefreshableView()}). The list's first row is the pull
 * header (not clickable, zero high while idle), so the data rows start at position 1. Pulling the
 * header down past its full height and letting go calls the {@link OnRefreshListener}; the owner
 * ends it with {@link #onRefreshComplete()}. When the last row comes into view the
 * {@link OnLastItemVisibleListener} is told (load the next page; show it with
 * {@link #setLoadingMore(boolean)}). An empty view ({@link #setEmptyView(View)}) lies over the
 * list without taking its touches, so an empty list can still be pulled.
 *
 * <pre>
 * &lt;cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView android:id="@id/listView"
 *     android:layout_width="match_parent" android:layout_height="match_parent" /&gt;
 * </pre>
 */
public class PullToRefreshListView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	/**
	 * The header follows the finger at this fraction of its travel.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private RefreshListView listView;
	private LinearLayout headerContainer;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerTime;
	private int headerContentHeight;
	private LinearLayout footerContent;
	private View emptyView;

	private int state = STATE_NORMAL;
	private String lastUpdate;
	private OnRefreshListener refreshListener;
	private OnLastItemVisibleListener lastItemListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		listView = new RefreshListView(context);
		listView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(listView);

		// 头部: a container whose height is the pulled distance; the content keeps its full
		// height and sits at the container's bottom, so pulling reveals it from below.
		headerContentHeight = dp(60);
		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setGravity(Gravity.BOTTOM);
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dp(20), dp(20));
		pbParams.rightMargin = dp(10);
		headerContent.addView(headerProgress, pbParams);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		headerText = new TextView(context);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerText.setTextColor(0xff868686);
		texts.addView(headerText);
		headerTime = new TextView(context);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		headerTime.setTextColor(0xffbebebe);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		headerContent.addView(texts);
		headerContainer.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerContentHeight));
		headerContent.setVisibility(View.GONE);
		// Not selectable: a tap on it is no item click.
		listView.addHeaderView(headerContainer, null, false);

		// 底部: "loading more", shown only while a next page loads.
		LinearLayout footerContainer = new LinearLayout(context);
		footerContainer.setOrientation(LinearLayout.VERTICAL);
		footerContainer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, dp(10), 0, dp(10));
		ProgressBar footerProgress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams footerPbParams = new LinearLayout.LayoutParams(dp(20), dp(20));
		footerPbParams.rightMargin = dp(10);
		footerContent.addView(footerProgress, footerPbParams);
		TextView footerText = new TextView(context);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerText.setTextColor(0xff868686);
		footerText.setText("正在加载更多...");
		footerContent.addView(footerText);
		footerContent.setVisibility(View.GONE);
		footerContainer.addView(footerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footerContainer, null, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean wasAtEnd;
			private int lastTotal = -1;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				boolean atEnd = visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount;
				// Told once each time the end comes into view, and again when rows were added
				// while it stayed in view.
				if (atEnd && (!wasAtEnd || totalItemCount != lastTotal) && lastItemListener != null) {
					lastItemListener.onLastItemVisible();
				}
				wasAtEnd = atEnd;
				lastTotal = totalItemCount;
			}
		});
		setHeaderState(STATE_NORMAL);
	}

	private int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * The list the rows go into; its first row is the pull header.
	 */
	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	/**
	 * Ends a refresh: hides the header and notes the time as the last update.
	 */
	public void onRefreshComplete() {
		if (state == STATE_REFRESHING) {
			lastUpdate = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
		}
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	/**
	 * Shows or hides the "loading more" row under the last row.
	 */
	public void setLoadingMore(boolean loading) {
		footerContent.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lays view over the list, centred; its visibility is left to the caller.
	 */
	public void setEmptyView(View view) {
		if (emptyView != null) {
			removeView(emptyView);
		}
		emptyView = view;
		if (view != null) {
			if (view.getParent() != null) {
				((android.view.ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		// ListView measures a row 0 high as wrap_content: the content goes while the header is shut.
		headerContainer.getChildAt(0).setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			headerContainer.setLayoutParams(lp);
		}
	}

	private void setHeaderState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_READY:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉刷新");
			break;
		}
		if (lastUpdate != null) {
			headerTime.setText("最后更新: " + lastUpdate);
			headerTime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The list that moves the pull header with the finger.
	 */
	private class RefreshListView extends ListView {
		private float lastY = -1;

		RefreshListView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
					if (state != STATE_REFRESHING) {
						setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY
								: STATE_NORMAL);
					}
					setSelection(0);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Another finger touched or lifted: take the move up again from the next event.
				lastY = -1;
				break;
			default:
				// ACTION_UP / ACTION_CANCEL
				lastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (state == STATE_READY && refreshListener != null
							&& getHeaderHeight() > headerContentHeight) {
						setHeaderState(STATE_REFRESHING);
						refreshListener.onRefresh();
					} else if (state == STATE_READY) {
						setHeaderState(STATE_NORMAL);
					}
					// Back to its full height while refreshing, else out of sight.
					setHeaderHeight(state == STATE_REFRESHING ? headerContentHeight : 0);
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
}
