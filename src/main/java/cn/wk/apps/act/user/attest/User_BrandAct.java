/*
 * Loads the user's brand-franchise verification record, fills an edit form with it and lets the
 * user resubmit it. Each resume starts GetAttest, which copies the record into the form and the
 * shared ids, then starts GetData to fetch the city, brand-field and service-year categories.
 * GetData turns those ids into button labels, builds the three-column field grid, attaches the
 * text watchers once and calls setClickable. setClickable compares the form with the loaded bean
 * after every edit and wires the header's right button to PostAttest. City and years are picked in
 * a popup filled by otherRadio, while fields are toggled through the if_checked flags in
 * feildList.
 */
package cn.wk.apps.act.user.attest;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.wk.apps.account.attest.Attest_BrandAct;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_BrandGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.switchview.SwitchView;
import cn.wk.libs4a.switchview.SwitchView.OnSwitchListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class User_BrandAct extends BaseActivity implements OnClickListener {

	private LinearLayout brand_area;
	private Button areaBtn;
	private Button service_yearsBtn;
	private EditText EditViewName;
	private EditText EditViewPhone;
	private EditText EditViewJob;
	private EditText EditViewDescription;
	private LinearLayout companyGroup;
	private SwitchView check_showname;
	private PopupWindow popSelection;
	/**
	 * Set true once a PostAttest reply arrives, whatever its status; read only by checkChange.
	 */
	private boolean if_modify = false;
	/**
	 * Show-name state as loaded, so setClickable can tell whether the switch was moved.
	 */
	private boolean shownameBak = true;
	private boolean showname = true;
	/**
	 * Id of the chosen service year; empty until GetAttest copies it from the bean, and cleared
	 * for an organization.
	 */
	private String years_Id = "";
	/**
	 * Id of the chosen city, set by GetAttest and by taps in the city popup, and compared with
	 * bean.city_id to detect a change.
	 */
	private String city_Id = "";
	/**
	 * GetData runs after every GetAttest, which runs on every resume, so this flag keeps the
	 * watchers from being attached more than once.
	 */
	private boolean watchersAdded = false;
	/**
	 * Attached to the popup's close control; dismisses the popup only if one exists and is
	 * showing.
	 */
	private OnClickListener selectionListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null != popSelection && popSelection.isShowing()) {
				popSelection.dismiss();
			}
		}
	};
	/**
	 * Position in the field list of the cell tapped last, used by the grid's click handlers to
	 * pick the item to toggle.
	 */
	private int index = -1;
	private ArrayList<Category> cityList = null;
	private List<InvestmentArea> feildList = null;
	/**
	 * Brand field ids from the loaded record; GetData marks the fields whose ids appear here as
	 * checked.
	 */
	private String[] field_id;
	private ArrayList<Category> serveYearList = null;
	/**
	 * A blank record until GetAttest replaces it with the server's copy; every change check and
	 * PostAttest read it.
	 */
	VerifyBean bean = new VerifyBean();

	@Override
	public int getLayoutId() {
		return R.layout.h_act_user_blayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the record each time the activity resumes, so any unsaved edits in the form are
		// overwritten.
		new GetAttest(User_BrandAct.this);
	}

	@Override
	public void initLayoutView() {
		((LinearLayout) findViewById(R.id.fieldlinear)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.fieldlinear1)).setVisibility(View.GONE);
		// Flipping the switch stores the new state and rechecks whether the submit button should
		// be enabled.
		check_showname = (SwitchView) findViewById(R.id.attest_check_showname);
		check_showname.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void change(boolean status) {
				showname = status;
				setClickable();
			}
		});

		EditViewName = (EditText) findViewById(R.id.attest_contact);
		EditViewPhone = (EditText) findViewById(R.id.attest_myphone);
		EditViewJob = (EditText) findViewById(R.id.attest_myjob);

		((TextView) this.findViewById(R.id.title3)).setText("案例介绍");
		EditViewDescription = (EditText) findViewById(R.id.capital_example);

		// 品牌加盟
		brand_area = (LinearLayout) findViewById(R.id.brand_area);
		areaBtn = (Button) findViewById(R.id.area);
		service_yearsBtn = (Button) findViewById(R.id.service_years);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.service_years:
			// showCompanySelection must run first, because it creates the companyGroup that
			// otherRadio fills; before GetData has run the list is null and the popup opens empty.
			showCompanySelection("选择服务年限");
			otherRadio(serveYearList, id);
			break;

		case R.id.feild:
			// Only the title is set here, and nothing adds rows to this popup's group.
			showCompanySelection("选择所属领域");
			break;

		case R.id.user_attestbtn:
			// 进入认证编辑页面
			finish();
			Intent intent = new Intent(User_BrandAct.this, Attest_BrandAct.class);
			intent.putExtra("if_patch", true);
			startActivity(intent);
			break;
		case R.id.area:
			showCompanySelection("选择所属地区");
			otherRadio(cityList, id);
			break;
		default:
			break;
		}
	}

	/**
	 * 动态绘制选择框
	 * 
	 * @param list
	 * @param id
	 */
	private void otherRadio(final ArrayList<Category> list, final int id) {
		// Clears earlier rows so that redrawing after a tap does not add the entries a second
		// time.
		if (companyGroup.getChildCount() != 0) {
			companyGroup.removeAllViews();
		}
		if (list != null && list.size() != 0) {
			for (final Category bean : list) {
				final String area_name = bean.name;
				final View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
				final Button button = (Button) sView.findViewById(R.id.radio_btn);
				final ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);

				button.setText(area_name);
				// The check mark shows only on the row whose id matches the current choice for the
				// picker that opened the popup.
				if (id == R.id.area) {
					imageView.setVisibility((bean.id.equals(city_Id)) ? View.VISIBLE : View.INVISIBLE);
				} else if (id == R.id.service_years) {
					imageView.setVisibility((bean.id.equals(years_Id)) ? View.VISIBLE : View.INVISIBLE);
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (id == R.id.area) {
							city_Id = bean.id;
							areaBtn.setText(area_name);
						} else if (id == R.id.service_years) {
							years_Id = bean.id;
							service_yearsBtn.setText(area_name);
						}
						// Redraws the rows with the new choice so the mark moves before the popup
						// closes half a second later.
						otherRadio(list, id);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								popSelection.dismiss();
							}
						}, 500L);
					}
				});
				companyGroup.addView(sView);
			}

		}
	}

	/**
	 * 展示选择框
	 * 
	 * @param title
	 */
	private void showCompanySelection(String title) {
		// Each call builds a new popup and replaces both popSelection and companyGroup, so later
		// otherRadio calls fill the newest one.
		final View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		((TextView) sView.findViewById(R.id.pop_title)).setText(title);
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a background set, plus outside-touchable and focusable, a touch outside the window
		// dismisses the popup.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	private void initLinear(final LinearLayout themeLinear, final List<InvestmentArea> dataList) {
		themeLinear.removeAllViews();// 清除所有组件
		// Lays items out three per row; an empty list gives zero rows and leaves the layout empty.
		int column = 3;// 每行的数目
		int size = dataList.size();
		// For 7 items, 7 / 3 = 2 full rows, and the remainder 1 adds a third, so row is 3.
		int row = size / column;
		if (size % column != 0) {
			row = row + 1;// 不够每行填满的，就增加一行
		}
		System.out.println(size + " == " + row);
		// 行的布局参数
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < row; j++) {
			LinearLayout linear = new LinearLayout(this);
			linear.setLayoutParams(layout);// 设置组件的行的layoutparam
			// The last row may be short. For 7 items, j = 2 runs i from 6 to 8: item 6 becomes a
			// cell and i = 7 and 8 become blank TextViews, so the cells keep the same width.
			if (j == row - 1) {// 最后一行不足的位置用空白的TextView填充
				LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				btnLayout.setMargins(10, 10, 10, 10);
				for (int i = column * j; i < (j + 1) * column; i++) {
					if (i >= size) {// 填充空白
						TextView view = new TextView(ctx);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear.addView(view);
					} else {
						final int index = i;
						final InvestmentArea bean = dataList.get(index);
						linear.addView(createBtn(bean, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Only the item at the tapped position has its if_checked flipped;
								// then the submit check runs and the whole grid is rebuilt so
								// colours show the new state.
								User_BrandAct.this.index = index;
								for (int k = 0; k < dataList.size(); k++) {
									if (k == User_BrandAct.this.index) {
										if (bean.if_checked) {
											dataList.get(k).if_checked = false;
										} else {
											dataList.get(k).if_checked = true;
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
				// Rows before the last are always full, so i stays below size here.
				for (int i = column * j; i < (j + 1) * column; i++) {// 每个linearlayout添加colum个button
					final int index = i;
					final InvestmentArea bean = dataList.get(index);
					linear.addView(createBtn(bean, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							User_BrandAct.this.index = index;
							for (int k = 0; k < dataList.size(); k++) {
								if (k == User_BrandAct.this.index) {
									if (bean.if_checked) {
										dataList.get(k).if_checked = false;
									} else {
										dataList.get(k).if_checked = true;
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

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private View createBtn(final InvestmentArea bean, View.OnClickListener clickListener) {
		// Zero width with weight 1 splits each row equally among its three cells.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layout.setMargins(10, 10, 10, 10);// 设置按钮的外边距
		TextView btn = new TextView(this);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(0, 10, 0, 10);
		btn.setLayoutParams(layout);// 进行最外围布局的设置
		btn.setText(bean.area);
		btn.setTextSize(12f);
		// A checked field gets the bordered drawable and deep red text, and an unchecked one a
		// white background.
		btn.setBackgroundResource(bean.if_checked ? R.drawable.c_activity_info_btn_border1 : R.color.white);
		btn.setTextColor(bean.if_checked ? getResources().getColor(R.color.color_txt_deep_red) : getResources().getColor(R.color.user_titletxt));
		btn.setOnClickListener(clickListener);
		return btn;
	}

	/**
	 * Enables the header submit button only when every required input is filled and at least one
	 * value differs from the loaded bean. For an organization, noYears stays false and yearsUnchanged stays
	 * true, so service years never affect the result, and the name is compared with contact_name
	 * instead of name.
	 */
	private void setClickable() {
		boolean noYears = false;
		boolean yearsUnchanged = true;
		boolean nameUnchanged;
		String name = EditViewName.getText().toString();
		String phone = EditViewPhone.getText().toString();
		String job = EditViewJob.getText().toString();
		String description = EditViewDescription.getText().toString();
		String city = areaBtn.getText().toString();
		if (!bean.entity.equals("organization")) {
			noYears = TextUtils.isEmpty(years_Id);
			yearsUnchanged = years_Id.equals(bean.serve_year_id);
			nameUnchanged = name.equals(bean.name);
		} else {
			nameUnchanged = name.equals(bean.contact_name);
		}
		// fieldBuf lists the checked ids in list order, each followed by a comma, such as "3,7,";
		// fieldBuf1 builds the same form from the loaded ids, so the two match only when the ids
		// appear in the same order.
		StringBuffer fieldBuf = new StringBuffer();
		StringBuffer fieldBuf1 = new StringBuffer();
		// feildList stays null until GetData has loaded the fields; then field is empty and the
		// button stays disabled.
		for (InvestmentArea bean : feildList != null ? feildList : new ArrayList<InvestmentArea>()) {
			if (bean.if_checked) {
				fieldBuf.append(bean.id + ",");
			}
		}
		for (int i = 0; i < bean.brand_field_ids.length; i++) {
			fieldBuf1.append(bean.brand_field_ids[i] + ",");
		}
		String field = fieldBuf.toString();
		String field1 = fieldBuf1.toString();
		// Any blank required input disables the button and returns before the change comparison.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(job) || TextUtils.isEmpty(description) || TextUtils.isEmpty(city) || TextUtils.isEmpty(city) || noYears || TextUtils.isEmpty(field)) {
			getHeader().setRightClickable(false);
			return;
		}
		// No value differs from the loaded record, so there is nothing to submit.
		if (phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.work_case) && city_Id.equals(bean.city_id) && field.equals(field1) && yearsUnchanged && shownameBak == showname && nameUnchanged) {
			getHeader().setRightClickable(false);
		} else if (!nameUnchanged || !phone.equals(bean.phone) || !job.equals(bean.company_title) || !description.equals(bean.work_case) || !city_Id.equals(bean.city_id) || !field.equals(field1) || !yearsUnchanged || !shownameBak == showname) {
			getHeader().setRightClickable(true);
			// The listener is replaced on each enabling call; the phone number is checked only
			// when the button is tapped.
			getHeader().setRightListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WKUtils.isTel(EditViewPhone.getText().toString())) {
						// An invalid number shows a toast and sends nothing.
						WKApplication.showToast("请填写正确的联系方式");
					} else {
						new PostAttest(User_BrandAct.this);
					}
				}
			});
		}
	}

	/**
	 * Returns false until a submit has completed; after that it compares the form with the loaded
	 * record.
	 */
	private boolean checkChange() {
		boolean isChange = false;
		if (if_modify) {
			String name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewDescription.getText().toString();
			StringBuffer fieldBuf = new StringBuffer();
			StringBuffer fieldBuf1 = new StringBuffer();
			isChange = (!name.equals(bean.contact_name)) || (!phone.equals(bean.phone)) || (!job.equals(bean.company_title)) || (!description.equals(bean.description)) || (!city_Id.equals(bean.city_id)) || (!field_id.equals(bean.field_id)) || (!years_Id.equals(bean.serve_year_id));
		}
		return isChange;
	}

	/**
	 * Fetches the verification record for the verify id held by the app's current user.
	 */
	class GetAttest extends WKAsyncTaskPro {

		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return User_BrandAct.this.app().net.brand_user_verifies(User_BrandAct.this.app().user.verify.verify_id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Verify_BrandGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Verify_BrandGsonBean> base = gson.fromJson(result, cvbType);
			// Status 0 means success; any other status shows the server message and leaves the
			// form as it was.
			if (base.status == 0) {
				User_BrandAct.this.bean = base.data.brand_user_verify;
				// show_name arrives as text, and only the exact value "true" turns the switch on.
				if (bean.show_name.equals("true")) {
					showname = true;
				} else {
					showname = false;
				}
				shownameBak = showname;
				check_showname.setStatus(showname);
				// A person sees their own name and the service-year row; an organization sees its
				// contact name, with the years row hidden and years_Id cleared.
				if (!bean.entity.equals("organization")) {
					EditViewName.setVisibility(View.VISIBLE);
					EditViewName.setText(bean.name);
					EditViewName.setSelection(bean.name.length());
					years_Id = bean.serve_year_id;
					((LinearLayout) findViewById(R.id.years_linear)).setVisibility(View.VISIBLE);
				} else {
					EditViewName.setVisibility(View.VISIBLE);
					EditViewName.setText(bean.contact_name);
					EditViewName.setSelection(bean.contact_name.length());
					years_Id = "";
					((LinearLayout) findViewById(R.id.years_linear)).setVisibility(View.GONE);
				}
				EditViewPhone.setText(bean.phone);
				EditViewPhone.setSelection(bean.phone.length());
				EditViewJob.setText(bean.company_title);
				// city_Id and field_id must be set before GetData starts, since GetData matches
				// category ids against them.
				city_Id = bean.city_id;
				field_id = bean.brand_field_ids;
				EditViewDescription.setText(bean.work_case);
				// Categories are requested only after the record loads successfully.
				new GetData(User_BrandAct.this);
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
			String contact_name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String company_title = EditViewJob.getText().toString();
			String city_id = city_Id;
			StringBuffer fieldBuf = new StringBuffer();
			for (InvestmentArea bean : feildList) {
				if (bean.if_checked) {
					fieldBuf.append(bean.id + ",");
				}
			}
			String field = fieldBuf.toString();
			// Drops the trailing comma, so "3,7," becomes "3,7"; when this task is started from
			// the button, setClickable has already required at least one checked field.
			field = field.substring(0, field.length() - 1);
			String description = EditViewDescription.getText().toString();
			// Only the name box (an organization's contact name, a person's own name), phone,
			// title, city, fields, years, description and the show-name flag come from the form.
			// Entity, id card and photo ids are sent back unchanged from the loaded bean.
			boolean org = bean.entity.equals("organization");
			return User_BrandAct.this.app().net.brand_user_verifies(User_BrandAct.this.app().user.verify.verify_id,// verify_id
					bean.entity, // 发布人类型
					org ? bean.name : contact_name, // 姓名
					showname ? "1" : "0", // 是否展示姓名

					org ? contact_name : bean.contact_name, // 联系人姓名
					bean.id_card_no, // 身份证号
					phone, // 手机号码
					bean.company, // 工作单位
					company_title, // 公司职位
					city_id, // 所属地区
					field, // 品牌领域
					years_Id, // 服务年限
					description, // 案例介绍
					bean.id_card_photo_id, // id_card_photo_id 身份证照片id
					bean.calling_card_photo_id, // 名片（自然人）照片id
					bean.org_card_photo_id // 证件照片id
					);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			// Marked as modified even when the server rejects the change.
			if_modify = true;
			if (base.status == 0) {
				// On success only a toast is shown; the loaded bean is not refreshed here.
				Toast.makeText(User_BrandAct.this.ctx, "修改成功", Toast.LENGTH_LONG).show();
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
			// Requests the three category groups in a single call.
			return User_BrandAct.this.app().net.categories("BrandCity,BrandField,ServeYear", params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Categories>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Categories> base = gson.fromJson(result, cvbType);
			// A missing group is skipped, and its list keeps whatever it held before.
			if (base.data.BrandCity != null) {
				cityList = new ArrayList<Category>();
				cityList.addAll(base.data.BrandCity);
				for (Category category : cityList) {
					if (category.id.equals(city_Id)) {
						// Labels the area button with the name of the city whose id matches
						// city_Id; if none matches, the label is left unchanged.
						areaBtn.setText(category.name);
						break;
					}
				}
			}
			if (base.data.BrandField != null) {
				feildList = new ArrayList<InvestmentArea>();
				for (int i = 0; i < base.data.BrandField.size(); i++) {
					InvestmentArea bean = new InvestmentArea();
					bean.id = base.data.BrandField.get(i).id;
					bean.area = base.data.BrandField.get(i).name;
					boolean checked = false;
					// A field starts checked when its id is found in the loaded ids, for example
					// id "7" in ["3", "7"].
					for (int j = 0; j < field_id.length; j++) {
						if (field_id[j].equals(base.data.BrandField.get(i).id)) {
							checked = true;
							break;
						}
					}
					bean.if_checked = checked;
					feildList.add(bean);
				}
				initLinear(brand_area, feildList);
			}
			// Service years are used only for a person, matching the row hidden for an
			// organization.
			if (!bean.entity.equals("organization") && base.data.ServeYear != null) {
				serveYearList = new ArrayList<Category>();
				serveYearList.addAll(base.data.ServeYear);
				for (Category category : serveYearList) {
					if (category.id.equals(years_Id)) {
						service_yearsBtn.setText(category.name);
						break;
					}
				}
			}
			// onTextChanged and afterTextChanged both call setClickable, so each edit runs the
			// check twice.
			TextWatcher textWatcher = new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					setClickable();
				}

				public void afterTextChanged(Editable s) {
					setClickable();
				}
			};
			if (!watchersAdded) {
				watchersAdded = true;
				EditViewName.addTextChangedListener(textWatcher);
				EditViewPhone.addTextChangedListener(textWatcher);
				EditViewJob.addTextChangedListener(textWatcher);
				EditViewDescription.addTextChangedListener(textWatcher);
				// Watching the two picker buttons makes a new choice in the popup, which changes
				// their text, recheck the submit button.
				areaBtn.addTextChangedListener(textWatcher);
				service_yearsBtn.addTextChangedListener(textWatcher);
			}

			// A final check makes the button state match the data just loaded.
			setClickable();
		}
	}
}
