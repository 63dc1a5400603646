/*
 * Shows the user's to-do orders in a pull-to-refresh list that is driven by WKListViewUtils. That
 * helper calls back into getData for the raw reply, getDataBack to parse it, and createViewHolder
 * and getItemViewId to build rows. initLayoutView sizes the empty panel and builds the helper, and
 * onResume asks the helper to reload. Tapping an order opens OrderDetailAct with the order id
 * passed as a string extra named "id". When TestConstants.testData is set, the parsed reply is
 * ignored and three sample rows are shown instead.
 */
package cn.wk.apps.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.TestConstants;
import cn.wk.apps.act.home.bean.ToDoListResponseBean;
import cn.wk.apps.act.user.order.detail.OrderDetailAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HomeAct extends BaseActivity implements WKListViewInterface, AdapterView.OnItemClickListener {

    /**
     * These four view fields are filled by HomeAct$$ViewBinder and set back to null on unbind.
     */
    @Bind(R.id.listview1)
    PullToRefreshListView listView;

    @Bind(R.id.img_empty)
    ImageView img_empty;

    @Bind(R.id.tv_empty)
    TextView tv_empty;

    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Stays null until initLayoutView runs, and both onResume and the data callbacks dereference
     * it.
     */
    private WKListViewUtils<ToDoListResponseBean.ToDoResponseBean, ToDoListResponseBean> listViewUtils;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public int getLayoutId() {
        return R.layout.s_act_home;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initLayoutView having already created listViewUtils; otherwise this line
        // throws.
        listViewUtils.updateData();
    }

    @Override public void initLayoutView() {
        updateEmpty();
        listViewUtils = new WKListViewUtils<ToDoListResponseBean.ToDoResponseBean, ToDoListResponseBean>() {
        };
        // This hands the helper this activity as the callback source for data, rows and item
        // layout.
        listViewUtils.init(ctx, this, listView);
        listViewUtils.listView.setBackgroundColor(getResources().getColor(cn.wk.libs4a.R.color.light_gray));
        // Row taps reach onItemClick, and each row's ll_item also carries its own click listener
        // set in setData.
        listViewUtils.listView.setOnItemClickListener(this);
    }

    /**
     * 更新暂未页面
     */
    private void updateEmpty() {
        // Sizes the empty panel from the screen width, so a width of 1080 gives a 540 by 540 image
        // and a text block 720 wide.
        img_empty.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
        tv_empty.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override public String getData(boolean... isLocal) {
        // isLocal is ignored, so every load goes through the same network call.
        return app().net.serve_ordersTodo();
    }

    @Override public void getDataBack(String result, boolean isLocal) {
        // In test mode the reply string is never parsed, and the sample rows are added on every
        // load.
        if (TestConstants.testData) {
            testData();
            return;
        }
        Type cvbType = new TypeToken<BaseBean<ToDoListResponseBean>>() {}.getType();
        Gson gson = new Gson();
        BaseBean<ToDoListResponseBean> base = gson.fromJson(result, cvbType);
        // Orders are shown only when data is present, status is 0 and there is at least one order.
        // data is checked first so the later reads do not touch a null.
        if (base.data != null && base.status == 0 && base.data.orders.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            // New orders are appended after the rows already in the list rather than replacing
            // them.
            listViewUtils.list.addAll(base.data.orders);
            listViewUtils.adapter.notifyDataSetChanged();
        } else {
            // Only the empty panel is shown here; rows from earlier loads stay in the list.
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TODO testing
     */
    private void testData() {
        ll_empty.setVisibility(View.GONE);
        // Unlike the parsed path, this also forces the list itself to be visible.
        listView.setVisibility(View.VISIBLE);
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.adapter.notifyDataSetChanged();
    }

    @Override public WKViewHolder createViewHolder(View parentView) {
        return new MyViewHolder(parentView);
    }

    class MyViewHolder extends WKViewHolder<ToDoListResponseBean.ToDoResponseBean> {
        TextView tv_title;

        TextView tv_start;

        LinearLayout ll_item;

        public MyViewHolder(View parentView) {
            // The title id comes from the library's resources, while the other two ids come from
            // the app's own.
            tv_title = (TextView) parentView.findViewById(cn.wk.libs4a.R.id.textView_title);
            tv_start = (TextView) parentView.findViewById(R.id.textView_start_time);
            ll_item = (LinearLayout) parentView.findViewById(R.id.ll_item);
        }

        @Override public void setData(final ToDoListResponseBean.ToDoResponseBean toDoResponseBean) {
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of passing null.
            tv_title.setText("" + toDoResponseBean.title);
            tv_start.setText("" + WKTimeUtils.getDateTime(toDoResponseBean.book_at));
            // The bean parameter is final so the click listener can capture it. Each bind replaces
            // the listener, so a recycled row opens the order it currently shows.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(ctx, OrderDetailAct.class);
                    // The int id is passed as a string, so an id of 42 becomes "42".
                    intent.putExtra("id", ""+toDoResponseBean.id);
                    startActivity(intent);
                }
            });
        }
    }

    @Override public int getItemViewId() {
        return R.layout.h_act_serve_list_item;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows a short message with the tapped position before navigating.
        cn.telravio.app.wklib4a.utils.T.showWJ(ctx, "item clicked position " + position);
        // position is shifted down by one before indexing, so position 1 opens the first order.
        ToDoListResponseBean.ToDoResponseBean b = listViewUtils.list.get(position - 1);
        Intent intent = new Intent(ctx, OrderDetailAct.class);
        intent.putExtra("id", ""+b.id);
        startActivity(intent);
    }


}
