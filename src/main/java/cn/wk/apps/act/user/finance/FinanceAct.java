/*
 * Runs the withdrawal screen. On each resume it re-attaches listeners and fetches the withdrawal
 * limits and account. The response fills min, enable and info and sets the hints. Watchers on the
 * amount and password fields re-check those limits and enable the withdraw button only for a valid
 * amount and a non-empty password. A successful withdrawal fetches the limits again, which clears
 * both fields.
 */
package cn.wk.apps.act.user.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.ActProtocol;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.act.user.setting.ModifyFinanceCountAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FinanceAct extends BaseActivity {

	@Bind(R.id.txt_zhifubao)
	TextView txt_zhifubao;
	@Bind(R.id.txt_zhifubao_name)
	TextView txt_zhifubao_name;
	@Bind(R.id.et_tixian_jine)
	EditText et_tixian_jine;

	@Bind(R.id.et_tixian_mima)
	EditText et_tixian_mima;
	@Bind(R.id.btn_tixian)
	Button btn_tixian;
	@Bind(R.id.btn_change)
	TextView btn_change;
	@Bind(R.id.txt_tixian_info)
	View txt_tixian_info;

	/**
	 * The watchers are kept in fields because initUI runs on every resume: the old watcher is
	 * removed before a new one is added, otherwise each resume would stack another watcher on the
	 * same field.
	 */
	private TextWatcher mimaWatcher, jineWatcher;

	@Override
	public int getLayoutId() {
		return R.layout.v2_act_user_finance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Building the UI here instead of once at creation means returning from the account-change
		// screen fetches the withdrawal info again.
		initUI();
	}

	private void initUI() {
		// The response is parsed in GetTixianInfo.doOnPostExecute, which passes it to updateUI.
		new GetTixianInfo(ctx);// 获取提现信息

		btn_tixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TixianTask reads the amount and password text when it runs, so the values sent
				// are whatever the fields hold at that moment.
				new TixianTask(ctx);

			}
		});
		btn_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx, ModifyFinanceCountAct.class));

			}
		});
		et_tixian_mima.removeTextChangedListener(mimaWatcher);
		mimaWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any password edit re-evaluates the button, so clearing the password disables
				// withdrawal even if the amount is valid.
				checkCanTixian();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		et_tixian_mima.addTextChangedListener(mimaWatcher);
		et_tixian_jine.removeTextChangedListener(jineWatcher);
		jineWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming runs before the check so the button state reflects the shortened
				// amount. Deleting from s makes the watcher fire again, so extra decimals are
				// removed one per pass: "1.2345" becomes "1.235", then "1.23".
				formatValue(s);
				checkCanTixian();
			}

		};
		et_tixian_jine.addTextChangedListener(jineWatcher);
		txt_tixian_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ActProtocol.TYPE is a static field, so it is assigned before startActivity in
				// order to be set when ActProtocol runs.
				ActProtocol.TYPE = 200;
				startActivity(new Intent(ctx, ActProtocol.class));
			}
		});

	}

	@Override
	public void initLayoutView() {
		// The header's right button opens the list of past withdrawals.
		getHeader().setRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FinanceAct.this, FinanceListAct.class));
			}
		});
	}

	/**
	 * 保留2位小数.此方法当用户输入数值时，格式化数值.
	 * 
	 * @param s
	 */
	private void formatValue(Editable s) {
		String temp = s.toString();

		// Only a dot after the first character triggers trimming; with a leading dot such as
		// ".123", posDot is 0 and the text is left unchanged.
		int posDot = temp.indexOf(".");

		if (posDot > 0) {
			if (temp.length() - posDot - 1 > 2) {
				// Removes the single character at the third decimal place; further digits are
				// handled by the repeated watcher calls.
				s.delete(posDot + 3, posDot + 4);

			}
		}
	}

	/**
	 * 检测是否可以提现
	 * 
	 * @return
	 */
	private boolean checkCanTixian() {

		boolean b = true;

		try {
			String num = et_tixian_jine.getText().toString();
			// An empty or non-numeric amount throws here and lands in the catch, which disables
			// the button.
			double numDouble = Double.valueOf(num);
			// The allowed range is inclusive: with min 10 and enable 50, both 10 and 50 pass while
			// 9.99 fails. Both limits stay 0 until updateUI runs, so before then only an amount of
			// 0 is in range.
			if (numDouble < min || numDouble > enable) {
				b = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		if (TextUtils.isEmpty(et_tixian_mima.getText())) {
			b = false;
		}
		btn_tixian.setEnabled(b);

		return b;
	}

	/**
	 * These limits are written by updateUI from the server response and read by checkCanTixian on
	 * every edit.
	 */
	double min, enable;
	public withdrawal_info info;

	private void updateUI(withdrawal_info info) {
		// Clearing the fields fires the watchers, which check against the old limits because min
		// and enable are only updated on the next lines; the explicit disable below settles the
		// button state either way.
		et_tixian_jine.setText("");
		et_tixian_mima.setText("");
		min = info.withdrawal_info.min_amount;
		enable = info.withdrawal_info.enable_amount;
		this.info = info;
		txt_zhifubao.setText(info.withdrawal_info.account_no);
		txt_zhifubao_name.setText(info.withdrawal_info.account_name);

		// When the available balance is below the minimum, for example min 100 and enable 30, both
		// inputs are locked so no withdrawal can be entered.
		boolean canTixian = enable >= min;
		et_tixian_jine.setEnabled(canTixian);
		et_tixian_mima.setEnabled(canTixian);

		btn_tixian.setEnabled(false);

		// The hint depends on the limits: equal values such as 50 and 50 show one amount, enable
		// below min shows the minimum, and otherwise the range is shown as "10.0-50.0" from double
		// concatenation.
		if (min == enable) {
			et_tixian_jine.setHint("提现金额：" + min);
		} else if (enable < min) {
			et_tixian_jine.setHint("最小提现金额：" + min);
		} else {
			et_tixian_jine.setHint("提现范围：" + min + "-" + enable);
		}
	}

	/**
	 * Fetches the withdrawal info in the background. A status of 0 feeds updateUI; any other
	 * status shows the server's message.
	 */
	class GetTixianInfo extends WKAsyncTaskPro {

		public GetTixianInfo(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return FinanceAct.this.app().net.withdrawals_info();
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// The TypeToken keeps the generic argument so Gson builds data as a withdrawal_info
			// rather than a generic map.
			Type cvbType = new TypeToken<BaseBean<withdrawal_info>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<withdrawal_info> base = gson.fromJson(result, cvbType);

			if (base.status == 0) {
				updateUI(base.data);
			} else {
				WKApplication.showToast("" + base.message);
			}

		}
	}

	/**
	 * Submits a withdrawal with the entered amount and password, then reports the outcome in a
	 * toast.
	 */
	class TixianTask extends WKAsyncTaskPro {
		public TixianTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String withdrawal_amount = et_tixian_jine.getText().toString();
			String account_password = et_tixian_mima.getText().toString();
			return FinanceAct.this.app().net.tixian(withdrawal_amount, account_password);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// Only status and message are needed here, so the response is parsed into a raw
			// BaseBean with no typed data.
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);

			if (base.status == 0) {
				WKApplication.showToast("提现成功，等待管理员将余额转入您的支付宝账户！");
				// A new fetch refreshes the remaining balance and limits; its updateUI call also
				// clears both input fields.
				new GetTixianInfo(FinanceAct.this.ctx);// 获取提现信息
			} else {
				WKApplication.showToast("" + base.message());
			}

		}
	}

	/**
	 * The outer field mirrors the response's nesting, where the account and limit values sit under
	 * a key of the same name.
	 */
	public class withdrawal_info {
		public Info withdrawal_info;
	}

	public class Info {
		public String account_kind;
		public String account_kind_name;
		public String account_no;
		public String account_name;
		public double lock_amount;
		public double enable_amount;
		public double min_amount;
		public String withdrawal_intro;
	}

	/**
	 * Holds the page popup while it is shown; the back area's click handler dismisses it and
	 * clears this field.
	 */
	private PopupWindow popSelection;

	private void showPageInfo(PageBean.Page page) {

		// The layout comes from the library's resources, and page.content is rendered as HTML.
		View sView = View.inflate(ctx, cn.wk.libs4a.R.layout.page_lay, null);
		TextView tv_content = (TextView) sView.findViewById(cn.wk.libs4a.R.id.textView_content);
		TextView tv_title = (TextView) sView.findViewById(cn.wk.libs4a.R.id.textView_title);

		tv_title.setText(page.title);
		tv_content.setText(Html.fromHtml(page.content));

		RelativeLayout click_back = (RelativeLayout) sView.findViewById(R.id.click_back);
		click_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popSelection.dismiss();
				// Clearing the reference after dismiss means a later showPageInfo builds a fresh
				// window instead of reusing a dismissed one.
				popSelection = null;
			}
		});

		popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set along with outside-touchable and focusable so the window
		// can react to touches outside it and receive key events.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);

		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);

	}
}
