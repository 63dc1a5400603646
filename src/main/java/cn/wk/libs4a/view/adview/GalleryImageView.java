package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.wk.libs4a.WKApplication;

/**
 * 广告图：an ImageView showing the picture at a URL, loaded through the app's image loader
 * with the app's display options. A URL without a scheme is a path under
 * {@link WKApplication#BASE_IMG_URL}.
 */
public class GalleryImageView extends ImageView {

	private String url;
	/**
	 * Shown by recycle(true); 0 clears the image instead.
	 */
	private int defaultImageRes = 0;

	public GalleryImageView(Context context) {
		super(context);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WKApplication app() {
		return (WKApplication) getContext().getApplicationContext();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDefault(int defaultImageRes) {
		this.defaultImageRes = defaultImageRes;
	}

	/**
	 * (Re)loads the picture of the URL set; does nothing without one.
	 */
	public void reload() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String full = url.contains("://") ? url : WKApplication.BASE_IMG_URL + url;
		app().imageLoader.displayImage(full, this, app().options);
	}

	/**
	 * Stops a pending load; with isUseDefaultBitmap also drops the picture (for the default
	 * one, if set).
	 */
	public void recycle(boolean isUseDefaultBitmap) {
		app().imageLoader.cancelDisplayTask(this);
		if (isUseDefaultBitmap) {
			if (defaultImageRes == 0) {
				setImageDrawable(null);
			} else {
				setImageResource(defaultImageRes);
			}
		}
	}
}
