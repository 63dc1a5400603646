/*
 * Shows a list of plans from app().net.serve_user_plans_interests, or a placeholder panel when the
 * current user lacks an "InvestUserVerify" verification. WKListViewUtils drives the list. It is
 * built in onCreateView with this fragment as its callback. getData supplies the raw response,
 * getDataBack parses it into listUtils.list, and createViewHolder with getItemViewId render each
 * row. onResume asks listUtils to refresh, and onItemClick opens PlanInfoAct with the tapped
 * plan's id.
 */
package cn.wk.apps.act.plan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressLint("ValidFragment")
public class Fragment_Plan_like extends BaseFragment implements WKListViewInterface, AdapterView.OnItemClickListener {
	/**
	 * Placeholder panel shown instead of the list when the user is not verified; getDataBack and
	 * setLinear toggle it.
	 */
	private LinearLayout linear2;

	public IApplication app() {
		return IApplication.self;
	}

	@Override
	public void update(BaseFragment.IView.SelCategory category1, BaseFragment.IView.SelCategory category2) {
	}

	@Override
	public void updateInit() {
	}

	private PullToRefreshListView pullToRefreshListView;
	private WKListViewUtils<PlanListBean.PlanItemBean, PlanListBean> listUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.h_act_plan_list, null);
		linear2 = (LinearLayout) view.findViewById(R.id.linear2);

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.wk_pull_refresh_list);
		// Created as an anonymous subclass, which records the two type arguments in its class
		// signature, the same pattern as Gson's TypeToken.
		listUtils = new WKListViewUtils<PlanListBean.PlanItemBean, PlanListBean>() {
		};
		// This fragment is the WKListViewInterface handed to listUtils, which is how getData and
		// the other overrides below are reached.
		listUtils.init(getActivity(), this, pullToRefreshListView);
		listUtils.listView.setOnItemClickListener(this);
		listUtils.setEmptyImg(R.drawable.ico_empty_pb_s);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so returning from PlanInfoAct requests
		// the data again.
		listUtils.updateData();
	}

	@Override
	public String getData(boolean... load) {
		// Forwards the load flags unchanged and returns the raw response string that getDataBack
		// parses.
		return app().net.serve_user_plans_interests(load);
	}

	@Override
	public void getDataBack(String result, boolean load) {
		listUtils.adapter.notifyDataSetChanged();
		Type baseType = new TypeToken<BaseBean<PlanListBean>>() {
		}.getType();
		Gson gson = new Gson();
		BaseBean<PlanListBean> base = gson.fromJson(result, baseType);
		// The list is shown only when a user exists with a non-empty verify_id and a verify_type
		// of exactly "InvestUserVerify"; any other case, including no user, shows linear2 and adds
		// nothing to the list.
		if (app().user == null || app().user.verify == null || TextUtils.isEmpty(app().user.verify.verify_id) || !app().user.verify.verify_type.equals("InvestUserVerify")) {
			linear2.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		} else {
			linear2.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			try {
				// A null base or data throws here and is caught below; an empty plans list returns
				// early, so listUtils.list keeps its earlier items.
				if (base.data.plans == null || base.data.plans.size() == 0) {
					return;
				}
				listUtils.bean = base;
				// New plans are appended to the existing list; nothing in this method clears it.
				listUtils.list.addAll(listUtils.bean.data.plans);

				listUtils.adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * true shows the list and hides linear2; false does the opposite, matching the two branches in
	 * getDataBack.
	 */
	private void setLinear(boolean isList) {
		linear2.setVisibility(isList ? View.GONE : View.VISIBLE);
		pullToRefreshListView.setVisibility(isList ? View.VISIBLE : View.GONE);
	}

	@Override
	public WKViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PlanInfoAct.class);
		// The position is offset by one, so the row at position 1 maps to listUtils.list index 0
		// and position 0 is treated as a non-item row.
		intent.putExtra("id", listUtils.list.get(position - 1).id);
		startActivity(intent);
	}

	@Override
	public int getItemViewId() {
		return R.layout.h_act_plan_list_item;
	}

	class MyViewHolder extends WKViewHolder<PlanListBean.PlanItemBean> {

		/***
		 * 
		 * textView_plan_name
		 * 
		 * textView_plan_auther
		 * 
		 * textView_plan_time
		 * 
		 * textView_plan_fields
		 */

		TextView tv_name, tv_author, tv_time, tv_fields;

		public MyViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.textView_plan_name);
			tv_author = (TextView) view.findViewById(R.id.textView_plan_auther);
			tv_time = (TextView) view.findViewById(R.id.textView_plan_time);
			tv_fields = (TextView) view.findViewById(R.id.textView_plan_fields);
		}

		@Override
		public void setData(PlanListBean.PlanItemBean bean) {
			tv_name.setText(bean.name);
			tv_author.setText(bean.startup_user_name);
			tv_time.setText(WKTimeUtils.getDateTime(bean.created_at));
			StringBuilder stringBuilder = new StringBuilder();
			// Joins field names with two trailing spaces each, so ["A", "B"] becomes "A  B  ";
			// plan_field_names must not be null.
			for (int i = 0; i < bean.plan_field_names.size(); i++) {
				stringBuilder.append(bean.plan_field_names.get(i) + "  ");
			}
			tv_fields.setText(stringBuilder);
		}
	}
}
