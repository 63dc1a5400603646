/*
 * Shows a pull-to-refresh list of timeline entries inside a tab, with an empty-state panel. It
 * implements WKListViewInterface and hands itself to a WKListViewUtils helper, supplying the data,
 * the row layout and the row holders. onResume needs the helper that initView creates.
 * MyViewHolder draws each row's text and pictures. Clicking a row or its text opens
 * TimeLineInfoAct with the row's bean, and clicking a picture opens GalleryAct.
 */
package cn.wk.apps.act.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.timeline.TimeLineInfoAct;
import cn.wk.apps.act.timeline.TimeLineListBean;
import cn.wk.apps.act.timeline.TimeLineListBean.TimeLineBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.view.gallery.GalleryAct;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentTimeLine extends TabBaseFragment implements
		WKListViewInterface, AdapterView.OnItemClickListener {

	@Bind(R.id.listview1)
	PullToRefreshListView listView;
	@Bind(R.id.img_empty)
	ImageView img_empty;
	@Bind(R.id.tv_empty)
	TextView tv_empty;
	@Bind(R.id.ll_empty)
	LinearLayout ll_empty;

	/**
	 * Holds the row list and its adapter; testData and getDataBack append to list and notify the
	 * adapter, and onItemClick reads rows back from list by index.
	 */
	private WKListViewUtils<TimeLineBean, TimeLineListBean> listViewUtils;

	@Override
	public void onResume() {
		super.onResume();
		// Uses the helper built in initView, so reaching here before initView would throw a
		// NullPointerException.
		listViewUtils.updateData();
	}

	@Override
	public View layoutView() {
		return LayoutInflater.from(context).inflate(R.layout.s_act_timeline,
				null);
	}

	@Override
	public void initView(View view) {
		// Runs on the bound empty-state views, so binding must already have filled them.
		updateEmpty();

		// The empty braces make an anonymous subclass, so its generic type arguments are recorded
		// in the class and readable at runtime.
		listViewUtils = new WKListViewUtils<TimeLineBean, TimeLineListBean>() {
		};
		listViewUtils.init(context, this, listView);
		listViewUtils.listView.setBackgroundColor(getResources().getColor(
				cn.wk.libs4a.R.color.light_gray));

	}

	private void updateEmpty() {
		// With a width of 720 the image becomes 360 by 360 and the text 480 wide with its natural
		// height.
		img_empty.setLayoutParams(new LinearLayout.LayoutParams(width / 2,
				width / 2));
		tv_empty.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getData(boolean... isLocal) {
		return "test";
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		boolean isTest = true;
		if (isTest) {
			testData();
		} else {
			Type cvbType = new TypeToken<BaseBean<TimeLineListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<TimeLineListBean> base = gson.fromJson(result, cvbType);
			if (base.data == null || base.status != 0
					|| base.data.orders.size() <= 0) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
				listViewUtils.list.addAll(base.data.orders);
				listViewUtils.adapter.notifyDataSetChanged();
			}
		}
	}

	private void testData() {
		// Hides the empty panel and shows the list, then appends five sample beans to whatever the
		// list already holds.
		ll_empty.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		{
			for (int i = 0; i < 5; i++) {
				listViewUtils.list.add(new TimeLineListBean().testBean());
			}
			listViewUtils.adapter.notifyDataSetChanged();

		}
	}

	@Override
	public WKViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public int getItemViewId() {
		return R.layout.s_act_timeline_list_item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from position before indexing, so a click at position 3 reads list element
		// 2; a click at position 0 would ask for index -1.
		TimeLineBean b = listViewUtils.list.get(position - 1);
		Intent intent = new Intent(context, TimeLineInfoAct.class);
		// The bean travels as an intent extra, so TimeLineBean must be Serializable or Parcelable.
		intent.putExtra("bean", b);
		startActivity(intent);
	}

	class MyViewHolder extends WKViewHolder<TimeLineBean> {
		/**
		 * One listener shared by every picture in the holder; it opens the gallery at index 0 with
		 * five image addresses built inside the listener.
		 */
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), GalleryAct.class);
				i.putExtra("clickPosition", 0);
				ArrayList<String> list = new ArrayList<String>();
				list.add("https://pic4.zhimg.com/7097b2dd7.jpg");
				list.add("https://pic4.zhimg.com/7097b2dd7.jpg");
				list.add("https://pic4.zhimg.com/7097b2dd7.jpg");
				list.add("https://pic4.zhimg.com/7097b2dd7.jpg");
				list.add("https://pic4.zhimg.com/7097b2dd7.jpg");
				i.putStringArrayListExtra("images", list);
				startActivity(i);
			}
		};
		/**
		 * imgView1 and imgView2 are the two picture rows that setData shows according to the image
		 * count.
		 */
		View imgView1, imgView2;
		ImageView img1, img2, img3, img4, img5, img6;
		TextView txt, time, del;

		public MyViewHolder(View v) {
			imgView1 = v.findViewById(R.id.img_view_1);
			imgView2 = v.findViewById(R.id.img_view_2);
			img1 = (ImageView) v.findViewById(R.id.img1);
			img2 = (ImageView) v.findViewById(R.id.img2);
			img3 = (ImageView) v.findViewById(R.id.img3);
			img4 = (ImageView) v.findViewById(R.id.img4);
			img5 = (ImageView) v.findViewById(R.id.img5);
			img6 = (ImageView) v.findViewById(R.id.img6);
			txt = (TextView) v.findViewById(R.id.content);
			time = (TextView) v.findViewById(R.id.time);
			del = (TextView) v.findViewById(R.id.btn_del);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    app();
					IApplication.showToast("del");
				}
			});
		}

		@Override
		public void setData(TimeLineBean b) {
			// Every picture is hidden first because list rows reuse holders, so a bean with fewer
			// images must not keep pictures left over from an earlier bean; INVISIBLE keeps each
			// picture's space.
			View views[] = { img1, img2, img3, img4, img5, img6 };
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.INVISIBLE);
			}
			// imgList must be non-null; images past the sixth are not shown.
			for (int i = 0; i < b.imgList.size() && i < views.length; i++) {
				views[i].setVisibility(View.VISIBLE);
			}

			// Resets the rows and the text's tag and click state for the same reuse reason, before
			// the image count decides what to turn back on.
			imgView1.setVisibility(View.GONE);
			imgView2.setVisibility(View.GONE);
			txt.setTag(null);
			txt.setOnClickListener(null);
			txt.setClickable(false);

			if (b.imgList.size() != 0) {
				// For example, two images show only imgView1 with img1 and img2, while five images
				// show both rows with img1 to img5 and img6 left invisible.
				if (b.imgList.size() <= 3) {
					imgView1.setVisibility(View.VISIBLE);
				} else {
					imgView1.setVisibility(View.VISIBLE);
					imgView2.setVisibility(View.VISIBLE);
				}

				// The tag carries the bean, so the click listener reads it back from the clicked
				// view at click time.
				txt.setTag(b);
				txt.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    TimeLineBean bean = (TimeLineBean) v.getTag();
	                    Intent i = new Intent(context, TimeLineInfoAct.class);
	                    i.putExtra("bean", bean);
	                    startActivity(i);
	                }
	            });

				boolean openClick = true;
				if (openClick) {
					// Sets the gallery listener on all six pictures, including any left invisible,
					// whenever the bean has at least one image.
					for (int i = 0; i < views.length; i++) {
						views[i].setOnClickListener(click);
					}
				}
			}
		}
	}
}
