/*
 * Collects a service provider's fee, weekly service count and withdrawal account details, checks
 * them and submits them to the server. When the layout is set up, the level name from the
 * launching intent fills the intro text and the title, and GetPriceTxt loads the price ceiling
 * into priceSum and the price hint. A click on complete_btn runs checkEdit, which copies the field
 * texts into the *Str fields only when every check passes; PatchAsyn then sends those cached
 * values. A click on knowserve_btn loads the fee page into pageStr and shows it in a full-screen
 * popup through showPage.
 */
package cn.wk.apps.account.attest;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.act.user.finance.ServiceBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CompleteAttestInfoAct extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.level_txt)
	TextView level_txt;
	@Bind(R.id.price)
	EditText price;
	@Bind(R.id.daily_count)
	EditText daily_count;
	@Bind(R.id.withdrawal_no)
	EditText withdrawal_no;
	@Bind(R.id.withdrawal_name)
	EditText withdrawal_name;
	@Bind(R.id.account_password)
	EditText account_password;
	@Bind(R.id.account_password2)
	EditText account_password2;
	/**
	 * HTML of the fee explanation page, set by GetPageTxt just before showPage renders it.
	 */
	public String pageStr = "";
	/**
	 * Snapshots of the inputs, taken by checkEdit on success; PatchAsyn reads these and not the
	 * widgets.
	 */
	String priceStr, daily_countStr, withdrawal_noStr, withdrawal_nameStr,account_passwordStr;
	/**
	 * Price ceiling from the server. It stays 0 until GetPriceTxt succeeds, so until then every
	 * price of 1 or more fails the ceiling check in checkEdit.
	 */
	int priceSum = 0;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_complete;
	}

	@Override
	public void initLayoutView() {
		level_txt
				.setText("通过审核以及沟通，您的初始等级为 "
						+ getIntent().getStringExtra("serve_user_level_name")
						+ " ，完善信息后您将能够为创业者提供服务");
		getHeader().setTitle(getIntent().getStringExtra("serve_user_level_name"));
		// The ceiling is requested as soon as the layout is ready, so the hint and checkEdit have
		// a limit to use.
		new GetPriceTxt(ctx);
	}
	
	/**
	 * An empty body that does not call super stops the back key from closing the screen; here the
	 * screen closes through finish() after a successful submit.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.knowserve_btn:
			new GetPageTxt(ctx);
			break;
		case R.id.complete_btn:
			if (checkEdit()) {
				new PatchAsyn(ctx);
			}
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own toast. Price
	 * must be present, numeric, at least 1 and at most priceSum; the weekly count must be an
	 * integer from 0 to 50; the account number and name must be present; the password must have at
	 * least 6 characters and match its confirmation. Example with priceSum 200: price "250"
	 * parses, but 250 > 200, so the ceiling toast shows and false is returned.
	 */
	private boolean checkEdit() {
		if (TextUtils.isEmpty(price.getText())) {
			WKApplication.showToast("请填写服务收费");
			return false;
		} else if (!parses(price.getText().toString(), false)) {
			WKApplication.showToast("请填写服务收费");
			return false;
		} else if (Float.valueOf(price.getText().toString()) < 1) {
			WKApplication.showToast("服务收费必须不小于 1 元");
			return false;
		} else if (Float.valueOf(price.getText().toString()) > priceSum) {
			WKApplication.showToast("您的服务收费不得大于 " + priceSum + " 元");
			return false;
		} else if (TextUtils.isEmpty(daily_count.getText())) {
			WKApplication.showToast("请填写每周服务次数");
			return false;
		} else if (!parses(daily_count.getText().toString(), true)) {
			WKApplication.showToast("每周服务次数为 0 至 50 次");
			return false;
		} else if (!(Integer.valueOf(daily_count.getText().toString()) >= 0 && Integer
				.valueOf(daily_count.getText().toString()) <= 50)) {
			WKApplication.showToast("每周服务次数为 0 至 50 次");
			return false;
		} else if (TextUtils.isEmpty(withdrawal_no.getText())) {
			WKApplication.showToast("请填写提现账号");
			return false;
		} else if (TextUtils.isEmpty(withdrawal_name.getText())) {
			WKApplication.showToast("请填写支付宝姓名");
			return false;
		} else if (TextUtils.isEmpty(account_password.getText())) {
			WKApplication.showToast("请填写提现密码");
			return false;
		} else if (account_password.getText().toString().length() < 6) {
			WKApplication.showToast("请填写6-18位的提现密码");
			return false;
		} else if (!account_password.getText().toString()
				.equals(account_password2.getText().toString())) {
			WKApplication.showToast("请重新确认提现密码");
			return false;
		}else{
			// Values are copied only after every check passes, so PatchAsyn never sends a partly
			// checked set.
			priceStr=price.getText().toString();
			daily_countStr=daily_count.getText().toString();
			withdrawal_noStr=withdrawal_no.getText().toString();
			withdrawal_nameStr=withdrawal_name.getText().toString();
			account_passwordStr=account_password.getText().toString();
			return true;
		}
	}

	/**
	 * Tells whether s parses as an Integer (integer true) or as a Float, treating
	 * NumberFormatException as failure; "3.5" passes as a float but not as an integer.
	 */
	private static boolean parses(String s, boolean integer) {
		try {
			if (integer) {
				Integer.valueOf(s);
			} else {
				Float.valueOf(s);
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	class PatchAsyn extends WKAsyncTaskPro {

		public PatchAsyn(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Sends the values cached by checkEdit, with the price as the text the user typed
			// rather than the parsed float.
			return app().net.serve_user_finance("" + priceStr,
					daily_countStr, withdrawal_noStr,
					withdrawal_nameStr, account_passwordStr);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isExec) {
			Type type = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, type);
			// Status 0 means success: the user's serve_finance_info flag is set to "true", then
			// finish() closes the screen. Any other status keeps the screen open and shows the
			// server's message.
			if(base.status==0){
				WKApplication.showToast("提交成功");
				app().user.serve_finance_info = "true";
				finish();
			}else{
				WKApplication.showToast("提交失败"+base.message);
			}
		}
	}

	class GetPriceTxt extends WKAsyncTaskPro {

		public GetPriceTxt(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.serve_user_finance();
		}

		@Override
		protected void doOnPostExecute(String result, boolean isExec) {
			Type type = new TypeToken<BaseBean<ServiceBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<ServiceBean> base = gson.fromJson(result, type);
			// With a nonzero status, priceSum and the hint are left unchanged.
			if (base.status == 0) {
				ServiceBean.FinanceBean serve_user_finance = base.data.serve_user_finance;
				// The cast drops any fraction: a price_limit of 200.9 gives priceSum 200 and the
				// hint "1－200元/次".
				priceSum = (int) serve_user_finance.price_limit;
				price.setHint("1－" + priceSum + "元/次");
			}
		}
	}

	class GetPageTxt extends WKAsyncTaskPro {

		public GetPageTxt(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Requests the page keyed serve_fee, passing the task's flags through.
			return app().net.pages("serve_fee", params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isExec) {
			Type type = new TypeToken<BaseBean<PageBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<PageBean> base = gson.fromJson(result, type);
			if (base.status == 0) {
				// pageStr must be set before showPage, which reads it.
				pageStr = base.data.page.content;
				showPage();
			} else {
				WKApplication.showToast("请重新获取收费信息");
			}
		}
	}

	/**
	 * Holds the open popup so the header's click listener can dismiss it; each showPage call
	 * replaces it with a new window.
	 */
	private PopupWindow popSelection;

	private void showPage() {
		View sView = View.inflate(ctx, R.layout.c_attest_description, null);
		TextView txtView = (TextView) sView.findViewById(R.id.txt);
		// Carriage returns are stripped before the HTML is parsed.
		txtView.setText(Html.fromHtml(pageStr.replace("\r", "")));
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		WKHeader popup_header = (WKHeader) sView.findViewById(R.id.popup_header);
		popup_header.setTitle("了解收费");

		popup_header.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popSelection != null) {
					popSelection.dismiss();
				}
			}
		}, null, null);
		// A background drawable, together with outside-touchable and focusable, lets a touch
		// outside the popup or the back key dismiss it.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setAnimationStyle(R.style.popup_anim_style);
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);

		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
}
