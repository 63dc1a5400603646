/*
 * A PhotoView that loads one image URL through the shared ImageLoader, shows an optional progress
 * bar during the load and retries once after a failure. Callers set the URL, and optionally the
 * progress bar and a default resource, and then call reload. recycle cancels any pending display
 * for this view and clears it to the default resource or to no image. The retried flag is reset by
 * setBigUrl and by a successful load, which limits each failure streak to one automatic retry.
 */
package cn.wk.apps.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.itotem.imageloader.core.DisplayImageOptions;
import com.itotem.imageloader.core.ImageLoader;
import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;
import com.itotem.imageloader.core.assist.ImageScaleType;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PagerNewView extends PhotoView {
	/**
	 * Built lazily on the first reload and then reused: cache on disc and in memory, with exact
	 * scaling.
	 */
	protected DisplayImageOptions options;
	private String bigUrl;
	private boolean retried = false;
	/**
	 * 0 means no default resource, so recycle then sets a null bitmap instead.
	 */
	private int defaultImageRes = 0;
	/**
	 * Only the two- and three-argument constructors store the context.
	 */
	private Context ctx;

	public PagerNewView(Context context) {
		super(context);
	}

	public PagerNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public PagerNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
	}
	
	private ProgressBar progressBar;

	public void setProgressBar(ProgressBar progressBar){
		this.progressBar = progressBar;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
		// A new URL gets its own retry; the tap listeners set below only log.
		retried = false;
		this.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				System.out.println("lazy onViewTap");
				
			}
		});

		this.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				System.out.println("lazy setOnPhotoTapListener");
				
			}
		});		
	}

	public String getBigUrl() {
		return bigUrl;
	}
	
	public void setDefault(int default_id) {
		defaultImageRes = default_id;
	}

	public void recycle(boolean isUseDefaultBitmap) {
		// Cancelling first stops an in-flight load from drawing onto the view after it has been
		// cleared.
		ImageLoader.getInstance().cancelDisplayTask(this);
		if (isUseDefaultBitmap) {
			if (defaultImageRes == 0) {
				this.setImageBitmap(null);
			} else{
				this.setImageResource(defaultImageRes);
			}
		}
	}

	public void reload() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACT).build();
		}
		// The listener shows the progress bar while loading and hides it on every end state:
		// complete, failed or cancelled.
		ImageLoader.getInstance().displayImage(bigUrl, this, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted() {
				if(progressBar!=null){
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
				if(progressBar!=null){
					progressBar.setVisibility(View.GONE);
				}
				// clear and try loading the image again
				recycle(true);
				// The first failure starts one more load of the same URL.
				if (!retried) {
					// The flag is set before the retry, so if the retry also fails the chain stops
					// and the view is left cleared.
					retried = true;
					reload();
				}
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				// Success resets the flag, so a later failure of this view can retry once again.
				retried = false;
				if(progressBar!=null){
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingCancelled() {
				if(progressBar!=null){
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}
}
