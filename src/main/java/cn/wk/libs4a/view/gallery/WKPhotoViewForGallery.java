package cn.wk.libs4a.view.gallery;

import android.content.Context;
import android.util.AttributeSet;

import cn.wk.apps.view.gallery.PagerNewView;

/**
 * One zoomable page of {@link WKGalleryActivity}: setProgressBar, setBigUrl, reload and
 * recycle(boolean) are those of {@link PagerNewView} (load through the image loader, the bar
 * shown while loading).
 */
public class WKPhotoViewForGallery extends PagerNewView {

	public WKPhotoViewForGallery(Context context) {
		super(context);
	}

	public WKPhotoViewForGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WKPhotoViewForGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
