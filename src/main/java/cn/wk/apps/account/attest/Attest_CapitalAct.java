/*
 * Collects an investor's certification details (name, ID number, phone, company, job title, work
 * case, two card photos and chosen investment fields and stages) and sends them to the server
 * through asynchronous tasks. When if_patch is set, GetAttest first loads the existing record and
 * fills the form, then starts GetData and GetCompany. Otherwise GetData loads the field and stage
 * categories at once. Every text change, photo upload or removal and grid toggle calls
 * setClickable, which enables the commit button only when the whole form is complete. PostAttest
 * then creates or updates the record, moves to the next screen and finishes this one.
 */
package cn.wk.apps.account.attest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalBean;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.account.beans.CompanyListBean;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 投资机构认证详情页 */
public class Attest_CapitalAct extends BaseActivity implements OnClickListener {
	private EditText EditViewName;
	private EditText EditViewIdCard;
	private EditText EditViewPhone;
	private EditText EditViewJob;
	private EditText EditViewcapital_example;
	/**
	 * EditViewCompany is a Button rather than an EditText: its text is set only from the company
	 * popup or from a loaded record.
	 */
	private Button btn_commit, EditViewCompany;
	private CheckBox check_showname;
	private LinearLayout linear_capital_area, linear_capital_stage, companyGroup;
	/**
	 * Read from the launching Intent; when true the screen edits an existing verification instead
	 * of creating one.
	 */
	private boolean if_patch = false;
	/**
	 * Filled by GetData; stays null until that task finishes, so code that reads it before then
	 * must check for null.
	 */
	private List<InvestmentArea> areaList = null;
	private List<InvestmentArea> stageList = null;
	private ImageView img_id_card, img_business_card, img_del, img_del1;
	private UploadUtils uploadUtils;
	/**
	 * Records which image view started the current upload, so the upload callback knows which
	 * photo id to fill.
	 */
	private int img_id;
	/**
	 * Holds the server id of the uploaded ID-card photo, not the typed ID number; an empty string
	 * means there is no photo.
	 */
	public String id_card_no = "";
	private String call_card_no = "";
	private boolean showname = true;// 默认显示
	private PopupWindow popSelection;
	/**
	 * Clearing a photo resets its id to empty and restores the placeholder image, then rechecks
	 * the form, which may disable commit.
	 */
	private OnClickListener delListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_del:
				img_del.setVisibility(View.INVISIBLE);
				id_card_no = "";
				img_id_card.setImageResource(R.drawable.h_shenfenzheng);
				break;
			case R.id.img_del1:
				img_del1.setVisibility(View.INVISIBLE);
				call_card_no = "";
				img_business_card.setImageResource(R.drawable.h_mingpian);
				break;
			}
			setClickable();
		}
	};
	/**
	 * Read from the Intent; it chooses the step title and where PostAttest navigates after
	 * success.
	 */
	private boolean if_register = false;
	/**
	 * Both the area grid and the stage grid write the clicked position here, so it only holds the
	 * most recent click from either one.
	 */
	private int index = -1;
	/**
	 * The switch has no cases, so any view using this listener, such as the popup's close button,
	 * simply dismisses the popup.
	 */
	private OnClickListener selectionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int selectionId = v.getId();
			switch (selectionId) {
			default:
				break;
			}
			if (popSelection != null && popSelection.isShowing()) {
				popSelection.dismiss();
			}
		}
	};
	/**
	 * Set by GetCompany; addRadioButton reads it without a null check, so it must run only after a
	 * successful company load.
	 */
	private CompanyListBean companyListBean = null;

	@Override
	protected void onDestroy() {
		// Drops references to the upload helper, popup, lists and company data before the base
		// class tears down.
		uploadUtils = null;
		if (popSelection != null) {
			popSelection = null;
		}
		if (areaList != null) {
			areaList = null;
		}
		if (stageList != null) {
			stageList = null;
		}
		if (companyListBean != null) {
			companyListBean = null;
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_capital;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void initLayoutView() {
		// Both flags must be read before the views are set up, because the step text and commit
		// button styling depend on them.
		if_patch = getIntent().getBooleanExtra("if_patch", false);
		if_register = getIntent().getBooleanExtra("if_register", false);
		if (!if_register) {
			((TextView) findViewById(R.id.step_text)).setText("职业信息");
		}
		EditViewName = (EditText) findViewById(R.id.attest_myname);
		EditViewIdCard = (EditText) findViewById(R.id.attest_mycard);
		EditViewPhone = (EditText) findViewById(R.id.attest_myphone);
		EditViewCompany = (Button) findViewById(R.id.attest_mycompany);
		EditViewJob = (EditText) findViewById(R.id.attest_myjob);
		check_showname = (CheckBox) findViewById(R.id.attest_check_showname);
		check_showname.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showname = isChecked;
			}
		});
		linear_capital_area = (LinearLayout) findViewById(R.id.capital_area);
		linear_capital_stage = (LinearLayout) findViewById(R.id.capital_stage);
		EditViewcapital_example = (EditText) findViewById(R.id.capital_example);
		btn_commit = (Button) findViewById(R.id.commit_btn);
		// In patch mode the commit button is restyled and relabelled for resubmitting an edited
		// record.
		if (if_patch) {
			btn_commit.setBackgroundResource(R.drawable.h_btn_login);
			btn_commit.setText("提交审核");
			btn_commit.setTextSize(15);
		}
		img_id_card = (ImageView) findViewById(R.id.img_id_card);
		img_id_card.setClickable(true);
		img_business_card = (ImageView) findViewById(R.id.img_business_card);
		img_del = (ImageView) findViewById(R.id.img_del);
		img_del1 = (ImageView) findViewById(R.id.img_del1);
		img_del.setOnClickListener(delListener);
		img_del1.setOnClickListener(delListener);
		EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		EditViewIdCard.setInputType(InputType.TYPE_CLASS_TEXT);
		
		// Runs once before any data arrives, so the commit button starts disabled: the lists are
		// still null and the photo ids are empty.
		setClickable();
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setClickable();
			}
		};
		EditViewName.addTextChangedListener(textWatcher);
		EditViewIdCard.addTextChangedListener(textWatcher);
		EditViewPhone.addTextChangedListener(textWatcher);
		// Attaching the watcher to the company button means a company picked in the popup also
		// rechecks the form.
		EditViewCompany.addTextChangedListener(textWatcher);
		EditViewJob.addTextChangedListener(textWatcher);
		EditViewcapital_example.addTextChangedListener(textWatcher);
		
		// Patch mode loads the existing record first, and that task starts GetData itself, so the
		// saved field and stage ids are ready to pre-check.
		if (if_patch) {
			new GetAttest(ctx);
		} else {
			new GetData(this);
		}
		// Creating the helper here means onActivityResult has an instance even if the user never
		// taps a photo.
		initUploadUtils();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_id_card:
			// A new helper is built on each tap; img_id must be set before the picker opens,
			// because the callback reads it later.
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
		case R.id.commit_btn:
			String phone = EditViewPhone.getText().toString();
			// The phone is checked only on commit; the other rules are enforced earlier by keeping
			// the button disabled.
			if (!WKUtils.isTel(phone)) {
				WKApplication.showToast("请填写正确联系方式");
			} else {
				new PostAttest(this);
			}
			break;
		case R.id.attest_mycompany:
			
			// click=true makes GetCompany open the selection popup once the list arrives.
			new GetCompany(this, true);
			break;
		}
	}

	private void initUploadUtils() {
		uploadUtils = new UploadUtils(activity, new UploadUtils.UploadBack() {
			@Override
			public void back(UploadUtils.UploadBean ub) {
				if (img_id == R.id.img_id_card) {
					// An empty id from the upload leaves the previous photo id and delete icon as
					// they were.
					if (!TextUtils.isEmpty(ub.id)) {
						id_card_no = ub.id;
						img_del.setVisibility(View.VISIBLE);
					}
				} else if (img_id == R.id.img_business_card) {
					if (!TextUtils.isEmpty(ub.id)) {
						call_card_no = ub.id;
						img_del1.setVisibility(View.VISIBLE);
					}
				}
				setClickable();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker and camera results go to the upload helper first, which then reports back through
		// the callback in initUploadUtils.
		uploadUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initLinear(LinearLayout themeLinear, List<InvestmentArea> dataList, boolean area) {
		// The grid is rebuilt from scratch on every toggle, so old rows must be removed first.
		if (themeLinear.getChildCount() > 0) {// 先清空view
			themeLinear.removeAllViews();
		}
		// The row count rounds up: for 7 items, 7 / 3 = 2 and 7 % 3 = 1, so there are 3 rows. The
		// last row holds item 6 and two transparent filler views that keep the column widths
		// equal.
		int column = 3;
		int size = dataList.size();
		int rowCount = size / column;
		rowCount = size % column == 0 ? rowCount : rowCount + 1;
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < rowCount; j++) {
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setLayoutParams(layout);
			linear.setPadding(0, 24, 0, 0);
			// Only the last row can be partial, so only its loop checks i against size. Earlier
			// rows always hold three real items.
			if (j == rowCount - 1) {
				LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				btnLayout.setMargins(0, 0, 26, 0);
				for (int i = column * j; i < (j + 1) * column; i++) {
					if (i >= size) {
						TextView view = new TextView(ctx);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear.addView(view);
					} else {
						final int index = i;
						final InvestmentArea bean = dataList.get(i);
						linear.addView(createBtn(area, bean, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the entry at the clicked position changes: its if_checked
								// flag is flipped. Other entries keep their state, so several
								// items can be selected at once.
								Attest_CapitalAct.this.index = index;
								for (int k = 0; k < dataList.size(); k++) {
									if (k == Attest_CapitalAct.this.index) {
										if (bean.if_checked) {
											dataList.get(k).if_checked = false;
										} else {
											dataList.get(k).if_checked = true;
										}
									}
								}
								setClickable();
								// Redrawing the whole grid is what updates the check marks,
								// because each cell reads if_checked only when it is created.
								initLinear(themeLinear, dataList, area);
							}
						}));
					}
				}
			} else {
				for (int i = column * j; i < (j + 1) * column; i++) {
					final int index = i;
					final InvestmentArea bean = dataList.get(i);
					linear.addView(createBtn(area, bean, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Attest_CapitalAct.this.index = index;
							for (int k = 0; k < dataList.size(); k++) {
								if (k == Attest_CapitalAct.this.index) {
									if (bean.if_checked) {
										dataList.get(k).if_checked = false;
									} else {
										dataList.get(k).if_checked = true;
									}
								}
							}
							setClickable();
							initLinear(themeLinear, dataList, area);
						}
					}));
				}
			}
			themeLinear.addView(linear);
		}
	}

	/** 生成btn */
	private View createBtn(boolean area, InvestmentArea bean, View.OnClickListener clickListener) {
		// Each cell takes an equal third of the row width through its weight of 1, with a 26-pixel
		// right margin.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		layout.setMargins(0, 0, 26, 0);
		View view = LayoutInflater.from(ctx).inflate(R.layout.h_attest_item_border, null);
		view.setLayoutParams(layout);
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		textView.setText(area ? bean.area : bean.stage);
		imageView.setVisibility(bean.if_checked ? View.VISIBLE : View.INVISIBLE);
		// The listener is attached to the text label, so taps elsewhere in the inflated cell do
		// not toggle it.
		textView.setOnClickListener(clickListener);
		return view;
	}

	private void showCompanySelection() {
		final View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable is set together with outside-touchable and focusable, so touches
		// outside the popup and the back key can dismiss it.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(R.style.popup_anim_style);
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	private void addRadioButton() {
		// Called again after each pick to move the check mark, so existing rows are cleared first.
		if (companyGroup.getChildCount() != 0) {
			companyGroup.removeAllViews();
		}
		// An empty list leaves the popup open with no rows; GetCompany already shows a toast when
		// the data itself is missing.
		if (companyListBean.list == null || companyListBean.list.size() == 0) {
			return;
		}
		for (final CompanyBean bean : companyListBean.list) {
			final String area_name = bean.name;
			View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
			final Button button = (Button) sView.findViewById(R.id.radio_btn);
			ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
			button.setText(area_name);
			// company_Id starts as an empty string, so no row is marked until a company is picked
			// or loaded from a record.
			imageView.setVisibility(bean.id.equals(company_Id) ? View.VISIBLE : View.INVISIBLE);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					company_Id = bean.id;
					// Setting this text fires the shared TextWatcher, so picking a company also
					// rechecks the form.
					EditViewCompany.setText(area_name);
					addRadioButton();
					// The 500 ms delay leaves the redrawn check mark visible briefly before the
					// popup closes.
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

	/**
	 * Enables commit only when the name, ID number, company, phone, job and work case are all
	 * non-empty, at least one photo id is set, and at least one field and one stage are checked.
	 */
	private void setClickable() {
		String name = EditViewName.getText().toString();
		String IdCard = EditViewIdCard.getText().toString();
		String companyname = EditViewCompany.getText().toString();
		String phone = EditViewPhone.getText().toString();
		String job = EditViewJob.getText().toString();
		String description = EditViewcapital_example.getText().toString();
		// Checked ids are joined with a trailing comma; for ids 3 and 5 the result is "3,5,". Only
		// emptiness matters here.
		StringBuffer areaBuf = new StringBuffer();
		StringBuffer stageBuf = new StringBuffer();
		if (areaList != null) {
			for (InvestmentArea bean : areaList) {
				if (bean.if_checked) {
					areaBuf.append(bean.id + ",");
				}
			}
		}
		if (stageList != null) {
			for (InvestmentArea bean : stageList) {
				if (bean.if_checked) {
					stageBuf.append(bean.id + ",");
				}
			}
		}
		String invest_field_ids = areaBuf.toString();
		String invest_stage_ids = stageBuf.toString();
		boolean noInvestChoice = invest_field_ids.equals("") || invest_stage_ids.equals("") ? true : false;
		// Uses &&, so one of the two photos is enough: an ID-card photo alone still counts.
		boolean noCardPhoto = id_card_no.equals("") && call_card_no.equals("") ? true : false;
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(companyname) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(job) || TextUtils.isEmpty(description) || noCardPhoto
				|| noInvestChoice || TextUtils.isEmpty(IdCard)) {
			btn_commit.setEnabled(false);
		} else {
			btn_commit.setEnabled(true);
		}
	}

	class GetAttest extends WKAsyncTaskPro {
		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Fetches the existing record by the verify_id held on the application's user object.
			return app().net.invest_user_verifies(app().user.verify.verify_id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Verify_CapitalGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Verify_CapitalGsonBean> base = gson.fromJson(result, cvbType);
			if (base.status == 0) {
				// Kept in the outer bean field, so the loaded record stays available to the
				// activity after this task finishes.
				bean = base.data.invest_user_verify;
				EditViewName.setText(bean.name);
				EditViewName.setSelection(bean.name.length());
				EditViewIdCard.setText(bean.id_card_no);
				EditViewPhone.setText(bean.phone);
				EditViewJob.setText(bean.company_title);
				// The saved company id and the field and stage id arrays are stored before GetData
				// and GetCompany start below, so those tasks can pre-select matching items.
				company_Id = bean.invest_company_id;
				field_id = bean.invest_field_ids;
				stage_id = bean.invest_stage_ids;
				EditViewcapital_example.setText(bean.work_case);
				// show_name arrives as a string, and only the exact value "true" turns it on;
				// setting the checkbox also updates showname through its listener.
				if (bean.show_name.equals("true")) {
					showname = true;
				} else {
					showname = false;
				}
				check_showname.setChecked(showname);
				id_card_img = bean.id_card_photo;
				id_card_no = bean.id_card_photo_id;
				post_card_img = bean.calling_card_photo;
				call_card_no = bean.calling_card_photo_id;
				// The photo URL and photo id are loaded together, so showing the delete icon here
				// matches a non-empty photo id that delete can clear.
				if (!id_card_img.equals("")) {
					img_del.setVisibility(View.VISIBLE);
					app().imageLoader.displayImage(id_card_img, img_id_card);
				}
				if (!post_card_img.equals("")) {
					img_del1.setVisibility(View.VISIBLE);
					app().imageLoader.displayImage(post_card_img, img_business_card);
				}
				// Both loads start only after a successful fetch; on failure the form stays empty
				// and the lists stay null.
				new GetData(ctx);
				new GetCompany(ctx, false);
			} else {
				IApplication.showToast("" + base.message);
			}
		}
	}

	class PostAttest extends WKAsyncTaskPro {
		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String name = EditViewName.getText().toString();
			String id_card = EditViewIdCard.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String company_title = EditViewJob.getText().toString();
			String city_id = "";

			StringBuffer areaBuf = new StringBuffer();
			StringBuffer stageBuf = new StringBuffer();
			// Reads areaList and stageList without null checks, so this task relies on GetData
			// having finished; setClickable keeps commit disabled until then.
			for (InvestmentArea bean : areaList) {
				if (bean.if_checked) {
					areaBuf.append(bean.id + ",");
				}
			}
			for (InvestmentArea bean : stageList) {
				if (bean.if_checked) {
					stageBuf.append(bean.id + ",");
				}
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();
			// Strips the trailing comma, for example "3,5," becomes "3,5". At least one selection
			// is needed for this, which the commit button's enabled state guarantees.
			invest_field_ids = invest_field_ids.substring(0, invest_field_ids.length() - 1);
			invest_stage_ids = invest_stage_ids.substring(0, invest_stage_ids.length() - 1);

			String work_case = EditViewcapital_example.getText().toString();
			String id_card_photo_id = id_card_no;
			String calling_card_photo_id = call_card_no;
			if (id_card != null) {
				// A lowercase x in the ID number is sent as an uppercase X.
				id_card = id_card.replace("x", "X");
			}
			// Patch mode updates the existing record by verify_id; otherwise a new certification
			// is created. Both calls send showname as "1" or "0" and city_id as an empty string.
			return if_patch ? app().net.invest_user_verifies(app().user.verify.verify_id, name, showname ? "1" : "0", id_card, phone, company_Id, company_title, city_id, invest_field_ids,
					invest_stage_ids, work_case, id_card_photo_id, calling_card_photo_id) : app().net.attestCapital(name, showname ? "1" : "0", id_card, phone, company_Id, company_title,
					city_id, invest_field_ids, invest_stage_ids, work_case, id_card_photo_id, calling_card_photo_id);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			if (base.status == 0) {
				// Editing outside registration goes to Attest_ResultAct; a new submission, or any
				// submission during registration, goes to CommitAttestAct, and registration also
				// shows a prompt to complete personal info.
				if (!if_register) {
					if (if_patch) {
						Intent intent = new Intent(ctx, Attest_ResultAct.class);
						intent.putExtra("if_register", if_register);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ctx, CommitAttestAct.class);
						intent.putExtra("if_register", if_register);
						startActivity(intent);
					}
				} else {
					Toast.makeText(ctx, "请完善个人信息", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ctx, CommitAttestAct.class);
					intent.putExtra("if_register", if_register);
					startActivity(intent);
				}
				// The screen finishes only on success; on failure the server message is shown and
				// the form is kept for another try.
				activity.finish();
			} else {
				IApplication.showToast("" + base.message);
			}
		}
	}

	class GetCompany extends WKAsyncTaskPro {
		/**
		 * True when the user opened the picker; false when GetAttest loads the list only to fill
		 * in the saved company name.
		 */
		boolean click;

		public GetCompany(Context context, boolean click) {
			super(context);
			this.click = click;
		}

		@Override
		protected String doInBackground(boolean... params) {
			// The list is fetched fresh on every picker tap, and companyListBean is replaced each
			// time data arrives.
			return app().net.invest_companies(params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<CompanyListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<CompanyListBean> base = gson.fromJson(result, cvbType);
			if (base.data != null && base.data.list != null) {
				companyListBean = new CompanyListBean();
				companyListBean.list = base.data.list;
				// In patch mode the load without a click fills in the name of the company matching
				// company_Id and returns; a click opens the popup.
				if (if_patch && !click) {
					for (CompanyBean bean : companyListBean.list) {
						if (bean.id.equals(company_Id)) {
							EditViewCompany.setText(bean.name);
							return;
						}
					}
				}
				if (click) {
					showCompanySelection();
					addRadioButton();
				}
			} else {
				WKApplication.showToast("暂无公司数据");
			}
		}
	}

	private String id_card_img = "";
	private String post_card_img = "";
	/**
	 * Saved field and stage ids from a loaded record; they stay empty arrays outside patch mode,
	 * so GetData then marks nothing as checked.
	 */
	private String[] field_id = new String[] {};
	private String[] stage_id = new String[] {};
	Verify_CapitalBean bean = new Verify_CapitalBean();

	class GetData extends WKAsyncTaskPro {
		public GetData(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.categories("InvestStage,InvestField", params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Categories>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Categories> base = gson.fromJson(result, cvbType);
			// Both lists are rebuilt from the server categories, so any checks made before this
			// reload are replaced by the saved ids.
			areaList = new ArrayList<InvestmentArea>();
			stageList = new ArrayList<InvestmentArea>();
			for (int i = 0; i < base.data.InvestField.size(); i++) {
				InvestmentArea area = new InvestmentArea();
				area.area = base.data.InvestField.get(i).name;
				area.id = base.data.InvestField.get(i).id;
				if (!field_id.equals("")) {
					boolean if_checked = false;
					for (int j = 0; j < field_id.length; j++) {
						if (field_id[j].equals(area.id)) {
							if_checked = true;
							break;
						}
					}
					area.if_checked = if_checked;
				} else {
					area.if_checked = false;
				}
				areaList.add(area);
			}
			for (int i = 0; i < base.data.InvestStage.size(); i++) {
				InvestmentArea stage = new InvestmentArea();
				stage.stage = base.data.InvestStage.get(i).name;
				stage.id = base.data.InvestStage.get(i).id;
				if (!stage_id.equals("")) {
					boolean if_checked = false;
					for (int j = 0; j < stage_id.length; j++) {
						if (stage_id[j].equals(stage.id)) {
							if_checked = true;
							break;
						}
					}
					stage.if_checked = if_checked;
				} else {
					stage.if_checked = false;
				}
				stageList.add(stage);
			}
			// The grids are drawn only after both lists are complete; their toggles change the
			// same list objects that setClickable and PostAttest read.
			initLinear(linear_capital_area, areaList, true);
			initLinear(linear_capital_stage, stageList, false);
			
			// Focus is moved to the name field after the grids are built, so it starts on the
			// first input.
			EditViewName.setFocusable(true);
			EditViewName.setFocusableInTouchMode(true);
			EditViewName.requestFocus();
			EditViewName.requestFocusFromTouch();
		}
	}

	private boolean showname_bak = true;
	/**
	 * Set by a popup pick or a loaded record; it stays empty until then and is sent as is in the
	 * submit request.
	 */
	private String company_Id = "";
}
