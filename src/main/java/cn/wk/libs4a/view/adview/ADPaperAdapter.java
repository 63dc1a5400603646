/*
 * Supplies ViewPager pages, one image view for each ADViewBean, each loading that bean's img. When
 * a page is clickable, its tag holds the link (target, or url when target is null), and a click
 * opens WKWebAct with that link. If an outside listener was set, the tag holds the page position
 * instead, and that listener handles the click. destroyItem recycles and removes the same view
 * instantiateItem returned, which is why isViewFromObject can compare the two directly.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.view.WKWebAct;

import java.util.ArrayList;

public class ADPaperAdapter extends PagerAdapter {

	/** 显示的画布集合 */
	private ArrayList<ADViewBean> mdata;
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * Overwritten on each instantiateItem, so it holds the last page created, not the page on
	 * screen.
	 */
	private int position;
	private boolean clickable = true;
	private View.OnClickListener click;

	public ADPaperAdapter(Context c) {
		mContext = c;
	}

	public ADPaperAdapter(Context c, boolean clickable) {
		mContext = c;
		this.clickable = clickable;
	}

	public WKApplication app() {
		return (WKApplication) mContext.getApplicationContext();
	}

	public void setData(ArrayList<ADViewBean> _mdata) {
		mdata = _mdata;
		System.out.println("mdata   -  " + mdata);
		notifyDataSetChanged();
	}

	public void setClick(View.OnClickListener c) {
		click = c;
	}

	@Override
	public int getCount() {
		// With no data, the pager has zero pages.
		return mdata == null ? 0 : mdata.size();
	}

	/**
	 * 来添加画布到容器中
	 */
	@Override
	public View instantiateItem(ViewGroup container, int _position) {
		GalleryImageView view = new GalleryImageView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		position = _position;
		// target wins over url. The two-argument and four-argument bean constructors leave target
		// null.
		String url = mdata.get(_position).target;
		if (url == null)
			url = mdata.get(_position).url;
		String item = mdata.get(_position).img;
		if (item != null) {
			view.setUrl(item);
			view.reload();
			// This tag is replaced on the next line, so the final tag is the url, or the position
			// when an outside listener is used.
			view.setTag(position);
		}
		view.setTag(url);
		if (clickable) {
			if (click == null)
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cast holds because in this branch the tag is still the url String.
						String url = (String) v.getTag();
						Intent i = new Intent(mContext, WKWebAct.class);
						i.putExtra("url", url);
						i.putExtra("title", "广告页");
						mContext.startActivity(i);
					}
				});
			else {
				// The outside listener reads the Integer position from the tag, not the url.
				view.setTag(_position);
				view.setOnClickListener(click);
			}
		}
		container.addView(view);
		return view;
	}

	/**
	 * 来移除容器中的画布
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Recycle errors are printed and ignored, so the view is still removed from the
			// container.
			if((GalleryImageView) object != null)
				((GalleryImageView) object).recycle(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		container.removeView((View) object);
	}

	/**
	 * 判断滑动的要显示的是否一个元素
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	class BtnClick implements View.OnClickListener {
		String link;
		String[] keywords;
		String lastKey;// 最后一个关键字
		String lastSecond;
		int length;// 关键词个数

		public BtnClick(String url) {
			link = url;
			keywords = url.split("/");
			length = keywords.length;
			if (length != 0) {
				lastKey = keywords[length - 1];
				if (length > 1)
					lastSecond = keywords[length - 2];
			}
		}

		@Override
		public void onClick(View v) {

		}
	}

}
