/*
 * Connects the ViewPager and CircleFlowIndicator inside a given view to an ADPaperAdapter. setData
 * fills the pages and keeps the indicator's count and selected dot matched to the pager.
 * setAutoScroll, if called, moves the pager forward one page every time ms and wraps back to the
 * first page. This rotation is paused while the pager is detached from its window.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.wk.libs4a.R;

import java.util.ArrayList;

public class ADViewUtils {
	private View v;
	private CircleFlowIndicator flowIndicator;
	private ADPaperAdapter mHomeGalleryAdapter;
	private ViewPager viewpager;
	private Handler mPagerHandler;
	/**
	 * Nothing shown here changes this delay.
	 */
	private long time = 3000;// 自动滑动的时间，单位毫秒
	private Context ctx;

	/**
	 * 自动轮播
	 */
	private Runnable mAutoPlayTask = new Runnable() {
		@Override
		public void run() {
			// With 3 pages, the order is 0, 1, 2, 0. With 0 pages, the limit is -1, so it keeps
			// setting item 0.
			if (viewpager.getCurrentItem() < mHomeGalleryAdapter.getCount() - 1) {
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			} else {
				viewpager.setCurrentItem(0);
			}
			// Posts itself again, so the loop runs until the callback is removed.
			mPagerHandler.postDelayed(mAutoPlayTask, time);
		}
	};

	/**
	 * Clicks go to the given listener, and the view's tag holds the page position.
	 */
	public ADViewUtils(Context c, View _v, View.OnClickListener click) {
		ctx = c;
		v = _v;
		viewpager = (ViewPager) _v.findViewById(R.id.gallery);
		flowIndicator = (CircleFlowIndicator) _v
				.findViewById(R.id.circleFlowIndicator);
		mHomeGalleryAdapter = new ADPaperAdapter(ctx);
		mHomeGalleryAdapter.setClick(click);
		viewpager.setAdapter(mHomeGalleryAdapter);
	}
	public ADViewUtils(Context c, View _v, boolean clickable) {
		ctx = c;
		v = _v;
		viewpager = (ViewPager) _v.findViewById(R.id.gallery);
		flowIndicator = (CircleFlowIndicator) _v
				.findViewById(R.id.circleFlowIndicator);
		mHomeGalleryAdapter = new ADPaperAdapter(ctx,clickable);
		viewpager.setAdapter(mHomeGalleryAdapter);
	}

	public void setAutoScroll() {
		// The null check means repeated calls create one handler and one attach listener, so the
		// scroll speed never doubles.
		if (mPagerHandler == null) {
			mPagerHandler = new Handler();
			mPagerHandler.postDelayed(mAutoPlayTask, time);
			// The rotation stops while the pager is out of its window (its screen closed), and
			// starts again if it comes back.
			viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View view) {
					// Removing first means a reattach leaves a single pending step, not two.
					mPagerHandler.removeCallbacks(mAutoPlayTask);
					mPagerHandler.postDelayed(mAutoPlayTask, time);
				}

				@Override
				public void onViewDetachedFromWindow(View view) {
					mPagerHandler.removeCallbacks(mAutoPlayTask);
				}
			});
		}
	}

	public void setData(ArrayList<ADViewBean> list) {
		mHomeGalleryAdapter.setData(list);
		// Reads the count after the adapter has the new list, so the indicator gets one dot for
		// each page.
		flowIndicator.setGallery(mHomeGalleryAdapter.getCount());
		viewpager.setCurrentItem(0);
		// Each call replaces the previous page listener.
		viewpager.setOnPageChangeListener(new CommentPageChangeListener());
	}

	class CommentPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			flowIndicator.setPosition(position);
		}
	}
}
