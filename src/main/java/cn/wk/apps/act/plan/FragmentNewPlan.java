/*
 * Shows plans in a swipe-menu list that supports pull-to-refresh and load-more. onCreateView hides
 * the plain list from the shared layout and wires the adapter, the refresh listener and a two-item
 * swipe menu. It then creates a GetList task, whose reply is appended to the shared list field and
 * switches the view between the list and the linear2 panel. The adapter, the row holder and
 * onItemClick all read that same list field. The refresh and load-more gestures only wait two
 * seconds on the handler and then stop the spinners.
 */
package cn.wk.apps.act.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.list.WKBaseAdapter;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;
import cn.wk.libs4a.view.swiperefresh.PullToRefreshSwipeMenuListView;
import cn.wk.libs4a.view.swiperefresh.refresh.RefreshTime;
import cn.wk.libs4a.view.swiperefresh.swipemenu.SwipeMenu;
import cn.wk.libs4a.view.swiperefresh.swipemenu.SwipeMenuCreator;
import cn.wk.libs4a.view.swiperefresh.swipemenu.SwipeMenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FragmentNewPlan extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshSwipeMenuListView mListView;

    /**
     * This list is shared by the adapter, onItemClick and GetList, and rows are only ever appended
     * to it.
     */
    public ArrayList<PlanListBean.PlanItemBean> list = new ArrayList<>();
    private WKAdapter adapter;
    private LinearLayout linear2;
    /**
     * It is created in onCreateView, so it is bound to the thread running that method, and the
     * delayed refresh callbacks run there.
     */
    private Handler mHandler;


    public IApplication app() {
        return IApplication.self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.h_act_plan_list, null);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.wk_pull_refresh_list);
        // The shared layout also holds a plain pull-to-refresh list. It is hidden so that only the
        // swipe-menu list is shown.
        listView.setVisibility(View.GONE);
        mListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.listView);
        adapter = new WKAdapter(context);
        mListView.setOnItemClickListener(this);
        // The adapter is attached before any data exists, so the list shows no rows until GetList
        // appends some.
        mListView.setAdapter(adapter);

        // 允许下拉刷新
        mListView.setPullRefreshEnable(true);
        // 允许加载更多
        mListView.setPullLoadEnable(true);
        // 设置刷新动作的处理
        mListView.setXListViewListener(this);

        mHandler = new Handler();

        // Every swipe menu gets two 90dp items in a fixed order: a grey "Open" text button, then a
        // red button showing only a delete icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(activity);
                // 设置背景
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                // 设置按钮宽度
                openItem.setWidth(dp2px(90));
                // 设置按钮标题
                openItem.setTitle("Open");
                // 设置按钮标题文字大小
                openItem.setTitleSize(18);
                // 设置按钮标题色
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.icon_delete);

                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        linear2 = (LinearLayout) view.findViewById(R.id.linear2);

        // This passes the hosting activity as the task's context, and the task's result handler
        // later fills list and picks which view shows.
        new GetList(activity);

        return view;
    }

    /**
     * Converts using the screen's density, and the cast drops any fraction. At density 2.0, 90dp
     * gives 180px; at 1.33 it gives 119.7, which becomes 119.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Despite the flag's name, true makes the list visible and hides linear2, and false does the
     * reverse.
     */
    private void setLinear(boolean no_list) {
        linear2.setVisibility(!no_list ? View.VISIBLE : View.GONE);
        mListView.setVisibility(no_list ? View.VISIBLE : View.GONE);
    }


    public class WKAdapter extends WKBaseAdapter {

        public WKAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when there is none to reuse. Its holder is stored in the
            // view's tag and read back when the view is recycled. holder is adapter state that is
            // overwritten on every call.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.h_act_plan_list_item, null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WKViewHolder) convertView.getTag();
            }

            @SuppressWarnings("unchecked")
            WKViewHolder<PlanListBean.PlanItemBean> tempHolder = holder;
            // Here position indexes list directly, unlike onItemClick, which subtracts one.
            tempHolder.setData(list.get(position));
            return convertView;
        }
    }

    public WKViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    class MyViewHolder extends WKViewHolder<PlanListBean.PlanItemBean> {

        TextView titleView;
        TextView contactView;
        TextView timeView;

        /**
         * This is never assigned in the constructor, so it stays null.
         */
        SimpleDraweeView imageView;

        public MyViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView_plan_name);
            contactView = (TextView) view.findViewById(R.id.textView_plan_auther);
            timeView = (TextView) view.findViewById(R.id.textView_plan_time);
        }

        @Override
        public void setData(PlanListBean.PlanItemBean bean) {
            titleView.setText(bean.name);
            // Both labels get a fixed prefix; a null name or date string shows as the text "null"
            // after it.
            contactView.setText("投递人: " + bean.startup_user_name);
            timeView.setText("投递时间: " + WKTimeUtils.getDateTime(bean.created_at));

            // picture_url is appended directly to the base image URL, with no separator added
            // between them. The row layout has no picture view, so nothing is loaded then.
            String url = WKApplication.BASE_IMG_URL + bean.picture_url;
            // 加载网络图片
            if (imageView != null) {
                imageView.setImageURI(Uri.parse(url));
            }
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PlanInfoAct.class);
        // position is shifted down by one before indexing, so position 1 opens the first plan.
        intent.putExtra("id", list.get(position - 1).id);
        startActivity(intent);
    }

    @Override
    public void update(IView.SelCategory category1, IView.SelCategory category2) {

    }

    /**
     * Shows the stored refresh time as the list's label, then stops both the refresh spinner and
     * the load-more spinner. Both gesture handlers end here.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(activity));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched here. After 2000 ms the current time is saved as month-day and
        // 24-hour hour:minute, and onLoad shows it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(activity, df.format(new Date()));
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms only the spinners stop, and list is left unchanged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void updateInit() {

    }

    class GetList extends WKAsyncTaskPro {

        public GetList(Context context) {
            super(context, false, false);
        }

        @Override
        protected String doInBackground(boolean... isLocal) {
            // The plans request is sent with an empty first argument and the local flag passed
            // through.
            return app().net.plans("", isLocal);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The anonymous TypeToken keeps the generic type, so Gson can build BaseBean holding a
            // PlanListBean.
            Type cvbType = new TypeToken<BaseBean<PlanListBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<PlanListBean> base;
            // A null or malformed reply, or missing data, throws inside the try and falls back to
            // showing linear2. Found plans are appended to the existing rows.
            try {
                base = gson.fromJson(result, cvbType);
                if (base.data.plans != null && base.data.plans.size() != 0) {
                    // Passing true shows the list and hides linear2, as set up in setLinear.
                    setLinear(true);
                    list.addAll(base.data.plans);
                    adapter.notifyDataSetChanged();
                } else {
                    setLinear(false);
                }
            } catch (Exception e) {
                setLinear(false);
            }
        }

    }

}
