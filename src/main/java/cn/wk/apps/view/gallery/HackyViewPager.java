package cn.wk.apps.view.gallery;

import android.content.Context;
import android.util.AttributeSet;

import cn.wk.libs4a.view.gallery.WKViewPager;

/**
 * The gallery's pager: the library's WKViewPager, which drops PhotoView's stray pointer errors.
 */
public class HackyViewPager extends WKViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
