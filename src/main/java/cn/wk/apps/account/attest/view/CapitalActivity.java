/*
 * Builds and runs an attestation form that collects a name, ID number, phone, company, job title,
 * investment areas and stages, a case description and two card images. initLayoutView binds the
 * views and creates a CapitalPresenter in "if_patch" or "if_register" mode, then hands control to
 * it through the CapitalView methods. The activity writes the presenter's public fields
 * (id_card_no, call_card_no, company_Id, showname) directly. Every input change calls
 * presenter.setClickable, and setClickable(boolean) then enables or disables the commit button.
 */
package cn.wk.apps.account.attest.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.attest.Attest_ResultAct;
import cn.wk.apps.account.attest.CommitAttestAct;
import cn.wk.apps.account.attest.presenter.CapitalPresenter;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.apps.utils.UploadUtils.UploadBack;
import cn.wk.apps.utils.UploadUtils.UploadBean;
import cn.wk.libs4a.WKApplication;

import java.util.List;

public class CapitalActivity extends BaseActivity implements CapitalView, OnClickListener {

	/**
	 * Stays null until initLayoutView runs, so no listener or callback may fire before then.
	 */
	public CapitalPresenter capitalPresenter = null;

	private Button btn_commit; // 提交认证
	private EditText EditViewName; // 真实姓名
	private EditText EditViewIdCard; // 身份证号
	private EditText EditViewPhone; // 联系方式
	private Button EditViewCompany; // 公司
	private EditText EditViewJob; // 投资人职称
	private LinearLayout linear_capital_area; // 投资领域
	private LinearLayout linear_capital_stage; // 投资阶段
	private EditText EditViewcapital_example; // 投资案例描述
	private ImageView img_id_card; // 身份证
	private ImageView img_business_card; // 名片
	private ImageView img_del;
	private ImageView img_del1;
	private CheckBox check_showname;

	/**
	 * Holds the view id of the image slot that was tapped last, so the upload callback knows which
	 * slot the result belongs to.
	 */
	private int img_id;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_capital;
	}

	@Override
	public void initLayoutView() {
		// The presenter mode depends only on the "if_patch" extra: true gives "if_patch", and
		// anything else, including a missing extra, gives "if_register".
		boolean if_patch = getIntent().getBooleanExtra("if_patch", false);
		getIntent().getBooleanExtra("if_register", false);
		if (if_patch)
			capitalPresenter = new CapitalPresenter(app(), this, "if_patch");
		else
			capitalPresenter = new CapitalPresenter(app(), this, "if_register");
		EditViewName = (EditText) findViewById(R.id.attest_myname);
		EditViewIdCard = (EditText) findViewById(R.id.attest_mycard);
		EditViewPhone = (EditText) findViewById(R.id.attest_myphone);
		EditViewCompany = (Button) findViewById(R.id.attest_mycompany);
		EditViewJob = (EditText) findViewById(R.id.attest_myjob);
		check_showname = (CheckBox) findViewById(R.id.attest_check_showname);
		linear_capital_area = (LinearLayout) findViewById(R.id.capital_area);
		linear_capital_stage = (LinearLayout) findViewById(R.id.capital_stage);
		EditViewcapital_example = (EditText) findViewById(R.id.capital_example);
		btn_commit = (Button) findViewById(R.id.commit_btn);
		img_id_card = (ImageView) findViewById(R.id.img_id_card);
		img_business_card = (ImageView) findViewById(R.id.img_business_card);
		img_del = (ImageView) findViewById(R.id.img_del);
		img_del1 = (ImageView) findViewById(R.id.img_del1);

		EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE); // 限制输入类型为电话号码
		EditViewIdCard.setInputType(InputType.TYPE_CLASS_TEXT); // 限制输入类型为文本
		// Called only after every view field has been bound, because the presenter's callbacks
		// into this activity use those fields.
		capitalPresenter.initActivity();
	}

	@Override
	public void initActivity() {
		// The checkbox state goes straight into presenter.showname and not through getShowName.
		check_showname.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				capitalPresenter.showname = isChecked;
			}
		});
		img_del.setOnClickListener(delListener);
		img_del1.setOnClickListener(delListener);
		capitalPresenter.setClickable();
		// One shared watcher makes the presenter re-check whether the form can be committed after
		// any text change in the fields below.
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				capitalPresenter.setClickable();
			}
		};
		EditViewName.addTextChangedListener(textWatcher);
		EditViewIdCard.addTextChangedListener(textWatcher);
		EditViewPhone.addTextChangedListener(textWatcher);
		// The company field is a Button, so setText from the company picker also fires this
		// watcher.
		EditViewCompany.addTextChangedListener(textWatcher);
		EditViewJob.addTextChangedListener(textWatcher);
		EditViewcapital_example.addTextChangedListener(textWatcher);
		// Creates an UploadUtils up front, so onActivityResult has an instance even before any
		// image is tapped.
		initUploadUtils();
	}

	/**
	 * Clears the matching uploaded image id, puts back the placeholder drawable and hides the
	 * delete icon, then re-checks commit eligibility.
	 */
	private OnClickListener delListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_del:
					img_del.setVisibility(View.INVISIBLE);
					capitalPresenter.id_card_no = "";
					img_id_card.setImageResource(R.drawable.h_shenfenzheng);
					break;
				case R.id.img_del1:
					img_del1.setVisibility(View.INVISIBLE);
					capitalPresenter.call_card_no = "";
					img_business_card.setImageResource(R.drawable.h_mingpian);
					break;
				default:
					break;
			}
			capitalPresenter.setClickable();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A new UploadUtils is made on each tap. img_id is set before the picker opens, so the
			// callback sends the result to this slot.
			case R.id.img_id_card:
				initUploadUtils();
				img_id = v.getId();
				uploadUtils.init(img_id_card, 2, true);
				uploadUtils.showSelection();
				break;
			case R.id.img_business_card:
				initUploadUtils();
				img_id = v.getId();
				uploadUtils.init(img_business_card, 2, true);
				uploadUtils.showSelection();
				break;
			case R.id.attest_mycompany:
				capitalPresenter.getCompanyData(true, false);
				break;
			default:
				break;
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		btn_commit.setEnabled(clickable);
	}

	/**
	 * Any mode other than "if_register" relabels the step and the commit button and loads existing
	 * attestation data. Register mode loads data through getData. Click listeners are set up in
	 * both cases.
	 */
	@Override
	public void initIsPost() {
		if (!capitalPresenter.capitalModel.getIsPost().equals("if_register")) {
			((TextView) findViewById(R.id.step_text)).setText("职业信息");
			btn_commit.setBackgroundResource(R.drawable.h_btn_login);
			btn_commit.setText("提交审核");
			btn_commit.setTextSize(15);
			capitalPresenter.getAttestData();
		} else
			capitalPresenter.getData();
		capitalPresenter.setClickListener();
	}

	@Override
	public void setCommitListener() {
		// The phone is checked with WKUtils.isTel at commit time. An invalid number shows a toast,
		// and only a valid one reaches presenter.setClickAction.
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = EditViewPhone.getText().toString();
				if (!WKUtils.isTel(str)) {
					WKApplication.showToast("请填写正确联系方式");
				} else
					capitalPresenter.setClickAction();
			}
		});
	}

	/**
	 * Index of the chip tapped last, written by the chip listeners. The locals named index in
	 * setLines and setLastLine hide it.
	 */
	private int index = -1;

	/**
	 * Lays the items out as a grid of three columns with rows = ceil(size / 3). For example, 7
	 * items give 7 / 3 = 2, and the remainder raises it to 3 rows. An empty list leaves the
	 * container cleared with no rows.
	 */
	@Override
	public void initLinearBtn(LinearLayout themeLinear, List<InvestmentArea> dataList, boolean area) {
		// 重新生成前先清除旧的子视图
		if (themeLinear.getChildCount() > 0) {
			themeLinear.removeAllViews();
		}
		int column = 3;
		int size = dataList.size();
		int row0 = size / column;
		if (size % column != 0) row0++;
		LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < row0; j++) {
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setLayoutParams(layout);
			linear.setPadding(0, 24, 0, 0);
			// Only the last row can be partial, so only it goes through setLastLine. setLines
			// assumes all three indices exist.
			if (j == row0 - 1) setLastLine(column, j, size, linear, themeLinear, dataList, area);
			else setLines(column, j, linear, themeLinear, dataList, area);
			themeLinear.addView(linear);
		}
	}

	private void setLines(int column, int j, LinearLayout linear, final LinearLayout themeLinear, final List<InvestmentArea> dataList, final boolean area) {
		// Row j covers indices 3j to 3j+2. For example, j = 1 covers 3, 4 and 5.
		for (int i = (column * j); i < (j + 1) * column; i++) {
			final int index = i;
			final InvestmentArea bean = dataList.get(i);
			linear.addView(createBtn(area, bean, setClickListener(dataList, bean, themeLinear, area, index)));
		}
	}

	private void setLastLine(int column, int j, int size, LinearLayout linear, final LinearLayout themeLinear, final List<InvestmentArea> dataList, final boolean area) {
		// Spacers get the same zero width, weight 1 and right margin as createBtn, so the columns
		// of a partial last row line up with the rows above.
		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		btnLayout.setMargins(0, 0, 26, 0);
		for (int i = (column * j); i < (j + 1) * column; i++) {
			// With 7 items the last row is j = 2, indices 6 to 8. Index 6 becomes a chip, and 7
			// and 8 become blank spacers.
			if (i >= size) {
				// 最后一行不足时用空白占位
				TextView view = new TextView(ctx);
				// A color of 0 is fully transparent, so the spacer takes up space but cannot be
				// seen.
				view.setBackgroundColor(0);
				view.setLayoutParams(btnLayout);
				linear.addView(view);
				continue;
			}
			final int index = i;
			final InvestmentArea bean = dataList.get(i);
			linear.addView(createBtn(area, bean, setClickListener(dataList, bean, themeLinear, area, index)));
		}
	}

	private OnClickListener setClickListener(final List<InvestmentArea> dataList, final InvestmentArea bean, final LinearLayout themeLinear, final boolean area, final int index) {
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles if_checked only on the tapped entry and leaves the others alone, so
				// several chips can be selected. The whole grid is then rebuilt so the check marks
				// redraw with fresh listeners.
				CapitalActivity.this.index = index;
				for (int i = 0; i < dataList.size(); i++) {
					if (i == CapitalActivity.this.index) {
						if (bean.if_checked)
							dataList.get(i).if_checked = false;
						else
							dataList.get(i).if_checked = true;
					}
				}
				capitalPresenter.setClickable();
				initLinearBtn(themeLinear, dataList, area);
			}
		};
		return clickListener;
	}

	/**
	 * Each chip shows the area or stage text depending on the flag and shows its check image only
	 * when selected. Only the text view takes clicks.
	 */
	private View createBtn(boolean area, final InvestmentArea bean, OnClickListener clickListener) {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		layout.setMargins(0, 0, 26, 0);
		View view = LayoutInflater.from(ctx).inflate(R.layout.h_attest_item_border, null);
		view.setLayoutParams(layout);
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		textView.setText(area ? bean.area : bean.stage);
		imageView.setVisibility(bean.if_checked ? View.VISIBLE : View.INVISIBLE);
		textView.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * The popup has to be built first because that creates companyGroup, which addRadioButton
	 * fills. Reversing the calls would leave companyGroup null on first use.
	 */
	@Override
	public void initPopupWindow() {
		showCompanySelection();
		addRadioButton();
	}

	@Override
	public void setFocus() {
		EditViewName.setFocusable(true);
		EditViewName.setFocusableInTouchMode(true);
		EditViewName.requestFocus();
		EditViewName.requestFocusFromTouch();
	}

	/**
	 * Patch mode opens the result screen with verify_state "submit" and closes this one. Register
	 * mode shows a toast and opens CommitAttestAct with if_register set, keeping this activity.
	 * Any other mode does nothing.
	 */
	@Override
	public void startActivity() {
		if (capitalPresenter.capitalModel.getIsPost().equals("if_patch")) {
			Intent intent = new Intent(this, Attest_ResultAct.class);
			intent.putExtra("verify_state", "submit");
			startActivity(intent);
			finish();
		} else if (capitalPresenter.capitalModel.getIsPost().equals("if_register")) {
			Toast.makeText(ctx, "请完善个人信息", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ctx, CommitAttestAct.class);
			intent.putExtra("if_register", true);
			startActivity(intent);
		}
	}

	/**
	 * Only the popup's close button is wired to this listener, and every click dismisses the popup
	 * if it is showing.
	 */
	private OnClickListener selectionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int selectionId = v.getId();
			switch (selectionId) {
				default:
					if (popSelection != null && popSelection.isShowing()) popSelection.dismiss();
					break;
			}
		}
	};
	private LinearLayout companyGroup;
	private PopupWindow popSelection;

	/** 公司选择框 **/
	private void showCompanySelection() {
		View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(R.style.popup_anim_style);
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Rebuilds the company list from the presenter model and returns after clearing when the list
	 * is null or empty. The mark is shown only on the entry whose id equals presenter.company_Id.
	 */
	private void addRadioButton() {
		if (companyGroup.getChildCount() != 0) companyGroup.removeAllViews();
		if (capitalPresenter.capitalModel.getCompany().list == null || capitalPresenter.capitalModel.getCompany().list.size() == 0) return;
		for (final CompanyBean bean : capitalPresenter.capitalModel.getCompany().list) {
			final String area_name = bean.name;
			View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
			Button button = (Button) sView.findViewById(R.id.radio_btn);
			ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
			button.setText(area_name);
			imageView.setVisibility(bean.id.equals(capitalPresenter.company_Id) ? View.VISIBLE : View.INVISIBLE);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the chosen id and puts the name on the company button, which fires
					// the text watcher. The list is then rebuilt to move the mark, and the popup
					// closes 500 ms later so the new mark can be seen.
					capitalPresenter.company_Id = bean.id;
					EditViewCompany.setText(area_name);
					addRadioButton();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							popSelection.dismiss();
						}
					}, 500);
				}
			});
			companyGroup.addView(sView);
		}
	}

	@Override
	public String getName() {
		return EditViewName.getText().toString();
	}

	@Override
	public String getShowName() {
		// Always returns null. The show-name choice reaches the presenter through the checkbox
		// listener.
		return null;
	}

	@Override
	public String getPhone() {
		return EditViewPhone.getText().toString();
	}

	@Override
	public String getIdCard() {
		return EditViewIdCard.getText().toString();
	}

	@Override
	public String getCompany() {
		return EditViewCompany.getText().toString();
	}

	@Override
	public String getCompanyTitle() {
		return EditViewJob.getText().toString();
	}

	@Override
	public String getDescription() {
		return EditViewcapital_example.getText().toString();
	}

	/**
	 * Returns the id from the last successful upload, or "" after the delete icon has cleared it.
	 */
	@Override
	public String getIdCardImg() {
		return capitalPresenter.id_card_no;
	}

	@Override
	public String getCallCardImg() {
		return capitalPresenter.call_card_no;
	}

	@Override
	public LinearLayout getLinearLayout(boolean area) {
		// true selects the investment-area container and false the stage container.
		return area ? linear_capital_area : linear_capital_stage;
	}

	@Override
	public void setName(String name) {
		EditViewName.setText(name);
	}

	@Override
	public void setShowName(boolean checked) {
		check_showname.setChecked(checked);
	}

	@Override
	public void setPhone(String phone) {
		EditViewPhone.setText(phone);
	}

	@Override
	public void setIdCard(String idCard) {
		EditViewIdCard.setText(idCard);
	}

	@Override
	public void setCompany(String company) {
		EditViewCompany.setText(company);
	}

	@Override
	public void setCompanyTitle(String companyTitle) {
		EditViewJob.setText(companyTitle);
	}

	@Override
	public void setField(String field) {

	}

	@Override
	public void setStage(String stage) {

	}

	@Override
	public void setDescription(String description) {
		EditViewcapital_example.setText(description);
	}

	/**
	 * Shows the delete icon and loads the URL through the app image loader. It does not change
	 * presenter.id_card_no.
	 */
	@Override
	public void setIdCardImg(String imageUrl) {
		img_del.setVisibility(View.VISIBLE);
		app().imageLoader.displayImage(imageUrl, img_id_card);
	}

	@Override
	public void setCallCardImg(String imageUrl) {
		img_del1.setVisibility(View.VISIBLE);
		app().imageLoader.displayImage(imageUrl, img_business_card);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes picker and camera results to the current UploadUtils. This relies on
		// initUploadUtils having run in initActivity.
		uploadUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private UploadUtils uploadUtils;

	/**
	 * The callback routes the upload by img_id. An empty ub.id keeps the previous id and delete
	 * icon, and commit eligibility is always re-checked.
	 */
	private void initUploadUtils() {
		uploadUtils = new UploadUtils(activity, new UploadBack() {
			@Override
			public void back(UploadBean ub) {
				if (img_id == R.id.img_id_card) {
					if (!TextUtils.isEmpty(ub.id)) {
						capitalPresenter.id_card_no = ub.id;
						img_del.setVisibility(View.VISIBLE);
					}
				} else if (img_id == R.id.img_business_card) {
					if (!TextUtils.isEmpty(ub.id)) {
						capitalPresenter.call_card_no = ub.id;
						img_del1.setVisibility(View.VISIBLE);
					}
				}
				capitalPresenter.setClickable();
			}
		});
	}
}
