package cn.wk.libs4a.view.slidetab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

import java.util.ArrayList;

/**
 * 滑动标签页 <br>
 * A FragmentActivity showing one fragment per tab in a ViewPager, under a tab strip with a
 * sliding indicator. The subclass gives the layout ({@link #getLayoutId()}, with a
 * {@code ViewPager} of id {@code pager} and, for the strip, either a {@link SlideTabStrip} or a
 * container of id {@code tabs}), the titles ({@link #initTitleList()}) and the fragments
 * ({@link #getItemView(int)}, asked when the pager first needs a page). {@link #init()} (which an
 * override calls first) builds the pages and the strip; the strip's look is set afterwards with
 * the setters.
 */
public abstract class WKSlideTabAct extends FragmentActivity {

	/**
	 * 标签栏; page changes reach the listener set with its setOnPageChangeListener.
	 */
	public SlideTabStrip tabs;
	public ViewPager pager;
	protected ArrayList<String> titleList;

	public abstract int getLayoutId();

	/**
	 * The tab titles, in page order.
	 */
	public abstract ArrayList<String> initTitleList();

	/**
	 * The fragment of page idx.
	 */
	public abstract Fragment getItemView(int idx);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		init();
	}

	/**
	 * Finds the pager and the strip, and fills them.
	 */
	public void init() {
		titleList = initTitleList();
		if (titleList == null) {
			titleList = new ArrayList<String>();
		}
		pager = (ViewPager) findViewById(R.id.pager);
		if (pager == null) {
			throw new IllegalStateException("layout " + getLayoutId()
					+ " needs a ViewPager with id pager");
		}
		tabs = findStrip();
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		tabs.pager = pager;
		pager.setOnPageChangeListener(tabs.new PageListener());
		tabs.notifyDataSetChanged();
	}

	/**
	 * The strip of the layout: the view of id tabs if it is one, else a new one put inside the
	 * view of id tabs (a container) or, without one, above the pager.
	 */
	private SlideTabStrip findStrip() {
		View v = findViewById(R.id.tabs);
		if (v instanceof SlideTabStrip) {
			return (SlideTabStrip) v;
		}
		SlideTabStrip strip = new SlideTabStrip(this);
		if (v instanceof ViewGroup) {
			((ViewGroup) v).addView(strip, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			ViewGroup parent = (ViewGroup) pager.getParent();
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
					getResources().getDisplayMetrics());
			ViewGroup.LayoutParams lp = parent instanceof LinearLayout
					? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
					: new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			parent.addView(strip, parent.indexOfChild(pager), lp);
		}
		return strip;
	}

	/**
	 * Text colour of the selected tab (and of the indicator).
	 */
	public void setTabTextColorSelected(int color) {
		tabs.selectedTextColor = color;
		if (!tabs.indicatorColorSet) {
			tabs.indicatorColor = color;
		}
		tabs.updateTabStyles();
		tabs.invalidate();
	}

	/**
	 * Typeface style of the tab texts (Typeface.NORMAL, BOLD...).
	 */
	public void setTabTextStyle(int style) {
		tabs.textStyle = style;
		tabs.updateTabStyles();
	}

	/**
	 * In px.
	 */
	public void setIndicatorHeight(int height) {
		tabs.indicatorHeight = height;
		tabs.invalidate();
	}

	/**
	 * In sp.
	 */
	public void setTabTextSizeSelected(int size) {
		tabs.selectedTextSize = size;
		tabs.updateTabStyles();
	}

	/**
	 * Whether the strip draws its bottom line and the dividers between tabs.
	 */
	public void setLinesHave(boolean have) {
		tabs.linesHave = have;
		tabs.invalidate();
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getItemView(position);
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

	/**
	 * 标签栏 <br>
	 * One text per page, sharing the width; a tap selects its page. An indicator line under the
	 * current tab follows the pager's scrolling; a thin line along the bottom and dividers
	 * between tabs are drawn unless turned off. Attributes: those of WKPaperSlidingTabStrip.
	 */
	public static class SlideTabStrip extends HorizontalScrollView {

		private final LinearLayout tabsContainer;
		private ViewPager pager;
		private ViewPager.OnPageChangeListener delegate;
		private int tabCount;
		private int currentPosition = 0;
		private float currentPositionOffset = 0f;
		private int selectedPosition = 0;

		private int indicatorColor = 0xffe73a47;
		private boolean indicatorColorSet = false;
		private int underlineColor = 0x1a000000;
		private int dividerColor = 0x1a000000;
		private int indicatorHeight;
		private int underlineHeight;
		private int dividerPadding;
		private int dividerWidth;
		private int tabPadding;
		private int scrollOffset;
		private boolean linesHave = true;

		private final int textColor = 0xff666666;
		private int selectedTextColor = 0xffe73a47;
		private final float textSize = 14;
		private float selectedTextSize = 14;
		private int textStyle = Typeface.BOLD;

		private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public SlideTabStrip(Context context) {
			this(context, null);
		}

		public SlideTabStrip(Context context, AttributeSet attrs) {
			super(context, attrs);
			setFillViewport(true);
			setWillNotDraw(false);
			setHorizontalScrollBarEnabled(false);
			tabsContainer = new LinearLayout(context);
			tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
			tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			addView(tabsContainer);

			indicatorHeight = dp(3);
			underlineHeight = dp(1);
			dividerPadding = dp(12);
			dividerWidth = dp(1);
			tabPadding = dp(12);
			scrollOffset = dp(52);
			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs,
						R.styleable.WKPaperSlidingTabStrip);
				if (a.hasValue(R.styleable.WKPaperSlidingTabStrip_indicatorColor)) {
					indicatorColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_indicatorColor,
							indicatorColor);
					indicatorColorSet = true;
				}
				underlineColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_underlineColor,
						underlineColor);
				dividerColor = a.getColor(R.styleable.WKPaperSlidingTabStrip_dividerColor,
						dividerColor);
				indicatorHeight = a.getDimensionPixelSize(
						R.styleable.WKPaperSlidingTabStrip_indicatorHeight, indicatorHeight);
				underlineHeight = a.getDimensionPixelSize(
						R.styleable.WKPaperSlidingTabStrip_underlineHeight, underlineHeight);
				dividerPadding = a.getDimensionPixelSize(
						R.styleable.WKPaperSlidingTabStrip_dividerPadding, dividerPadding);
				tabPadding = a.getDimensionPixelSize(
						R.styleable.WKPaperSlidingTabStrip_tabPaddingLeftRight, tabPadding);
				scrollOffset = a.getDimensionPixelSize(
						R.styleable.WKPaperSlidingTabStrip_scrollOffset, scrollOffset);
				a.recycle();
			}
			dividerPaint.setStrokeWidth(dividerWidth);
		}

		private int dp(float dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					getResources().getDisplayMetrics());
		}

		/**
		 * Told of the pager's page changes after the strip.
		 */
		public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
			delegate = listener;
		}

		public void notifyDataSetChanged() {
			tabsContainer.removeAllViews();
			tabCount = pager.getAdapter().getCount();
			for (int i = 0; i < tabCount; i++) {
				CharSequence title = pager.getAdapter().getPageTitle(i);
				addTab(i, title == null ? "" : title.toString());
			}
			currentPosition = pager.getCurrentItem();
			selectedPosition = currentPosition;
			updateTabStyles();
		}

		private void addTab(final int position, String title) {
			TextView tab = new TextView(getContext());
			tab.setText(title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Equal shares of the width.
			tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f));
		}

		private void updateTabStyles() {
			for (int i = 0; i < tabCount; i++) {
				TextView tab = (TextView) tabsContainer.getChildAt(i);
				boolean selected = i == selectedPosition;
				tab.setTypeface(null, textStyle);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
				tab.setTextColor(selected ? selectedTextColor : textColor);
				tab.setSelected(selected);
			}
		}

		private void scrollToChild(int position, int offset) {
			if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
				return;
			}
			int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
			if (position > 0 || offset > 0) {
				newScrollX -= scrollOffset;
			}
			scrollTo(newScrollX, 0);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (isInEditMode() || tabCount == 0) {
				return;
			}
			final int height = getHeight();

			if (linesHave) {
				rectPaint.setColor(underlineColor);
				canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height,
						rectPaint);
			}

			// The indicator slides between the current tab and the next as the pager scrolls.
			View currentTab = tabsContainer.getChildAt(currentPosition);
			if (currentTab != null) {
				float lineLeft = currentTab.getLeft();
				float lineRight = currentTab.getRight();
				if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
					View nextTab = tabsContainer.getChildAt(currentPosition + 1);
					lineLeft = currentPositionOffset * nextTab.getLeft()
							+ (1f - currentPositionOffset) * lineLeft;
					lineRight = currentPositionOffset * nextTab.getRight()
							+ (1f - currentPositionOffset) * lineRight;
				}
				rectPaint.setColor(indicatorColor);
				canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
			}

			if (linesHave) {
				dividerPaint.setColor(dividerColor);
				for (int i = 0; i < tabCount - 1; i++) {
					View tab = tabsContainer.getChildAt(i);
					canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
							height - dividerPadding, dividerPaint);
				}
			}
		}

		private class PageListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					scrollToChild(position, (int) (positionOffset * tab.getWidth()));
				}
				invalidate();
				if (delegate != null) {
					delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					scrollToChild(pager.getCurrentItem(), 0);
				}
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				// Without scrolling (a jump), the indicator moves here.
				currentPosition = position;
				currentPositionOffset = 0f;
				updateTabStyles();
				invalidate();
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}
		}
	}
}
