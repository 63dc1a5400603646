/*
 * One tab of a list of service orders, picked by an index from 0 to 4 given at construction. The
 * index selects the kind of orders requested in getData and the empty-list message. getDataBack
 * parses the JSON reply with Gson and appends the orders to listUtils.list, and the list helper
 * builds each row through createViewHolder and MyViewHolder.setData. setData maps each order's
 * serve_state to one of four displays with their action buttons. Tapping a row opens the order
 * detail screen with the order id; the review button opens the review screen.
 */
package cn.wk.apps.act.user.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.order.detail.OrderDetailAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.R;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OrderUIUtils extends Fragment implements
AdapterView.OnItemClickListener,WKListViewInterface{
	
    /**
     * Casts the application context, so it needs the fragment attached to an activity whose
     * application is an IApplication.
     */
    public IApplication app(){
        return (IApplication) getActivity().getApplicationContext();
    }
    
    /**
     * Factory for a tab; idx must be 0 to 4 because it indexes emptyStr and selects the query kind
     * in getData.
     */
    public static OrderUIUtils newInstance(int idx){
        OrderUIUtils study = new OrderUIUtils(idx);
        return study;
    }
    
    /**
     * The tab index is kept in a field rather than fragment arguments; the ValidFragment lint
     * check is suppressed on the class for this constructor.
     */
    public OrderUIUtils(int idx){
        curIdx = idx;
    }
    
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onResume, so onResume can
     * use it.
     */
    public WKListViewUtils<OrderListBean.OrderItemBean, OrderListBean> listUtils;
    @Override
    public void onResume() {
    	super.onResume();
    	Log.i("", "onResume() idx="+curIdx);
    	// Reloads the orders every time the tab becomes visible again.
    	listUtils.updateData();
    }
    
    private int curIdx = 0;
    /**
     * One empty-list message per tab, in the same index order as the kinds chosen in getData.
     */
    private String[] emptyStr = new String[]{
    		"暂无订单","暂无待确认订单","暂无预约处理订单","暂无完成服务订单","暂无服务取消订单"
    };
    // serve_state -> display case used in MyViewHolder.setData
	private Map<String, Integer> serveStateMap = new HashMap<String, Integer>(); {
		// Instance initializer, filled for each fragment. Cancel and book failure both map to 3,
		// which setData handles in its default branch.
		serveStateMap.put("serve_booking", 0);
		serveStateMap.put("serve_booked", 1);
		serveStateMap.put("serve_finish", 2);
		serveStateMap.put("serve_cancel", 3);
		serveStateMap.put("book_failure", 3);//预约失败
	};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// Anonymous subclass of the list helper; init registers this fragment as the
    	// WKListViewInterface that supplies data and row views.
    	listUtils = new WKListViewUtils<OrderListBean.OrderItemBean, OrderListBean>() {};
    	listUtils.init(getActivity(), this);
    	listUtils.listView.setOnItemClickListener(this);
    	listUtils.listView.setBackgroundColor(getResources().getColor(R.color.light_gray));
        listUtils.updateData();
        listUtils.setEmptyView(emptyStr[curIdx]);
		// The pull-to-refresh wrapper, not the inner listView, is the fragment's root view.
		return listUtils.pullRefreshListView;
    }
    
	@Override
	public String getData(boolean... isLocal) {
		// Example: curIdx 3 sends serve_finish and curIdx 0 sends all; an index outside 0 to 4
		// leaves kind empty.
		String kind = "";
		switch (curIdx) {
		case 0:
			kind = "all";
			break;
		case 1:
			kind = "serve_booking";
			break;
		case 2:
			kind = "serve_booked";
			break;
		case 3:
			kind = "serve_finish";
			break;
		case 4:
			kind = "serve_cancel";
			break;

		default:
			break;
		}
		// The isLocal flags are passed straight through to the request.
		return app().net.serve_orders(""+kind, isLocal);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		if(curIdx == 0){
			L.wj("serve_orders all :"+result);
		}
		// TypeToken's anonymous subclass keeps the full generic type, so Gson builds data as an
		// OrderListBean rather than a plain map.
		Type cvbType = new TypeToken<BaseBean<OrderListBean>>(){}.getType();
	    Gson gson = new Gson();
		BaseBean<OrderListBean> base = gson.fromJson(result, cvbType);
		listUtils.bean = base;
		// Appends to listUtils.list, the same list that onItemClick indexes into.
		listUtils.list.addAll(listUtils.bean.data.orders);
		listUtils.adapter.notifyDataSetChanged();
	}

	@Override
	public WKViewHolder createViewHolder(View itemView) {
		return new MyViewHolder(itemView);
	}

	@Override
	public int getItemViewId() {
		return cn.telravio.appserver.R.layout.h_order_list_item;
	}
	
	class MyViewHolder extends WKViewHolder<OrderListBean.OrderItemBean>{
		TextView tv_order_no;
		TextView tv_order_title;
		TextView tv_order_duration;
		TextView tv_order_state;
		TextView tv_description;
		TextView tv_btn1;
		TextView tv_btn2;

		public MyViewHolder(View convernView) {
			tv_order_no = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_order_no);
			tv_order_title = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_order_title);
			tv_order_duration = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_order_duration);
			tv_order_state = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_order_state);
			tv_description = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_order_description);
			tv_btn1 = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_btn1);
			tv_btn2 = (TextView) convernView.findViewById(cn.telravio.appserver.R.id.textView_btn2);
		}
		
		@Override
		public void setData(final OrderListBean.OrderItemBean bean){
			tv_order_no.setText("订单号:"+bean.order_no);
            tv_order_state.setText(bean.serve_state_name);
            // A recycled row starts from the shown, inert buttons that each case then hides or sets.
            tv_btn1.setVisibility(View.VISIBLE);
            tv_btn2.setVisibility(View.VISIBLE);
            tv_btn2.setOnClickListener(null);
            tv_btn2.setClickable(false);
            L.wj("= = =  = =  = =  = =  = =  = = state :"+bean.serve_state);
            // Unboxes the mapped case: serve_booking shows case 0, serve_booked 1, serve_finish 2,
            // and serve_cancel or book_failure fall to default.
            switch (serveStateMap.get(bean.serve_state)) {
            	//预约中
    			case 0:
    				tv_order_title.setText("预约者:"+bean.startup_user);
    				tv_order_duration.setText("预约通话时间:"+WKTimeUtils.getDateTime(bean.created_at));
    				tv_description.setText("付款金额（元）: "+bean.price);
    				// Pending orders show only the second button, labelled as awaiting
    				// confirmation, with no click action.
    				tv_btn1.setVisibility(View.GONE);
    				tv_btn2.setText("待确认");
    				break;
    				//预约成功
    			case 1:
    				tv_order_title.setText("预约者:"+bean.startup_user);
    				tv_order_duration.setText("预约通话时间:"+WKTimeUtils.getDateTime(bean.created_at));
    				tv_description.setText("预约时间 : "+WKTimeUtils.getDateTime(bean.book_at));
    				tv_btn1.setText("取消预约");
    				tv_btn2.setText("标记完成");
    				break;
    				//服务完成
    			case 2:
    				tv_order_title.setText("预约者:"+bean.startup_user);
    				tv_order_duration.setText("预约通话时间:"+WKTimeUtils.getDateTime(bean.created_at));
    				tv_description.setText(bean.finish_user_name +"于"
    						+WKTimeUtils.getDateTime(bean.finish_at, "MM-dd hh:mm:ss")+"标记完成");
    				tv_btn1.setVisibility(View.GONE);
    				// Only reviewed orders get a clickable button; it opens the review screen with
    				// the order id as a string extra.
    				if(bean.review_state){
    					tv_btn2.setVisibility(View.VISIBLE);
    					tv_btn2.setText("查看评价");
    					tv_btn2.setClickable(true);
    					tv_btn2.setOnClickListener(new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    		                    Intent intent = new Intent(getActivity(), OrderReplyAct.class);
    		                    intent.putExtra("id", ""+bean.id);
    		                    startActivity(intent);
    		                }
    					});
    				}else {
    					tv_btn2.setText("未评价");
    					tv_btn2.setClickable(false);
					}
    				break;
    				//服务取消
    			default:
    				tv_order_title.setText("预约者:"+bean.startup_user);
    				tv_order_duration.setText("预约通话时间:"+WKTimeUtils.getDateTime(bean.created_at));
    				tv_description.setText(bean.cancel_user_name + "于"
    						+ WKTimeUtils.getDateTime(bean.cancel_at, "MM-dd hh:mm:ss") + "取消" );
    				tv_btn1.setVisibility(View.GONE);
    				// Cancelled or failed orders show no buttons.
    				tv_btn2.setVisibility(View.GONE);
    				break;
            }
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of listUtils.list, so position 1 maps to the first order.
		final OrderListBean.OrderItemBean bean = listUtils.list.get(position-1);
		Intent intent = new Intent(getActivity(), OrderDetailAct.class);
		intent.putExtra("id", ""+bean.id);
		startActivity(intent);
	}
}
