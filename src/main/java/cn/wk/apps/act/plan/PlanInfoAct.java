/*
 * Shows one plan's details and lets the user mark interest or reveal the plan's contact. onResume
 * reads the plan id from the launching intent and starts GetPlanInfo, whose result fills the views
 * through initViewData. ViewClick starts SignInterestTask or ShowContactTask. These share the
 * activity's id, isShow and isSign fields with initViewData, which sets the starting state the two
 * tasks later update.
 */
package cn.wk.apps.act.plan;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.act.plan.bean.PlanInfoBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.GridViewPlan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PlanInfoAct extends BaseActivity {
	@Bind(R.id.textView_name)
	TextView tv_name;
	@Bind(R.id.gridview)
	GridViewPlan gridview;
	@Bind(R.id.textView_plan_stage)
	TextView tv_plan_stage;
	@Bind(R.id.textView_plan_invest_stage)
	TextView tv_plan_invest_stage;
	@Bind(R.id.textView_plan_city)
	TextView tv_plan_city;
	@Bind(R.id.textView_intro)
	TextView tv_intro;
	@Bind(cn.wk.libs4a.R.id.textView_content)
	TextView tv_content;
	@Bind(R.id.textView_members)
	TextView tv_members;
	@Bind(R.id.textView_about_url)
	TextView tv_about_url;
	@Bind(R.id.textView_sign)
	TextView tv_sign;
	@Bind(R.id.textView_contact)
	TextView tv_contact;
	private LinearLayout linear_files;
	/**
	 * True once the contact is on screen, either from the plan data or from a successful
	 * ShowContactTask; ViewClick then skips further contact requests.
	 */
	boolean isShow = false;
	/**
	 * Current interest state; it drives the sign label and chooses which failure message
	 * SignInterestTask shows.
	 */
	boolean isSign;
	/**
	 * Plan id from the intent extra "id", or 0 when the extra is absent.
	 */
	private int id;
	private boolean interest = false;

	@Override
	public int getLayoutId() {
		return R.layout.c_act_planinfo;
	}

	@OnClick({ R.id.textView_sign, R.id.textView_contact })
	void ViewClick(View v) {
		switch (v.getId()) {
		case R.id.textView_sign: // 标为感兴趣
			// The id is sent as a string; the task's result flips isSign rather than setting it to
			// a requested value.
			new SignInterestTask(ctx, id + "");
			break;
		case R.id.textView_contact: // 查看联系人
			if (!isShow) {
				new ShowContactTask(ctx, id + "");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read and fetched again on every resume, so the screen reloads after returning from
		// another activity.
		id = getIntent().getIntExtra("id", 0);
		new GetPlanInfo(this);
	}

	@Override
	public void initLayoutView() {
		linear_files = (LinearLayout) findViewById(R.id.planinfo_filelinear);
	}

	private void initViewData(final PlanInfoBean bean) {
		tv_name.setText(bean.name);
		tv_plan_stage.setText(bean.plan_stage_name);
		tv_plan_invest_stage.setText(bean.invest_stage_name);
		tv_plan_city.setText(bean.city_name);
		tv_intro.setText(bean.intro);
		tv_content.setText(bean.content);
		// members is rendered as HTML, so markup in it is formatted rather than shown literally.
		tv_members.setText(Html.fromHtml(bean.members));
		tv_about_url.setText(TextUtils.isEmpty(bean.url) ? "无" : "点击查看");
		// The click listener is attached only when url is non-empty, so the "无" label does nothing
		// when tapped.
		if (!TextUtils.isEmpty(bean.url))
			tv_about_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					T.showWJ(ctx, bean.url + "");
				}
			});
		isShow = bean.view_contact;
		// With view_contact true, the name and mobile appear directly; otherwise a tap prompt is
		// shown.
		tv_contact.setText(isShow ? (bean.startup_user_name + " " + bean.startup_user_mobile) : "点击查看联系方式");
		isSign = bean.interest;
		if (isSign) {
			tv_sign.setText("取消感兴趣");
		} else {
			tv_sign.setText("标记感兴趣");
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ctx, cn.wk.libs4a.R.layout.simple_grid_item_lay, bean.plan_field_names);
		gridview.setAdapter(arrayAdapter);
		interest = bean.interest;
		// assets must be non-null here; an empty list adds no file rows.
		if (bean.assets.size() != 0) {
			new PlanInfoUiUtils(ctx).addFileLayout(linear_files, bean.assets);
		}
	}

	class GetPlanInfo extends WKAsyncTaskPro {
		public GetPlanInfo(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.plan(id + "");
		}

		@Override
		protected void doOnPostExecute(String result, boolean load) {
			Type type = new TypeToken<BaseBean<PlanInfoBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<PlanInfoBean> base = gson.fromJson(result, type);
			// Success requires a parsed body with status 0 and non-null data; anything else shows
			// a failure toast.
			if (base != null && base.status == 0 && base.data != null) {
				initViewData(base.data);
			} else {
				T.showShort(ctx, "获取计划失败");
			}
		}
	}

	/**
	 * 查看联系方式
	 */
	class ShowContactTask extends WKAsyncTaskPro {
		private String showId;

		public ShowContactTask(Context context, String id) {
			super(context);
			showId = id;
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.viewContact(showId);
		}

		@Override
		protected void doOnPostExecute(String result, boolean load) {
			L.wj("result :" + result);
			Type type = new TypeToken<BaseBean<ContactBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<ContactBean> base = gson.fromJson(result, type);

			// On status 0, isShow becomes true, so later taps on the contact view send no new
			// request.
			if (base.status == 0) {
				isShow = true;
				tv_contact.setText(base.data.name + " " + base.data.mobile);
			} else {
				T.showShort(ctx, "获取联系人失败");
			}
		}
	}

	/**
	 * 标为感兴趣
	 * **/
	class SignInterestTask extends WKAsyncTaskPro {
		private String id;

		public SignInterestTask(Context context, String id) {
			super(context);
			this.id = id;
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.serve_user_plan_sign_interest(id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean load) {
			L.wj("result :" + result);
			Type type = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, type);
			if (base.status == 0) {
				// The request carries only the id and params, so the local flag is flipped after
				// each success to track the new state; a failure leaves isSign unchanged and picks
				// its message from it.
				if (!isSign) {
					isSign = true;
					tv_sign.setText("取消感兴趣");
				} else {
					isSign = false;
					tv_sign.setText("标为感兴趣");
				}

			} else {
				if (!isSign) {
					T.showWJ(ctx, "标记为感兴趣失败");
				} else {
					T.showWJ(ctx, "取消感兴趣失败");
				}

			}
		}
	}
}
