/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, opening at
 * the tapped position. initLayoutView reads the extras, binds views and builds the adapter;
 * onResume then attaches the adapter and the page listener. The adapter inflates one photo view
 * per page, which loads its URL with a progress bar. The page listener keeps the "current / total"
 * counter in step and shows toasts at either end. The download button runs an AsyncTask that shows
 * a spinner dialog, then dismisses it and shows the text held in msg.
 */
package cn.wk.libs4a.view.gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

public class WKGalleryActivity extends WKBaseActivity {
	private String[] originList;
	private int clickPosition;
	private TextView viewpager_left_num;
	private TextView viewpager_right_num;
	private ViewPager viewPager;
	private ViewGroup produceRoot;
	SamplePagerAdapter adapter;
	private ImageView comment_gridview_download_bg;
	/**
	 * Stays false until the first onPageSelected call, so that first selection never raises an
	 * end-of-list toast; every later selection can.
	 */
	private boolean isSelected = false;
	private ProgressDialog pd;
	private String msg = "";
	private String imagePath;

	@Override
	public int getLayoutId() {
		return R.layout.wk_gallery;
	}

	@Override
	public void initLayoutView() {
		Intent data = getIntent();
		// Falls back to 0, the first page, when the extra is absent.
		clickPosition = data.getIntExtra("clickPosition", 0);
		// getCount treats a null array as zero pages.
		originList = data.getStringArrayExtra("images");
		findView();
		setListener();

	}

	private void findView() {
		viewpager_left_num = (TextView) findViewById(R.id.viewpager_left_num);
		viewpager_right_num = (TextView) findViewById(R.id.viewpager_right_num);
		viewPager = (WKViewPager) findViewById(R.id.producer_viewPager_view);
		comment_gridview_download_bg = (ImageView) findViewById(R.id.comment_gridview_download_bg);
		// Only created here; it is handed to the ViewPager later, in onResume.
		adapter = new SamplePagerAdapter();
	}
	private void setListener() {
		comment_gridview_download_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// The dialog is kept in a field so onPostExecute can dismiss the same
						// instance.
						pd = new ProgressDialog(ctx);
						pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pd.setMessage("正在下载中...");
						pd.show();
					}

					@Override
					protected String doInBackground(Void... params) {
						return msg;
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							pd.dismiss();
							WKApplication.showMsg(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}.execute();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Adapter and listener are attached before setCurrentItem so the position applies and
			// the counter follows selection. This runs only on the first resume.
			if (viewPager.getAdapter() != null) {
				return;
			}
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new CommentPageChangeListener());
			viewPager.setCurrentItem(clickPosition);
			// The counter is 1-based: a clickPosition of 2 shows "3", beside the total taken from
			// the array length.
			viewpager_left_num.setText(clickPosition + 1 + "");
			viewpager_right_num.setText(originList.length + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听跳转事件 1、用于上下张切换
	 */
	class CommentPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			viewpager_left_num.setText(position + 1 + "");
			// Tracks the URL of the page now shown.
			imagePath = originList[position];
			System.out.println("imagePath----------------" + imagePath);
			if (position == 0) {
				if(isSelected){
					WKApplication.showToast("已经到第一页!");
				}
			}
			// With 5 images, position 4 is the last page; with a single image, position 0 matches
			// both checks, so both toasts can fire.
			if (position == originList.length - 1) {
				if(isSelected){
					WKApplication.showToast("已经到最后一页!");
				}
			}
			isSelected = true;
		}
	}

	/**
	 * 图片浏览适配器
	 */
	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * The container from the most recent instantiateItem call, which cleanBitmap walks.
		 */
		ViewGroup viewGroup;
		@Override
		public int getCount() {
			return originList == null ? 0 : originList.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// 加载图片
			View contentView = View.inflate(ctx, R.layout.listitem_gallery, null);
			WKPhotoViewForGallery photoView = (WKPhotoViewForGallery) contentView
					.findViewById(R.id.pager);
			ProgressBar pb = (ProgressBar) contentView.findViewById(R.id.progress);
			photoView.setProgressBar(pb);
			// Only spaces are percent-encoded before loading; every other character in the URL is
			// passed unchanged.
			photoView.setBigUrl(originList[position].replace(" ", "%20"));
			photoView.reload();
			((ViewPager) container).addView(contentView);
			viewGroup = container;
			return contentView;
		}

		public void cleanBitmap() {
			try {
				if (viewGroup != null) {
					for (int i = 0; i < viewGroup.getChildCount(); i++) {
						// Children without a pager view are skipped, so only photo pages are
						// recycled.
						if (viewGroup.getChildAt(i).findViewById(R.id.pager) != null) {
							((WKPhotoViewForGallery) viewGroup.getChildAt(i).findViewById(R.id.pager)).recycle(true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough to match them.
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}
	}


}
