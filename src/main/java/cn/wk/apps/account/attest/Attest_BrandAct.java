/*
 * Drives a form for submitting a brand-user verification as either a personal or an organization
 * applicant. initLayoutView binds the widgets and routes every text field, picker button, photo
 * change and field-grid tap to setClickable, which enables the commit button only when the
 * required values for the current applicant type are present. In patch mode GetAttest first loads
 * the saved record into the form and then starts GetData; otherwise GetData runs at once, loading
 * the city, field and service-year categories that feed the pickers and the field grid. Commit
 * checks the phone number and runs PostAttest, which either updates the saved record or creates a
 * new one, then opens a follow-up screen and finishes. Changing the applicant type clears picker
 * choices and uploaded photos and relabels the fields.
 */
package cn.wk.apps.account.attest;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_BrandGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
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

public class Attest_BrandAct extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The same five fields carry different data per type: personal uses name, ID number, phone,
	 * company and job; organization uses organization name, contact name, ID number, phone and
	 * contact job, as checkAction, GetAttest and PostAttest all assume.
	 */
	private EditText EditView1, EditView2, EditView3, editView4, EditView5;
	private EditText EditViewDescription;
	private Button areaBtn, service_yearsBtn, btn_commit, button4;
	/**
	 * When true, init loads the saved record through GetAttest, GetData preselects saved values,
	 * and PostAttest updates by verify_id instead of creating.
	 */
	private boolean if_patch = false;
	private RadioGroup type_group;
	private RadioButton radio1, radio2;
	/**
	 * Follows the radio group; it starts true because radio1 is checked before the listener is
	 * attached.
	 */
	private boolean if_personal = true;
	private LinearLayout linear_brand_area, years_linear;
	private ImageView img_id_card, img_business_card, img_del, img_del1;
	/**
	 * Upload id of the business card photo, not the image itself; empty means no photo, which
	 * setClickable counts as missing.
	 */
	private String company_card_no = "";
	private CheckBox check_showname;
	/**
	 * Mirrors the checkbox; PostAttest sends it as "1" or "0".
	 */
	private boolean showname = true;
	/**
	 * Every type change goes through checkAction, which wipes picker choices and photos before
	 * relabelling.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioId = group.getCheckedRadioButtonId();
			checkAction(radioId);
		}
	};
	/**
	 * Clears one uploaded photo by hiding its delete icon, emptying the matching upload id and
	 * restoring the placeholder, then rechecks the commit button because a missing photo id can
	 * disable it.
	 */
	private View.OnClickListener delListener = new View.OnClickListener() {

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
				company_card_no = "";
				img_business_card.setImageResource(R.drawable.h_mingpian);
				break;
			}
			setClickable();
		}
	};
	private float density;
	/**
	 * Changes the step title and which screen PostAttest opens after a successful submit.
	 */
	private boolean if_register = false;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_brand;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initLayoutView() {
		if_patch = getIntent().getBooleanExtra("if_patch", false);
		// The linear_check section is hidden unless the application's if_check flag is set.
		if(!app().if_check){
			((LinearLayout)findViewById(R.id.linear_check)).setVisibility(View.GONE);
		}
		if_register = getIntent().getBooleanExtra("if_register", false);
		if (!if_register) {
			((TextView) findViewById(R.id.step_text)).setText("职业信息");
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		EditView1 = (EditText) findViewById(R.id.attest_myname);
		EditView2 = (EditText) findViewById(R.id.attest_mycard);
		EditView3 = (EditText) findViewById(R.id.attest_myphone);
		// The company button is hidden and the editable field shown, so editView4 is the text box
		// used for company name or organization phone.
		button4 = (Button) findViewById(R.id.attest_mycompany);
		button4.setVisibility(View.GONE);
		editView4 = (EditText) findViewById(R.id.attest_mycompany2);
		editView4.setVisibility(View.VISIBLE);
		EditView5 = (EditText) findViewById(R.id.attest_myjob);
		check_showname = (CheckBox) findViewById(R.id.attest_check_showname);
		check_showname
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						showname = isChecked;
					}
				});
		areaBtn = (Button) findViewById(R.id.area);
		service_yearsBtn = (Button) findViewById(R.id.service_years);

		type_group = (RadioGroup) findViewById(R.id.type_group);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		// Checked before the group listener is set, so this initial selection does not run
		// checkAction.
		radio1.setChecked(true);
		type_group.setOnCheckedChangeListener(onCheckedChangeListener);
		img_id_card = (ImageView) findViewById(R.id.img_id_card);
		img_business_card = (ImageView) findViewById(R.id.img_business_card);
		img_del = (ImageView) findViewById(R.id.img_del);
		img_del1 = (ImageView) findViewById(R.id.img_del1);
		img_del.setOnClickListener(delListener);
		img_del1.setOnClickListener(delListener);
		EditViewDescription = (EditText) findViewById(R.id.description);
		btn_commit = (Button) findViewById(R.id.commit_btn);
		// Patch mode restyles the commit button as a submit-for-review action.
		if (if_patch) {
			btn_commit.setBackgroundResource(R.drawable.h_btn_login);
			btn_commit.setText("提交审核");
			btn_commit.setTextSize(15f);
		}
		linear_brand_area = (LinearLayout) findViewById(R.id.brand_area);
		years_linear = (LinearLayout) findViewById(R.id.years_linear);

		// One watcher is shared by all fields; only afterTextChanged acts, re-evaluating the
		// commit button.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setClickable();
			}
		};
		EditView1.addTextChangedListener(textWatcher);
		EditView2.addTextChangedListener(textWatcher);
		EditView3.addTextChangedListener(textWatcher);
		editView4.addTextChangedListener(textWatcher);
		EditView5.addTextChangedListener(textWatcher);
		// Buttons are TextViews, so the pickers' setText calls also fire the watcher and
		// re-evaluate the commit button when a city or year is chosen.
		areaBtn.addTextChangedListener(textWatcher);
		service_yearsBtn.addTextChangedListener(textWatcher);
		EditViewDescription.addTextChangedListener(textWatcher);

		// Input types match the default personal layout; checkAction resets them on each type
		// switch.
		editView4.setInputType(InputType.TYPE_CLASS_TEXT);
		EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
		EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
		// uploadUtils must exist before any image click or activity result, since both call into
		// it.
		initUploadUtils();
		// In patch mode GetAttest fills the form and starts GetData itself, so GetData is not
		// started here.
		if (if_patch) {
			new GetAttest(ctx);
		} else {
			new GetData(this);
			setClickable();
		}
	}

	/**
	 * Upload id of the ID card photo for personal, or of the organization card photo for
	 * organization; PostAttest has a local of the same name and reaches this one through
	 * Attest_BrandAct.this.
	 */
	public String id_card_no = "";

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each picker builds a fresh popup first, because otherRadio fills the companyGroup that
		// showCompanySelection has just created.
		case R.id.service_years:
			showCompanySelection("选择服务年限");
			otherRadio(serveYearList, id);
			break;
		// img_id records which image started the upload so the callback stores the returned id in
		// the right field.
		case R.id.img_id_card:
			img_id = id;
			uploadUtils.init(img_id_card, 2, true);
			uploadUtils.showSelection();
			break;
		case R.id.img_business_card:
			img_id = id;
			uploadUtils.init(img_business_card, 2, true);
			uploadUtils.showSelection();
			break;
		case R.id.commit_btn:
			// The phone is checked in whichever field holds it for the current type: EditView3 for
			// personal, editView4 for organization.
			if (if_personal) {
				if(!WKUtils.isTel(EditView3.getText().toString())){
					WKApplication.showToast("请填写正确联系方式");
					return;
				}
			} else {
				if(!WKUtils.isTel(editView4.getText().toString())){
					WKApplication.showToast("请填写正确联系方式");
					return;
				}
			}
			new PostAttest(this);
			break;
		case R.id.area:
			showCompanySelection("选择所属地区");
			otherRadio(cityList, id);
			break;
		}
	}

	private UploadUtils uploadUtils;
	private int img_id;

	/**
	 * The callback stores a non-empty upload id in the field matching img_id and shows its delete
	 * icon; an empty id leaves the previous state, but the commit button is rechecked in every
	 * case.
	 */
	private void initUploadUtils() {
		uploadUtils = new UploadUtils(activity, new UploadUtils.UploadBack() {

			@Override
			public void back(UploadUtils.UploadBean upload) {
				if (img_id == R.id.img_id_card) {
					if (!TextUtils.isEmpty(upload.id)) {
						img_del.setVisibility(View.VISIBLE);
						id_card_no = upload.id;
					}
				} else if (img_id == R.id.img_business_card) {
					if (!TextUtils.isEmpty(upload.id)) {
						img_del1.setVisibility(View.VISIBLE);
						company_card_no = upload.id;
					}
				}
				setClickable();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is handed to uploadUtils before the base class sees it.
		uploadUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the option list in the current popup, one row per category, with the tick shown on
	 * the row whose id equals city_Id or years_Id depending on which picker id was passed. A null
	 * or empty list, for example before GetData has returned, leaves the popup empty.
	 */
	private void otherRadio(final ArrayList<Category> list, final int id) {
		if (companyGroup.getChildCount() != 0) {
			companyGroup.removeAllViews();
		}
		if (null == list || list.size() == 0) {
			return;
		}
		for (final Category bean : list) {
			final String area_name = bean.name;
			View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
			final Button button = (Button) sView.findViewById(R.id.radio_btn);
			final ImageView imageView = (ImageView) sView
					.findViewById(R.id.radio_img);
			button.setText(area_name);
			if (id == R.id.area) { // 地区
				imageView
						.setVisibility(bean.id.equals(city_Id) ? View.VISIBLE
								: View.INVISIBLE);
			} else if (id == R.id.service_years) {
				imageView
						.setVisibility(bean.id.equals(years_Id) ? View.VISIBLE
								: View.INVISIBLE);
			}

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a row stores its category id and shows its name on the picker
					// button; the button text change then triggers setClickable through the
					// watcher.
					if (id == R.id.area) { // 地区
						city_Id = bean.id;
						areaBtn.setText(area_name);
					} else if (id == R.id.service_years) {
						years_Id = bean.id;
						service_yearsBtn.setText(area_name);
					}
					// Redrawing the list moves the tick to the chosen row.
					otherRadio(list, id);
					Handler handler = new Handler();
					// Dismissing after 500 ms lets the moved tick be seen briefly before the popup
					// closes.
					handler.postDelayed(new Runnable() {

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

	private LinearLayout companyGroup;

	/**
	 * Creates a new full-screen popup on each call and replaces companyGroup and popSelection, so
	 * otherRadio must run after this to fill it.
	 */
	private void showCompanySelection(String title) {
		View sView = View.inflate(ctx, R.layout.h_company_listview_layout,
				null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		((TextView) sView.findViewById(R.id.pop_title)).setText(title);
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setAnimationStyle(R.style.popup_anim_style);
		popSelection.setFocusable(true);
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	private PopupWindow popSelection;
	/**
	 * Any click wired to this listener dismisses the popup if it is showing; the close case does
	 * nothing more.
	 */
	private View.OnClickListener selectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.close:
				break;
			}
			if (popSelection != null && popSelection.isShowing()) {
				popSelection.dismiss();
			}
		}
	};

	/**
	 * Position of the last tapped grid item, read by the tap handlers below.
	 */
	private int index = -1;

	/**
	 * Lays out dataList in rows of three. For 7 items, 7 / 3 = 2 with remainder 1, so row0 is 3,
	 * and the last row holds item 6 plus two transparent spacers that keep its cells the same
	 * width as full rows. An empty list gives zero rows. A tap toggles that item's if_checked,
	 * rechecks the commit button and rebuilds the whole grid so the ticks redraw.
	 */
	private void initLinear(final LinearLayout themeLinear,
			final List<InvestmentArea> dataList) {
		themeLinear.removeAllViews();
		int column = 3;
		int size = dataList.size();
		int row0 = size / column;
		if (size % column != 0) {
			row0 += 1;
		}
		System.out.println(size + " == " + row0);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 24, 0, 0);
		for (int j = 0; j < row0; j++) {
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setLayoutParams(layout);
			if (j == row0 - 1) {
				LayoutParams btnLayout = new LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1);
				btnLayout.setMargins(0, 0, 26, 0);
				// Only the last row can run past the list end, so only it needs the bounds check
				// and spacer padding.
				for (int i = column * j; i < (j + 1) * column; i++) {
					if (i >= size) {
						TextView view = new TextView(ctx);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear.addView(view);
					} else {
						final int index = i;
						final InvestmentArea bean = dataList.get(i);
						linear.addView(createBtn(bean, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Attest_BrandAct.this.index = index;

								// The loop changes only the entry at the tapped index, flipping
								// its if_checked.
								for (int idx = 0; idx < dataList.size(); idx++) {
									if (idx == Attest_BrandAct.this.index) { // 被选中
										if (bean.if_checked) {
											dataList.get(idx).if_checked = false;
										} else {
											dataList.get(idx).if_checked = true;
										}
									}
								}
								setClickable();
								initLinear(themeLinear, dataList);
							}
						}));
					}
				}
			} else {
				// Earlier rows are always full, so every index here is within the list.
				for (int i = column * j; i < (j + 1) * column; i++) {
					final int index = i;
					final InvestmentArea bean = dataList.get(i);
						linear.addView(createBtn(bean, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Attest_BrandAct.this.index = index;

								for (int idx = 0; idx < dataList.size(); idx++) {
									if (idx == Attest_BrandAct.this.index) { // 被选中
										if (bean.if_checked) {
											dataList.get(idx).if_checked = false;
										} else {
											dataList.get(idx).if_checked = true;
										}
									}
								}
								setClickable();
								initLinear(themeLinear, dataList);
							}
						}));
				}
			}
			themeLinear.addView(linear);
		}
	}

	/**
	 * Each cell has weight 1 and the same 26-pixel right margin as the spacers, so cells line up
	 * across rows; the tick is shown when the item is checked, and only the text view takes
	 * clicks.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private View createBtn(InvestmentArea bean,
			View.OnClickListener clickListener) {
		LayoutParams layout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		layout.setMargins(0, 0, 26, 0);
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.h_attest_item_border, null);
		view.setLayoutParams(layout);
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		textView.setText(bean.area);
		imageView.setVisibility(bean.if_checked ? View.VISIBLE
				: View.INVISIBLE);
		textView.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * Clears city, year, both photo ids and both images on each type change, so a choice made for
	 * one type is never carried into the other, then sets hints and input types for the new type.
	 */
	private void checkAction(int radioId) {
		city_Id = "";
		years_Id = "";
		company_card_no = "";
		id_card_no = "";
		areaBtn.setText("");
		service_yearsBtn.setText("");
		img_del.setVisibility(View.INVISIBLE);
		img_id_card.setImageResource(R.drawable.h_shenfenzheng);
		img_del1.setVisibility(View.INVISIBLE);
		img_business_card.setImageResource(R.drawable.h_mingpian);
		if (radioId == R.id.radio1) {// 个人
			if_personal = true;
			EditView1.setHint("真实姓名");
			EditView2.setHint("身份证");
			EditView3.setHint("联系手机");
			editView4.setHint("所属公司");
			EditView5.setHint("我的职位");
			years_linear.setVisibility(View.VISIBLE);
			EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
			EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
			editView4.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (radioId == R.id.radio2) {// 机构
			if_personal = false;
			EditView1.setHint("公司机构名称");
			EditView2.setHint("联系人信息");
			EditView3.setHint("身份证");
			editView4.setHint("联系手机");
			editView4.setVisibility(View.VISIBLE);
			EditView5.setHint("联系人职位");
			years_linear.setVisibility(View.GONE);

			EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
			EditView3.setInputType(InputType.TYPE_CLASS_TEXT);
			editView4.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	/**
	 * Filled by GetData and null until it returns, a case that otherRadio and setClickable both
	 * handle.
	 */
	private ArrayList<Category> cityList = null;
	private List<InvestmentArea> feildList = null;
	private ArrayList<Category> serveYearList = null;
	/**
	 * Category ids chosen in the pickers or loaded from a saved record; empty means not chosen.
	 */
	private String city_Id = "", years_Id = "";

	/**
	 * Both types require job, phone, name, description, card and at least one checked field.
	 * Personal also needs company, city, year, and at least one of the ID or business card photo
	 * ids. Organization also needs city, editView4 and the ID photo id. For example, a personal
	 * form with every text field filled, city and year chosen, one field checked and only the
	 * business card uploaded has b1 and b2 false, so commit is enabled.
	 */
	private void setClickable() {
		String name = EditView1.getText().toString();
		String card = EditView2.getText().toString();
		String phone = EditView3.getText().toString();
		String company = editView4.getText().toString();
		String companyPhone = editView4.getText().toString();
		String job = EditView5.getText().toString();
		String description = EditViewDescription.getText().toString();

		// A personal form without a phone is disabled at once, without checking the rest.
		if (if_personal && TextUtils.isEmpty(phone)) {
			btn_commit.setEnabled(false);
		} else {

			// The comma list, such as "3,7,", is built only to test that at least one field is
			// checked.
			StringBuffer fieldBuf = new StringBuffer();
			if (null != feildList) {
				for (InvestmentArea bean : feildList) {
					if (bean.if_checked) {
						fieldBuf.append(bean.id + ",");
					}
				}
			}
			String field = fieldBuf.toString();

			boolean b1, b2;
			if (if_personal) {
				b1 = TextUtils.isEmpty(company)
						|| city_Id.equals("") || company.equals("")
						|| years_Id.equals("") || TextUtils.isEmpty(card);
				// For personal, b2 is true only when both photo ids are empty, so either photo is
				// enough.
				b2 = id_card_no.equals("") && company_card_no.equals("");
			} else {
				b1 = city_Id.equals("") || TextUtils.isEmpty(companyPhone)
						|| TextUtils.isEmpty(card);
				b2 = id_card_no.equals("");
			}
			if (!TextUtils.isEmpty(job) && !TextUtils.isEmpty(phone)
					&& !TextUtils.isEmpty(name) && !TextUtils.isEmpty(description)&&!b2
					&& !b1 && !TextUtils.isEmpty(field) && !TextUtils.isEmpty(card)) {
				btn_commit.setEnabled(true);
			} else {
				btn_commit.setEnabled(false);
			}
		}
	}

	/**
	 * Holds the last loaded record and is replaced in GetAttest.
	 */
	VerifyBean bean = new VerifyBean();
	/**
	 * Image URLs from the loaded record, used to show the saved photos.
	 */
	private String id_card_img = "", post_card_img = "";
	/**
	 * Saved field ids from the loaded record; GetData uses them to pre-check grid items.
	 */
	private String[] field_id;

	/**
	 * Fetches the saved verification for the user's verify_id and, when status is 0, fills the
	 * form with it.
	 */
	class GetAttest extends WKAsyncTaskPro {

		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.brand_user_verifies(
					app().user.verify.verify_id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type resultType = new TypeToken<BaseBean<Verify_BrandGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Verify_BrandGsonBean> base = gson.fromJson(result,
					resultType);
			if (base.status == 0) {
				bean = base.data.brand_user_verify;
				// show_name is compared as the string "true"; any other value unchecks the box.
				if ((bean.show_name).equals("true")) {
					showname = true;
				} else {
					showname = false;
				}
				check_showname.setChecked(showname);
				// An organization's record fills the fields in their organization roles.
				boolean org = "organization".equals(bean.entity);
				if (org) {
					// Checking radio2 runs checkAction through the group listener, which clears
					// city, year and photo ids; so this must come before those values are assigned
					// below, or they would be wiped.
					radio2.setChecked(true);
				}
				EditView1.setVisibility(View.VISIBLE);
				EditView1.setText(bean.name);
				EditView1.setSelection(bean.name.length());
				// For organizations the fields are shifted: EditView2 takes the contact name,
				// EditView3 the ID number and editView4 the phone.
				EditView2.setText(org ? bean.contact_name : bean.id_card_no);
				EditView3.setText(org ? bean.id_card_no : bean.phone);
				editView4.setText(org ? bean.phone : bean.company);
				EditView5.setText(bean.company_title);
				// Only the ids are stored here; the picker labels are filled by GetData once the
				// category names are known.
				city_Id = bean.city_id;
				years_Id = bean.serve_year_id;
				field_id = bean.brand_field_ids;
				EditViewDescription.setText(bean.work_case);
				id_card_img = org ? bean.org_card_photo : bean.id_card_photo;
				id_card_no = org ? bean.org_card_photo_id : bean.id_card_photo_id;
				post_card_img = bean.calling_card_photo;
				company_card_no = bean.calling_card_photo_id;
				// An empty photo URL leaves the placeholder and hides the delete icon.
				if (!id_card_img.equals("")) {
					img_del.setVisibility(View.VISIBLE);
					app().imageLoader.displayImage(id_card_img, img_id_card);
				}
				if (!post_card_img.equals("")) {
					img_del1.setVisibility(View.VISIBLE);
					app().imageLoader.displayImage(post_card_img,
							img_business_card);
				}
				// GetData starts only after the record is loaded, so city_Id, years_Id and
				// field_id are set for preselection.
				new GetData(ctx);
			} else {
				// A non-zero status shows the server message and leaves the form unfilled.
				IApplication.showToast("" + base.message);
			}
		}

	}

	/**
	 * Collects the form per applicant type in the background and posts it.
	 */
	class PostAttest extends WKAsyncTaskPro {

		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Values that the chosen type does not use stay as empty strings in the request.
			String type, name, showname, target_name, id_card_no, mobile, company = "", company_position, city_id, serve_year_id, brand_fields, work_case, id_card_photo, calling_card_photo = "", oganization_card_photo;
			name = EditView1.getText().toString();
			id_card_no = "";
			showname = "";
			company = "";
			target_name = "";
			company_position = "";
			id_card_photo = "";
			calling_card_photo = "";
			oganization_card_photo = "";
			serve_year_id = "";
			if (if_personal) {
				type = "personal";
				id_card_no = EditView2.getText().toString();
				mobile = EditView3.getText().toString();
				company = editView4.getText().toString();
				company_position = EditView5.getText().toString();
				id_card_photo = Attest_BrandAct.this.id_card_no;
				calling_card_photo = company_card_no;
				oganization_card_photo = "";
				serve_year_id = service_yearsBtn.getText().toString();
			} else {
				type = "organization";
				target_name = EditView2.getText().toString();
				id_card_no = EditView3.getText().toString();
				mobile = editView4.getText().toString();
				company_position = EditView5.getText().toString();
				id_card_photo = "";
				calling_card_photo = "";
				oganization_card_photo = Attest_BrandAct.this.id_card_no;
			}
			// The checkbox state is sent as "1" when names may be shown and "0" otherwise.
			showname = Attest_BrandAct.this.showname ? "1" : "0";
			if (id_card_no != null) {
				// A lowercase x becomes uppercase, so an ID number ending in "x" is sent ending in
				// "X".
				id_card_no = id_card_no.replace("x", "X");
			}
			city_id = city_Id;
			// The checked field ids are joined and the trailing comma removed: ids 3 and 7 become
			// "3,7".
			StringBuffer fieldBuf = new StringBuffer();
			for (InvestmentArea bean : feildList) {
				if (bean.if_checked) {
					fieldBuf.append(bean.id + ",");
				}
			}
			String field = fieldBuf.toString();
			if (field.length() > 0) {
				field = field.substring(0, field.length() - 1);
			}
			brand_fields = field;
			// The year sent is the picker's category id held in years_Id.
			serve_year_id = years_Id;
			work_case = EditViewDescription.getText().toString();

			// Patch mode updates the saved record by verify_id; otherwise a new verification is
			// created.
			if (if_patch) {
				return app().net.brand_user_verifies(
						app().user.verify.verify_id, type, name, showname,
						target_name, id_card_no, mobile, company,
						company_position, city_id, brand_fields, serve_year_id,
						work_case, id_card_photo, calling_card_photo,
						oganization_card_photo);
			} else {
				return app().net.attestBrand(type, name, showname, target_name,
						id_card_no, mobile, company, company_position, city_id,
						brand_fields, serve_year_id, work_case, id_card_photo,
						calling_card_photo, oganization_card_photo);
			}
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type resultType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, resultType);
			// On success, patch mode outside registration opens the result screen; every other
			// case opens CommitAttestAct, showing a toast during registration, and this screen
			// always finishes.
			if (base.status == 0) {
				Intent intent;
				if (!if_register) {
					if (if_patch) {
						intent = new Intent(ctx, Attest_ResultAct.class);
						intent.putExtra("if_register", if_register);
						startActivity(intent);
					} else {
						intent = new Intent(ctx, CommitAttestAct.class);
						intent.putExtra("if_register", if_register);
						startActivity(intent);
					}
				} else {
					Toast.makeText(ctx, "请完善个人信息", Toast.LENGTH_SHORT).show();
					intent = new Intent(ctx, CommitAttestAct.class);
					intent.putExtra("if_register", if_register);
					startActivity(intent);
				}
				activity.finish();
			} else {
				IApplication.showToast("" + base.message);
			}
		}

	}

	class GetData extends WKAsyncTaskPro {

		public GetData(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// All three category groups are requested in one call.
			return app().net.categories(
					"BrandCity,BrandField,ServeYear", params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type resultType = new TypeToken<BaseBean<Categories>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Categories> base = gson.fromJson(result, resultType);
			// The city name is resolved from city_Id so a loaded record shows its city on the
			// picker.
			if (null != base.data.BrandCity) {
				cityList = new ArrayList<Category>();
				cityList.addAll(base.data.BrandCity);
				for (Category area : cityList) {
					if (area.id.equals(city_Id)) {
						areaBtn.setText(area.name);
						break;
					}
				}
			}
			if (null != base.data.ServeYear) {

				serveYearList = new ArrayList<Category>();
				serveYearList.addAll(base.data.ServeYear);
				// The year label is restored only in patch mode, when years_Id came from a saved
				// record.
				if (if_patch) {
					for (Category area : serveYearList) {
						if (area.id.equals(years_Id)) {
							service_yearsBtn.setText(area.name);
							break;
						}
					}
				}
			}
			if (null != base.data.BrandField) {
				feildList = new ArrayList<InvestmentArea>();
				for (int i = 0; i < base.data.BrandField.size(); i++) {
					InvestmentArea bean = new InvestmentArea();
					bean.id = base.data.BrandField.get(i).id;
					bean.area = base.data.BrandField.get(i).name;
					// In patch mode a field is pre-checked when its id appears in field_id;
					// otherwise every field starts unchecked.
					if (if_patch) {
						boolean check = false;
						for (int j = 0; j < field_id.length; j++) {
							if (field_id[j].equals(base.data.BrandField.get(i).id)) {
								check = true;
								break;
							}
						}
						bean.if_checked = check;
					}else{
						bean.if_checked = false;
					}
					feildList.add(bean);
				}
				initLinear(linear_brand_area, feildList);
			}
			// Moves input focus to the first field once the data has loaded.
			EditView1.setFocusable(true);
			EditView1.setFocusableInTouchMode(true);
			EditView1.requestFocus();
			EditView1.requestFocusFromTouch();
			// Patch mode enables commit here without running setClickable; later edits re-evaluate
			// it through the watchers and grid taps.
			if (if_patch) {
				btn_commit.setEnabled(true);
			}
		}

	}
}
