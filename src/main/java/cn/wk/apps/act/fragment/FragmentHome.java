/*
 * Shows the home tab's pull-to-refresh list of to-do orders and opens OrderDetailAct for a tapped
 * entry. WKListViewUtils owns the row list and adapter: initView hands it this fragment as its
 * WKListViewInterface, whose getData, getDataBack, createViewHolder and getItemViewId supply
 * requests, parsing and rows, and onResume asks it to refresh. When TestConstants.testData is set,
 * three sample entries replace the server reply.
 */
package cn.wk.apps.act.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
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

public class FragmentHome extends TabBaseFragment implements WKListViewInterface, AdapterView.OnItemClickListener {

    @Bind(R.id.listview1)
    PullToRefreshListView listView;

    private WKListViewUtils<ToDoListResponseBean.ToDoResponseBean, ToDoListResponseBean> listViewUtils;

    @Override
    public void onResume() {
        super.onResume();
        // listViewUtils is only created in initView, so this call depends on initView having run
        // before the first resume.
        listViewUtils.updateData();
    }

    @Override
    public View layoutView() {
        return LayoutInflater.from(context).inflate(R.layout.s_act_home, null);
    }

    @Override
    public void initView(View view) {

        // The empty body makes an anonymous subclass, which keeps both type arguments in its
        // generic superclass, the same technique TypeToken uses below.
        listViewUtils = new WKListViewUtils<ToDoListResponseBean.ToDoResponseBean, ToDoListResponseBean>() {
        };

        // Passes this fragment as the WKListViewInterface and listView as the view to manage; the
        // calls after this use the list view and adapter it sets up.
        listViewUtils.init(context, this, listView);
        listViewUtils.listView.setBackgroundColor(getResources().getColor(cn.wk.libs4a.R.color.light_gray));
        listViewUtils.listView.setOnItemClickListener(this);
        listViewUtils.setEmptyImg(R.drawable.ico_empty_daiban);
    }

    @Override
    public String getData(final boolean... isLocal) {
        // Returns the raw reply of the orders-to-do request as a string; the isLocal flags are not
        // used.
        return app().net.serve_ordersTodo();
    }

    @Override
    public void getDataBack(String result, final boolean isLocal) {

        // In test mode the server result is ignored and sample rows are added instead.
        if (TestConstants.testData) {
            testData();
        } else {
            Type cvbType = new TypeToken<BaseBean<ToDoListResponseBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<ToDoListResponseBean> base = gson.fromJson(result, cvbType);

            // Rows are added only when data is present, status is 0 and at least one order came
            // back; any other reply leaves the list unchanged. New orders are appended, so rows
            // already in the list stay.
            if (base.data != null && base.status == 0 && base.data.orders.size() > 0) {
                listViewUtils.list.addAll(base.data.orders);
                listViewUtils.adapter.notifyDataSetChanged();
            }
        }
    }

    private void testData() {
        listView.setVisibility(View.VISIBLE);

        // Each call builds a fresh sample entry, giving three identical rows before
        // notifyDataSetChanged redraws.
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.list.add(new ToDoListResponseBean().testBean());
        listViewUtils.adapter.notifyDataSetChanged();
    }

    @Override
    public WKViewHolder createViewHolder(View arg1) {
        return new MyViewHolder(arg1);
    }

    @Override
    public int getItemViewId() {
        // This row layout must contain the three views MyViewHolder looks up.
        return R.layout.h_act_serve_list_item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        T.showWJ(context, "item clicked position "+position);
        // The minus one maps list-view positions onto data indices, which sit one row behind; e.g.
        // position 3 reads list index 2.
        ToDoListResponseBean.ToDoResponseBean b = listViewUtils.list.get(position-1);
        //跳转详情页
        Intent intent = new Intent(context, OrderDetailAct.class);
        // The id is sent as a String extra under the key "id"; appending "" does the conversion.
        intent.putExtra("id", b.id+"");
        startActivity(intent);
    }

    /**
     * Holds one row's views; each setData call rewrites the texts and replaces the row's click
     * listener, so a reused row opens the entry it currently shows.
     */
    class MyViewHolder extends WKViewHolder<ToDoListResponseBean.ToDoResponseBean> {
        TextView tv_title, tv_start;
        LinearLayout ll_item;
        public MyViewHolder(View parentView) {
            super();
            // The title id comes from the library's R and the others from the app's R, so the row
            // layout must define all three.
            tv_title = (TextView) parentView.findViewById(cn.wk.libs4a.R.id.textView_title);
            tv_start = (TextView) parentView.findViewById(R.id.textView_start_time);
            ll_item = (LinearLayout)parentView.findViewById(R.id.ll_item);
        }

        @Override
        public void setData(final ToDoListResponseBean.ToDoResponseBean toDoResponseBean) {
            // Appending "" turns a null title into the text "null" instead of failing.
            tv_title.setText(toDoResponseBean.title + "");
            tv_start.setText(WKTimeUtils.getDateTime(toDoResponseBean.book_at) + "");
            // Because ll_item has its own click listener, taps on it are handled here using the
            // bound entry's id rather than by onItemClick's position lookup.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情页
                    Intent intent = new Intent(context, OrderDetailAct.class);
                    intent.putExtra("id", toDoResponseBean.id + "");
                    startActivity(intent);
                }
            });
        }
    }
}
