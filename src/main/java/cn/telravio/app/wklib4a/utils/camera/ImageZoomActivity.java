/*
 * Shows one image full-screen for zooming and lets the user return it to the caller.
 * initLayoutView reads the "uri" extra, binds the views and calls setData, which asks the
 * application's image loader to display that uri. When loading completes, an oversized file is
 * re-encoded, the dimensions are stored, the spinner hides and saving is enabled. Save returns
 * uri, width and height with RESULT_OK, and close acts like back.
 */
package cn.telravio.app.wklib4a.utils.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomActivity extends WKBaseActivity implements
		View.OnClickListener {

	private PhotoView img;
	private String uri;
	private View close, save, progress;
	private int type;
	private Bitmap bitmap;

	@Override
	public int getLayoutId() {
		return R.layout.zoom;
	}

	@Override
	public void initLayoutView() {
		uri = getIntent().getStringExtra("uri");
		type = getIntent().getIntExtra("type", 0);
		img = (PhotoView) findViewById(R.id.photo);
		close = findViewById(R.id.zoom_close);
		close.setOnClickListener(this);
		save = findViewById(R.id.zoom_save);
		save.setOnClickListener(this);
		progress = findViewById(R.id.progress);
		// setData is called after the click listeners are attached, because setOnClickListener
		// makes a view clickable again and would undo the disable done in setData.
		setData();
	}

	protected int width;
	protected int height;

	public void setData() {
		if (uri != null) {
			// Save stays disabled until loading completes, and the empty failure and cancel
			// callbacks leave it disabled with the spinner still showing.
			save.setClickable(false);
			app().imageLoader.displayImage(uri, img, app().options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted() {
						}

						@Override
						public void onLoadingFailed(FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(Bitmap bitmap) {
							long max = 1024 * 1024 * 2;
							// File.length returns 0 for a path that doesn't exist, so a uri that
							// is not a local file path skips recompression.
							long fileSize = new File(uri).length();
							if (fileSize > max) {
								// The quality is the fraction of 2 MiB minus 0.1: a 4 MiB file
								// gives 0.5 - 0.1 = 0.4, which is written as JPEG quality 40.
								float scale = (float) ((double) max / fileSize - 0.1);
								WKApplication.showMsg("文件大于2m：" + scale);
								FileOutputStream out = null;
								try {
									// The re-encoded JPEG overwrites the loader's file for this
									// uri, while the uri returned on save is unchanged.
									out = new FileOutputStream(
												app().imageLoader
														.getFilePath(uri));
									bitmap.compress(Bitmap.CompressFormat.JPEG,
										(int) (100 * scale),
										out);

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									try {
										if (out != null) {
											out.close();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							// Width and height stay 0 before this point, and save becomes
							// clickable only after they are set.
							width = bitmap.getWidth();
							height = bitmap.getHeight();
							progress.setVisibility(View.GONE);
							img.setClickable(true);
							save.setClickable(true);
						}

						@Override
						public void onLoadingCancelled() {
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zoom_close) {
			onBackPressed();
		} else if (id == R.id.zoom_save) {
			Intent data = new Intent();
			data.putExtra("uri", uri);
			data.putExtra("width", width);
			data.putExtra("height", height);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void saveLocal() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 外部存储可用
			saveSD(Environment.getExternalStorageDirectory() + "/affairs");
		} else {// 外部存储不可用
			WKApplication.showMsg("已保存到");
		}
	}

	// 定义一个从内存卡中保存的方法
	private void saveSD(String path) {

		File baseDirFile = new File(path);
		if (!baseDirFile.exists()) {
			baseDirFile.mkdirs();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(baseDirFile,
					System.currentTimeMillis() + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			WKApplication.showMsg("已保存到本地");
		} catch (Exception e) {
			e.printStackTrace();
			WKApplication.showMsg("保存异常");
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the view's reference to the displayed image while the activity is stopped.
		if (img != null) {
			img.setImageDrawable(null);
		}
	}

}
