/*
 * Shows the user's withdrawal records as a paged pull-to-refresh list. WKListViewUtils drives
 * loading: it calls getData for the current page and size, and getDataBack parses the response and
 * appends its rows. Rows are built through createViewHolder and getItemViewId, and MyViewHolder
 * fills each one and colours its status. The list is reloaded on restart.
 */
package cn.wk.apps.act.user.finance;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.act.user.finance.FinanceListBean.FinanceBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 提现列表
 */
public class FinanceListAct extends BaseActivity implements OnItemClickListener, WKListViewInterface {

	public WKListViewUtils<FinanceBean, FinanceListBean> listUtils;

	@Override
	public int getLayoutId() {
		return R.layout.v2_act_user_finance_list;
	}

	@Override
	public void initLayoutView() {
		getHeader().setTitle("提现列表");
		getHeader().setTitleImage(0);// 隐藏图标

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);

		listUtils = new WKListViewUtils<FinanceListBean.FinanceBean, FinanceListBean>() {
		};
		// With the check enabled, the given message is shown when no rows come back.
		listUtils.setCheckNoData(true, "暂无数据");
		// Passing this registers the activity as the WKListViewInterface whose getData,
		// getDataBack and view-holder methods the utility calls.
		listUtils.init(ctx, this, pullToRefreshListView);
		listUtils.listView.setOnItemClickListener(this);
		listUtils.updateData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the user comes back to this screen, for example after a new withdrawal.
		listUtils.updateData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public String getData(boolean... isLocal) {
		// The page number and page size are turned into strings by concatenation before they go to
		// the request.
		return app().net.withdrawals_list(listUtils.page + "", listUtils.pageCount + "", isLocal);
	}

	@Override
	public void getDataBack(String result, boolean isLocal) {
		Type cvbType = new TypeToken<BaseBean<FinanceListBean>>() {
		}.getType();
		Gson gson = new Gson();
		BaseBean<FinanceListBean> base = gson.fromJson(result, cvbType);

		// The whole response is stored as the utility's current bean, while the rows are appended
		// to the existing list instead of replacing it.
		listUtils.bean = base;
		listUtils.list.addAll(((FinanceListBean) listUtils.bean.data).withdrawals);
		listUtils.adapter.notifyDataSetChanged();
	}

	@Override
	public WKViewHolder createViewHolder(View view) {
		return new MyViewHolder(view);

	}

	@Override
	public int getItemViewId() {
		return R.layout.v2_act_user_finance_list_item;
	}

	class MyViewHolder extends WKViewHolder<FinanceListBean.FinanceBean> {

		TextView txt_no, txt_money, txt_time, txt_info;

		public MyViewHolder(View view) {
			txt_no = (TextView) view.findViewById(R.id.txt_no);
			txt_money = (TextView) view.findViewById(R.id.txt_money);
			txt_time = (TextView) view.findViewById(R.id.txt_time);
			txt_info = (TextView) view.findViewById(R.id.txt_info);
		}

		@Override
		public void setData(FinanceBean bean) {
			txt_no.setText("提现单号：" + bean.batch_no);
			txt_money.setText("提现金额：" + bean.amount);
			// withdrawal_at is passed to WKTimeUtils.getDateTime for display instead of being
			// shown raw.
			txt_time.setText("申请时间：" + WKTimeUtils.getDateTime(bean.withdrawal_at));
			txt_info.setText("" + bean.state_name);
			// Only the state "apply" is shown in red; every other state is shown in grey.
			if (bean.state.equals("apply")) {
				txt_info.setTextColor(Color.parseColor("#e73a47"));
			} else {
				txt_info.setTextColor(Color.parseColor("#bebebe"));
			}
		}
	}

}
