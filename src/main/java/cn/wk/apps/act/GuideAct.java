/*
 * Shows a four-page guide in a ViewPager with four dot indicators, moving the focused dot as pages
 * change. Tapping each of the first three pages scrolls to the next; on the fourth only the join
 * button responds, opening TabNewAct and closing this screen. setBackGround and getScale decode an
 * asset image downsampled relative to the screen size.
 */
package cn.wk.apps.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.tab.TabNewAct;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/*
 * 引导页面
 */
public class GuideAct extends BaseActivity {
	@ViewInject(id = R.id.viewpager)
	private ViewPager viewPager;
	private int beforePage = 0;
	/**
	 * Must equal the number of dots, since onPageSelected indexes dots by page position.
	 */
	private final int GUIDE_COUNT = 4;
	private ArrayList<View> dots = null;
	private int oldPosition = 0;

	@Override
	public int getLayoutId() {
		return R.layout.s_act_guide;
	}

	@Override
	public void initLayoutView() {
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		dots.add(findViewById(R.id.dot_4));
		// Focus the first dot to match oldPosition 0 and the initial page set below.
		dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//关掉上次显示
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				//打开本次显示
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				
				oldPosition = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				//最后一张做特殊处理
				if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					// Once idle, beforePage follows the current page unless both are the last
					// page: settling from 2 to 3 sets it to 3, and later idles on 3 leave it
					// there.
					if (viewPager.getCurrentItem() != GUIDE_COUNT - 1 || beforePage != GUIDE_COUNT - 1) {
						beforePage = viewPager.getCurrentItem();
					}
				}
			}
		});
		viewPager.setAdapter(new GuideAdapter(this));
		viewPager.setCurrentItem(0, false);
	}

	public void setBackGround(ImageView itemView, String res) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of alpha.
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bmpFactoryOptions.inPurgeable = true;
		bmpFactoryOptions.inInputShareable = true;
		bmpFactoryOptions.inSampleSize = getScale(res);
		Bitmap imageBG = null;
		// try-with-resources closes the stream; if decoding fails imageBG stays null and the view
		// is given no bitmap.
		try (InputStream bgStream = getClass().getClassLoader().getResourceAsStream(
				"assets/" + res)) {
			imageBG = BitmapFactory.decodeStream(bgStream, null, bmpFactoryOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		itemView.setImageBitmap(imageBG);
	}
	
	private int getScale(String name) {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		currentDisplay.getSize(point);
		int dw = point.x;
		int dh = point.y;
		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		// Bounds-only decode fills outWidth and outHeight without allocating pixels.
		bmpOptions.inJustDecodeBounds = true;
		try (InputStream boundsStream = getAssets().open("" + name)) {
			BitmapFactory.decodeStream(boundsStream, null, bmpOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("wj", "bmpWidth : " + bmpOptions.outWidth + " bmpHeight : " + bmpOptions.outHeight);
		// Example: a 1080x1920 image on a 540x960 screen gives ratios 2 and 2, so sample size 2;
		// an image smaller than the screen gives 0, which BitmapFactory treats as 1.
		int widthRatio = bmpOptions.outWidth / dw;
		int heightRatio = bmpOptions.outHeight / dh;
		// TO DO 可能需要优化
		bmpOptions.inJustDecodeBounds = false;
		return widthRatio > heightRatio ? widthRatio : heightRatio;
	}

	class GuideAdapter extends PagerAdapter {
		Context mContext;

		public GuideAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Does nothing, so page views added in instantiateItem stay attached to the pager.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// Equals GUIDE_COUNT, so positions run 0 to 3 and the default branch below is not
			// reached.
			return GUIDE_COUNT;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			switch (position) {
			case 0:
				view = LayoutInflater.from(ctx).inflate(R.layout.h_guid1,
						null);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Smooth-scrolls to the next page; the second and third pages also advance
						// one page when tapped.
						viewPager.setCurrentItem(1,true);
					}
				});
				break;
			case 1:
				view = LayoutInflater.from(ctx).inflate(R.layout.h_guid2,
						null);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(2,true);
					}
				});
				break;
			case 2:
				view = LayoutInflater.from(ctx).inflate(R.layout.h_guid3,
						null);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ctx, "点击第三张！", Toast.LENGTH_SHORT).show();
						//TO DO 下一个跳转
						viewPager.setCurrentItem(3,true);
					}
				});
				break;
			case 3:
				view = LayoutInflater.from(ctx).inflate(R.layout.h_guid4,
						null);
				// Only this button reacts on the last page; the page view itself has no click
				// listener.
				ImageView join_view = (ImageView) view.findViewById(R.id.join_btn);
				//设置设置按钮的监听
				join_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(GuideAct.this, TabNewAct.class);
						startActivity(i);
						// finish removes the guide from the back stack so Back does not return
						// here.
						finish();
					}
				});
				break;
			default:
				break;
			}
			((ViewPager) container).addView(view);
			// Returns the page view itself as its key, which isViewFromObject compares by
			// identity.
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

}
