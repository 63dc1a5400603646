/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, with a page
 * counter and a button that copies the current image into the DCIM folder. initLayoutView copies
 * the "images" extra into originList and wires the views and the download click. onResume then
 * attaches the adapter and jumps to "clickPosition". The page listener keeps imagePath and the
 * left counter in step with the selected page, and the download task reads imagePath. onPause asks
 * the adapter to clear the image views it has placed in the pager.
 */
package cn.wk.apps.view.gallery;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.libs4a.view.WKProgressDlg;
import cn.wk.libs4a.view.gallery.WKPhotoViewForGallery;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 功能：大图
 * </p>
 */
public class GalleryAct extends BaseActivity {

	/**
	 * Index of the page to open first, read from the "clickPosition" extra and 0 when absent.
	 */
	private int clickPosition;
	private String[] originList;
	/**
	 * Stays false until the listener has handled one selection, so that first selection never
	 * raises an edge toast.
	 */
	private boolean isSelected = false;
	/**
	 * URL of the last selected page; while it is empty, the download uses the first URL.
	 */
	private String imagePath;
	private TextView viewpager_left_num;
	private TextView viewpager_right_num;
	private ViewGroup produceRoot;
	private ImageView comment_gridview_download_bg;
	private ViewPager viewPager;
	SamplePagerAdapter adapter;
	/**
	 * Result text is written by the background task and then read in onPostExecute through this
	 * shared field, not through the task's return value.
	 */
	private String msg = "";

	private void findView() {
		viewpager_left_num = (TextView) findViewById(R.id.viewpager_left_num);
		viewpager_right_num = (TextView) findViewById(R.id.viewpager_right_num);
		viewPager = (HackyViewPager) findViewById(R.id.producer_viewPager_view);
		comment_gridview_download_bg = (ImageView) findViewById(R.id.comment_gridview_download_bg);

		adapter = new SamplePagerAdapter();
	}

	private void setListener() {
		comment_gridview_download_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new task, so the download and the file copy run off the UI
				// thread while the progress dialog shows.
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						WKProgressDlg.showDialog(ctx, "正在下载");
					}

					@Override
					protected String doInBackground(Void... params) {
						try {
							if (TextUtils.isEmpty(imagePath)) {
								imagePath = originList[0];
							}
							// Downloads into the loader's cache first, so the path that
							// getFilePath resolves on the next line points at the file that is
							// copied.
							app().imageLoader.downLoadImage(imagePath);
							String filePath = app().imageLoader.getFilePath(imagePath);
							File file = new File(filePath);
							String fileName = FileTools.getFileName(imagePath);
							// The target name is the MD5 of the URL's file name plus ".jpg", so
							// the same image always maps to the same file in DCIM.
							File dcimFile = new File(IApplication.DCIM, Md5Util.getMD5Str(fileName) + ".jpg");
							FileTools.copyFile(file, dcimFile);
							msg = "下载到相册成功!";
						} catch (Exception e) {
							Log.e("wj", "" + e.getMessage());
							e.printStackTrace();
							msg = "下载失败!";
						}
						return msg;
					}

					@Override
					protected void onPostExecute(String result) {
						// Stopping the dialog and showing the toast run on the UI thread, and
						// exceptions here are swallowed.
						try {
							super.onPostExecute(result);
							WKProgressDlg.stopDialog();
							app().showToast(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.execute();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.cleanBitmap();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.wk_gallery;
	}

	@Override
	public void initLayoutView() {
		Intent intent = getIntent();
		// Copies the passed URL list into an array that the adapter and the page listener both
		// index by page position.
		clickPosition = intent.getIntExtra("clickPosition", 0);
		ArrayList<String> list = intent.getExtras().getStringArrayList("images");
		originList = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			originList[i] = list.get(i);
		}
		// findView must run before setListener, because the click listener is set on a view that
		// findView looks up.
		findView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Only the first resume sets up the pager, so a later one keeps the page shown.
			if (viewPager.getAdapter() != null) {
				return;
			}
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new CommentPageChangeListener());
			viewPager.setCurrentItem(clickPosition);
			// The counter is 1-based, so clickPosition 2 with 5 images shows "3" on the left and
			// "5" on the right.
			viewpager_left_num.setText("" + (clickPosition + 1));
			viewpager_right_num.setText("" + originList.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one page per URL: each page inflates a photo view with its own progress bar and
	 * starts loading at once. It also remembers the container so that cleanBitmap can reach the
	 * pages that are still attached.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		ViewGroup viewGroup;

		@Override
		public int getCount() {
			return originList.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View contentView = View.inflate(ctx, R.layout.listitem_gallery, null);
			WKPhotoViewForGallery photoView = (WKPhotoViewForGallery) contentView.findViewById(R.id.pager);
			ProgressBar pb = (ProgressBar) contentView.findViewById(R.id.progress);
			photoView.setProgressBar(pb);

			String imgUrl = originList[position];
			Log.e("wj", "" + imgUrl);
			photoView.setBigUrl(imgUrl);
			photoView.reload();

			((ViewPager) container).addView(contentView);
			viewGroup = container;
			return contentView;
		}

		/**
		 * Walks only the pager's current children and calls recycle(true) on each page view. That
		 * cancels any pending load and resets the view to its default image or to nothing.
		 */
		public void cleanBitmap() {
			try {
				if (viewGroup != null) {
					for (int i = 0; i < viewGroup.getChildCount(); i++) {
						if (viewGroup.getChildAt(i).findViewById(R.id.pager) != null) {
							((PagerNewView) viewGroup.getChildAt(i).findViewById(R.id.pager)).recycle(true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, because instantiateItem returns the page view itself
			// as its key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view on destroy means only the pages the pager keeps near the current
			// one stay attached for cleanBitmap to visit.
			container.removeView((View) object);
		}
	}

	class CommentPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Updates the counter and imagePath, and shows an edge toast when the first or last page
		 * is selected after the first selection. For example, with 5 images, reaching index 4
		 * shows "5" and the last-page toast.
		 */
		@Override
		public void onPageSelected(int position) {
			viewpager_left_num.setText("" + (position + 1));
			imagePath = originList[position];
			System.out.println("imagePath----------------" + imagePath);
			if (position == 0 && isSelected) {
				app().showToast("已经到第一页!");
			}
			if (position == originList.length - 1 && isSelected) {
				app().showToast("已经到最后一页!");
			}
			isSelected = true;
		}
	}
}
