package cn.wk.libs4a.view.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: PhotoView's multi-touch can leave the pager with a pointer
 * index it no longer has, and the IllegalArgumentException that follows is dropped here.
 */
public class WKViewPager extends ViewPager {

	public WKViewPager(Context context) {
		super(context);
	}

	public WKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
