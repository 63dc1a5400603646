/*
 * A full-screen image viewer activity that reads an "img" extra and closes on a tap. A value that
 * is a web address is loaded through the app's image loader, and any other value is read from a
 * file path. Zoom and photo-tap handling through PhotoViewAttacher are added only after a remote
 * load completes or fails, so local images close through the ImageView's plain click listener.
 */
package cn.wk.libs4a.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 照片查看器
 */
public class WKPhotoView extends WKBaseActivity {
	private String imgUrl;
	private ImageView iv_photo;
	private PhotoViewAttacher mAttacher;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mAttacher stays null for local images and for a remote load that has not finished, so it
		// is checked before cleanup.
		if (mAttacher != null)
			mAttacher.cleanup();
		app().recycleImageView(iv_photo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.wk_photo_view;
	}

	@Override
	public void initLayoutView() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setData();
	}

	public void setData() {
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle or an empty "img" value leaves the image view empty.
		if (bundle != null) {
			imgUrl = bundle.getString("img");
			if (imgUrl != null && !imgUrl.equals("")) {
				// Only a value starting with "http" is treated as
				// remote.
				if (imgUrl.startsWith("http")) { // 线上地址
					app().imageLoader.displayImage(imgUrl, iv_photo,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted() {
								}

								@Override
								public void onLoadingFailed(FailReason failReason) {
									addBackMethon();
								}

								@Override
								public void onLoadingComplete(Bitmap loadedImage) {
									addBackMethon();
								}

								@Override
								public void onLoadingCancelled() {
								}
							});
				} else { // 本地地址
					// Any other non-empty value is taken as a file path and shown through a file
					// URI.
					iv_photo.setImageURI(Uri.fromFile(new File(imgUrl)));
				}
			}
		}
	}

	private void addBackMethon() {
		mAttacher = new PhotoViewAttacher(iv_photo);
		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
	}

	public Handler bitmapUrlLoad = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
}
