/*
 * Lets a brand user review and edit a saved verification record and resubmit it. When the view is
 * created, GetAttest fetches the record and fills the form; on success it starts GetData, which
 * loads the city, field and service-year option lists, marks the saved choices, and attaches text
 * watchers. After every edit, setClickable compares the form against the loaded record to decide
 * whether the host's rightText save control is shown. Tapping that control checks the phone number
 * and runs PostAttest; a successful post reloads the record, so later comparisons use the saved
 * values.
 */
package cn.wk.apps.act.user.attest;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_BrandGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentBrand extends cn.wk.apps.BaseFragment {
	/**
	 * Shared application object; its net and user members supply the network calls and the
	 * verify_id.
	 */
	public IApplication app() {
		return IApplication.self;
	}
	/**
	 * Root of the inflated layout, kept so GetAttest can find the years row after loading.
	 */
	View view;
	/**
	 * Set once any post completes, whether or not it succeeded; read only by checkChange.
	 */
	private boolean if_modify = false;
	private EditText EditViewName;
	private EditText EditViewPhone;
	private EditText EditViewJob;
	private EditText EditViewDescription;
	private CheckBox check_showname;
	private Button areaBtn;
	private Button service_yearsBtn;
	private LinearLayout companyGroup;
	private LinearLayout brand_area;
	private PopupWindow popSelection;
	/**
	 * Save control owned by the host and passed in; setRightText shows, hides and rewires it.
	 */
	private TextView rightText;
	/**
	 * Field ids from the loaded record, used by GetData to pre-check the matching field cells.
	 */
	private String[] field_id;
	private boolean shownameBak = true;
	/**
	 * Current state of the show-name checkbox; setClickable compares it with the loaded show_name.
	 */
	private boolean showname = true;
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			// The popup must be created before otherRadio runs, because otherRadio fills the
			// companyGroup that showCompanySelection creates.
			case R.id.service_years:
				showCompanySelection("选择服务年限");
				otherRadio(serveYearList, viewId);
				break;
			case R.id.area:
				showCompanySelection("选择所属地区");
				otherRadio(cityList, viewId);
				break;

			default:
				break;
			}
		};

	};
	/**
	 * Selected category ids; an empty string means nothing is chosen, which setClickable treats as
	 * a missing service year.
	 */
	private String years_Id = "";
	private String city_Id = "";

	public FragmentBrand(TextView rightText) {
		this.rightText = rightText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.h_act_user_blayout_fragment, null);
		initLayoutView(view);
		// GetAttest is only constructed here; the form stays empty until its result arrives.
		new GetAttest(context);
		return view;
	}

	@Override
	public void update(BaseFragment.IView.SelCategory category1,
			BaseFragment.IView.SelCategory category2) {
	}

	@Override
	public void updateInit() {

	}

	public void initLayoutView(final View view) {
		((LinearLayout) view.findViewById(R.id.fieldlinear))
				.setVisibility(View.VISIBLE);
		((LinearLayout) view.findViewById(R.id.fieldlinear1))
				.setVisibility(View.GONE);
		check_showname = (CheckBox) view.findViewById(R.id.attest_check_showname);
		// Toggling the checkbox immediately re-runs setClickable, so a show-name change alone can
		// reveal the save control.
		check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				showname = isChecked;
				setClickable();
			}
		});
		EditViewName = (EditText) view.findViewById(R.id.attest_contact);
		EditViewPhone = (EditText) view.findViewById(R.id.attest_myphone);
		EditViewJob = (EditText) view.findViewById(R.id.attest_myjob);
		((TextView) view.findViewById(R.id.title3)).setText("案例介绍");
		EditViewDescription = (EditText) view
				.findViewById(R.id.capital_example);
		brand_area = (LinearLayout) view.findViewById(R.id.brand_area);
		areaBtn = (Button) view.findViewById(R.id.area);
		service_yearsBtn = (Button) view.findViewById(R.id.service_years);
		areaBtn.setOnClickListener(btnClickListener);
		service_yearsBtn.setOnClickListener(btnClickListener);
	}

	/**
	 * Rebuilds the popup's option list and marks the entry whose id matches the current city or
	 * year id. If the list has not loaded yet, the popup stays empty.
	 */
	private void otherRadio(final ArrayList<Category> list, final int id) {
		if (companyGroup.getChildCount() != 0) {
			companyGroup.removeAllViews();
		}
		if (list == null || list.size() == 0)
			return;
		for (final Category bean : list) {
			final String area_name = bean.name;
			View sView = View.inflate(context, R.layout.c_attest_radio_layout,
					null);
			Button button = (Button) sView.findViewById(R.id.radio_btn);
			final ImageView imageView = (ImageView) sView
					.findViewById(R.id.radio_img);
			button.setText(area_name);
			// The id argument selects which stored id the check image is compared with.
			if (id == R.id.area) {
				imageView.setVisibility(bean.id.equals(city_Id) ? View.VISIBLE
						: View.INVISIBLE);
			} else if (id == R.id.service_years) {
				imageView.setVisibility(bean.id.equals(years_Id) ? View.VISIBLE
						: View.INVISIBLE);
			}
			// Picking an entry stores its id and puts its name on the button; that text change
			// fires the watcher, which re-evaluates setClickable.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (id == R.id.area) {
						city_Id = bean.id;
						areaBtn.setText(area_name);
					} else if (id == R.id.service_years) {
						years_Id = bean.id;
						service_yearsBtn.setText(area_name);
					}
					// Redrawing the list moves the check image to the new choice before the popup
					// closes.
					otherRadio(list, id);
					// The 500 ms delay keeps the new mark visible briefly before the popup is
					// dismissed.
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
	 * Creates a new full-screen popup on every open and points companyGroup at its list container,
	 * replacing any earlier one.
	 */
	private void showCompanySelection(String title) {
		View sView = View.inflate(context,
				R.layout.h_company_listview_layout, null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		((TextView) sView.findViewById(R.id.pop_title)).setText(title);
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// A background drawable is what lets PopupWindow close on outside touches and the back
		// key.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
		// Anchored to the fragment's root view, so it can only be shown after the fragment's view
		// exists.
		popSelection.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	private View.OnClickListener selectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
			if (popSelection != null && popSelection.isShowing())
				popSelection.dismiss();
		}
	};

	/**
	 * Loads the verification record and copies it into the form and the selection state.
	 */
	class GetAttest extends WKAsyncTaskPro {
		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... userOffLine) {
			return app().net.brand_user_verifies(
					app().user.verify.verify_id, userOffLine);
		}

		@Override
		protected void doOnPostExecute(String result, boolean userOffLine) {
			Type cvbType = new TypeToken<BaseBean<Verify_BrandGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Verify_BrandGsonBean> bean = gson.fromJson(result, cvbType);
			// A nonzero status only shows the server message; the form and the bean stay as they
			// were.
			if (bean.status == 0) {
				FragmentBrand.this.bean = bean.data.brand_user_verify;
				// The server sends show_name as the text "true"; any other value counts as false.
				if(bean.data.brand_user_verify.show_name.equals("true")){
					showname = true;
				}else
					showname = false;
				shownameBak = showname;
				check_showname.setChecked(showname);
				// For a non-organization, the name box edits the record's name and the
				// service-year row is shown. For an organization, it edits contact_name and the
				// years row is hidden with years_Id cleared.
				if (!FragmentBrand.this.bean.entity
						.equals("organization")) {
					EditViewName.setVisibility(View.VISIBLE);
					EditViewName.setText(FragmentBrand.this.bean.name);
					// Places the cursor at the end of the filled text.
					EditViewName.setSelection(FragmentBrand.this.bean.name.length());
					years_Id = FragmentBrand.this.bean.serve_year_id;
					((LinearLayout) view.findViewById(R.id.years_linear))
							.setVisibility(View.VISIBLE);
				} else {
					EditViewName.setVisibility(View.VISIBLE);
					EditViewName
							.setText(FragmentBrand.this.bean.contact_name);
					EditViewName.setSelection(FragmentBrand.this.bean.contact_name.length());
					years_Id = "";
					((LinearLayout) view.findViewById(R.id.years_linear))
							.setVisibility(View.GONE);
				}
				EditViewPhone.setText(FragmentBrand.this.bean.phone);
				EditViewPhone.setSelection(FragmentBrand.this.bean.phone.length());
				EditViewJob.setText(FragmentBrand.this.bean.company_title);
				city_Id = FragmentBrand.this.bean.city_id;
				// Saved field ids are kept here so GetData can mark the matching cells.
				field_id = FragmentBrand.this.bean.brand_field_ids;
				EditViewDescription.setText(FragmentBrand.this.bean.work_case);
				// Options are loaded only after the record, because marking saved choices needs
				// city_Id, years_Id and field_id.
				new GetData(context);
			} else {
				IApplication.showToast(""
						+ bean.message);
			}
		}
	}
	
	/**
	 * Sends the edited form as a new submission, mixing edited values with fields copied from the
	 * loaded bean.
	 */
	class PostAttest extends WKAsyncTaskPro {
		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... userOffLine) {
			String contact_name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String company_title = EditViewJob.getText().toString();
			String city_id = city_Id;
			// Joins the checked ids and cuts the trailing comma. For example, ids 3 and 7 give
			// "3,7," and then "3,7". Until the field list loads, the saved ids are sent.
			StringBuffer fieldBuf = new StringBuffer();
			// The feildList check-state is used once it exists, since it reflects taps in the
			// field grid.
			if (feildList != null) {
				for (InvestmentArea bean : feildList) {
					if (bean.if_checked) {
						fieldBuf.append(bean.id + ",");
					}
				}
			} else {
				for (String id : bean.brand_field_ids) {
					fieldBuf.append(id + ",");
				}
			}
			String field = fieldBuf.toString();
			if (field.length() > 0)
				field = field.substring(0, field.length() - 1);
			String description = EditViewDescription.getText().toString();
			// The name box holds a different field per entity. An organization sends the stored
			// name with the edited contact name; otherwise it sends the edited name with the
			// stored contact name.
			boolean org = bean.entity.equals("organization");
			// Show-name goes out as "1" or "0", while loading reads "true".
			return app().net.brand_user_verifies(
					app().user.verify.verify_id,
					bean.entity, org ? bean.name : contact_name, showname ? "1" : "0",
					org ? contact_name : bean.contact_name, bean.id_card_no,
					phone, bean.company, company_title, city_id, field,
					years_Id, description, bean.id_card_photo_id, bean.calling_card_photo_id,
					bean.org_card_photo_id);
		}

		@Override
		protected void doOnPostExecute(String result, boolean userOffLine) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean bean = gson.fromJson(result, cvbType);
			// Set before the status check, so a failed post also counts here.
			if_modify = true;
			if (bean.status == 0) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
				// Reloading refreshes bean, so setClickable then compares against the values just
				// saved.
				new GetAttest(context);
			} else {
				IApplication.showToast(""
						+ bean.message);
			}
		}
	}

	private ArrayList<Category> cityList = null;
	/**
	 * Position of the last tapped field cell; written in initLinear's click handlers.
	 */
	private int index = -1;
	/**
	 * One entry per BrandField option, carrying its checked state; null until GetData has run.
	 */
	private List<InvestmentArea> feildList = null;
	private TextWatcher mTextWatcher = null;

	class GetData extends WKAsyncTaskPro {
		public GetData(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... userOffLine) {
			// One request fetches all three category groups named in the comma-separated list.
			return app().net.categories(
					"BrandCity,BrandField,ServeYear", userOffLine);
		}

		@Override
		protected void doOnPostExecute(String result, boolean userOffLine) {
			Type cvbType = new TypeToken<BaseBean<Categories>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Categories> bean = gson.fromJson(result, cvbType);
			if (bean.data.BrandCity != null) {
				cityList = new ArrayList<Category>();
				cityList.addAll(bean.data.BrandCity);
				for (Category bean1 : cityList) {
					// Shows the saved city's name on the area button. If no id matches, the button
					// keeps its layout text.
					if (bean1.id.equals(city_Id)) {
						areaBtn.setText(bean1.name);
						break;
					}
				}
			}
			// Each option starts checked when its id is among field_id. For example, saved ids
			// {"3","7"} check those two options and no others.
			if (bean.data.BrandField != null) {
				feildList = new ArrayList<InvestmentArea>();
				for (int i = 0; i < bean.data.BrandField.size(); i++) {
					InvestmentArea investmentArea = new InvestmentArea();
					investmentArea.id = bean.data.BrandField.get(i).id;
					investmentArea.area = bean.data.BrandField.get(i).name;
					boolean check = false;
					// field_id is set by GetAttest before GetData starts, so it is not null here.
					for (int j = 0; j < field_id.length; j++) {
						if (field_id[j]
								.equals(bean.data.BrandField.get(i).id)) {
							check = true;
							break;
						}
					}
					investmentArea.if_checked = check;
					feildList.add(investmentArea);
				}
				initLinear(brand_area, feildList);
			}
			// Service years are loaded only for non-organization records, so serveYearList stays
			// null for organizations.
			if (!FragmentBrand.this.bean.entity.equals("organization")) {
				if (bean.data.ServeYear != null) {
					serveYearList = new ArrayList<Category>();
					serveYearList.addAll(bean.data.ServeYear);
					for (Category bean2 : serveYearList) {
						if (bean2.id.equals(years_Id)) {
							service_yearsBtn.setText(bean2.name);
							break;
						}
					}
				}
			}
			// Watchers are attached only after the lists are loaded, because setClickable reads
			// feildList and bean.
			// Attached once; a later load reuses them.
			if (mTextWatcher == null) {
				mTextWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						setClickable();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						setClickable();
					}
				};
				EditViewName.addTextChangedListener(mTextWatcher);
				EditViewPhone.addTextChangedListener(mTextWatcher);
				EditViewJob.addTextChangedListener(mTextWatcher);
				EditViewDescription.addTextChangedListener(mTextWatcher);
				areaBtn.addTextChangedListener(mTextWatcher);
				service_yearsBtn.addTextChangedListener(mTextWatcher);
			}
			// Runs once after loading to set the save control's initial state.
			setClickable();
		}
	}

	/**
	 * Draws the field options as a grid of three cells per row and redraws the whole grid after
	 * each tap.
	 */
	private void initLinear(final LinearLayout linear,
			final List<InvestmentArea> list) {
		if (linear.getChildCount() != 0) {
			linear.removeAllViews();
		}
		int oneLineSize = 3;
		int size = list.size();
		// The row count rounds up. For example, 7 options give 7/3 = 2 with remainder 1, so 3
		// rows; an empty list gives 0 rows.
		int lineNum = size / oneLineSize;
		if (size % oneLineSize != 0) {
			lineNum++;
		}
		System.out.println(size + " == " + lineNum);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < lineNum; j++) {
			LinearLayout linear1 = new LinearLayout(context);
			linear1.setLayoutParams(layout);
			linear1.setPadding(0, 24, 0, 0);
			// Only the last row can be short, so only it checks each index against size.
			if (j == lineNum - 1) {
				// Padding cells use the same weight and margin as real cells so the last row's
				// cells line up with the rows above. With 7 options, index 6 is followed by two
				// blank cells.
				LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				btnLayout.setMargins(0, 0, 26, 0);
				for (int i = oneLineSize * j; i < oneLineSize * (j + 1); i++) {
					if (i >= size) {
						// pad the last row with empty cells
						TextView view = new TextView(context);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear1.addView(view);
					} else {
						final int index = i;
						final InvestmentArea bean = list.get(i);
						linear1.addView(createBtn(bean,
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// The loop toggles only the tapped item's if_checked; bean
										// is that same list element.
										FragmentBrand.this.index = index;
										for (int k = 0; k < list.size(); k++) {
											if (k == FragmentBrand.this.index) {
												if (bean.if_checked) {
													list.get(k).if_checked = false;
												} else {
													list.get(k).if_checked = true;
												}
											}
										}
										setClickable();
										// A full redraw is how the check image gets updated.
										initLinear(linear, list);
									}
								}));
					}
				}
			} else {
				// Full rows always hold three valid indices, so no bounds check is needed.
				for (int i = oneLineSize * j; i < oneLineSize * (j + 1); i++) {
					final int index = i;
					final InvestmentArea bean = list.get(i);
					linear1.addView(createBtn(bean, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							FragmentBrand.this.index = index;
							for (int k = 0; k < list.size(); k++) {
								if (k == FragmentBrand.this.index) {
									if (bean.if_checked) {
										list.get(k).if_checked = false;
									} else {
										list.get(k).if_checked = true;
									}
								}
							}
							setClickable();
							initLinear(linear, list);
						}
					}));
				}
			}
			linear.addView(linear1);
		}
	}

	/**
	 * Builds one equal-width cell with a check image shown when the option is checked. Only its
	 * text view receives taps.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private View createBtn(InvestmentArea bean,
			View.OnClickListener clickListener) {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				1);
		layout.setMargins(0, 0, 26, 0);
		View view = LayoutInflater.from(context).inflate(
				R.layout.h_attest_item_border, null);
		view.setLayoutParams(layout);
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		textView.setText(bean.area);
		imageView.setVisibility(bean.if_checked ? View.VISIBLE : View.INVISIBLE);
		textView.setOnClickListener(clickListener);
		return view;
	}
	
	/**
	 * Shows the save control when the form differs from the loaded record and every required value
	 * is present, and hides it otherwise. A changed show-name setting shows it at once, without
	 * the other checks.
	 */
	public void setClickable() {  
		boolean noYears = false;
		boolean nameUnchanged = false;
		boolean yearsUnchanged = true;
		boolean loadedShowname = false;
		if(bean.show_name.equals("true")){
			loadedShowname = true;
		}
		if(loadedShowname != showname){
			setRightText(true);
		}else{
			// Hidden first, so if the field list has not loaded, the control stays hidden.
			setRightText(false);
			String name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewDescription.getText().toString();
			String cityName = areaBtn.getText().toString();
			// Only non-organization records need a service year and compare the name box with
			// name; organizations compare it with contact_name.
			if(!bean.entity.equals("organization")){
				noYears = TextUtils.isEmpty(years_Id);//服务年限
				yearsUnchanged = years_Id.equals(bean.serve_year_id);
				nameUnchanged = name.equals(bean.name);
			}else{
				nameUnchanged = name.equals(bean.contact_name);
			}
			// Both sides are joined as "id," strings, so the check is order-sensitive. Checked 3
			// and 7 give "3,7," and match saved ids {"3","7"}, but saved {"7","3"} give "7,3," and
			// count as changed.
			StringBuffer fieldBuf = new StringBuffer();
			StringBuffer fieldBuf1 = new StringBuffer();
			if(feildList != null){
				for (InvestmentArea bean : feildList) {
					if (bean.if_checked) {
						fieldBuf.append(bean.id + ",");
					}
				}
				for (int i = 0; i < bean.brand_field_ids.length; i++) {
					fieldBuf1.append(bean.brand_field_ids[i] + ",");
				}
				String field = fieldBuf.toString();
				String field1 = fieldBuf1.toString();
				// Any empty required value keeps the control hidden, even if other values changed.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
						|| TextUtils.isEmpty(job) || TextUtils.isEmpty(description)
						|| TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityName) 
						|| noYears || TextUtils.isEmpty(field)) {
					setRightText(false);
				} else if ((nameUnchanged && phone.equals(bean.phone) && job
						.equals(bean.company_title) && description.equals(bean.work_case) && city_Id.equals(bean.city_id))
						&& field.equals(field1)
						&& yearsUnchanged
						&& (loadedShowname == showname)) {
					// Everything matches the loaded record, so there is nothing to save.
					setRightText(false);
				}else if(!(nameUnchanged && phone.equals(bean.phone) && job
						.equals(bean.company_title) && description.equals(bean.work_case) && city_Id.equals(bean.city_id))
						|| !(field.equals(field1)) || !yearsUnchanged || (loadedShowname != showname)){
					// Reached only when some value differs, so the control is shown.
					setRightText(true);
				}
			}
		}
	}
	private boolean checkChange(){
		boolean changed = false;
		if(if_modify){
			String name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewDescription.getText().toString();
			StringBuffer fieldBuf = new StringBuffer();
			StringBuffer fieldBuf1 = new StringBuffer();
			if (name.equals(bean.contact_name)
					&& phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.description) 
					&& city_Id.equals(bean.city_id) && field_id.equals(bean.field_id) && years_Id.equals(bean.serve_year_id)) {
				changed = false;
			}else{
				changed = true;
			}
		}
		return changed;
	}
	private void setRightText(boolean click){
		// Each call installs a new click listener on the shared rightText.
		if(click){
			rightText.setClickable(true);
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {   
					 // The phone text must pass WKUtils.isTel before PostAttest is created;
					 // otherwise only a toast appears.
					 if(!WKUtils.isTel(EditViewPhone.getText().toString())){
						 WKApplication.showToast("请填写正确的联系方式");
					 }else
						 new PostAttest(context);
				}
			});
		}else{
			// Made invisible as well as unclickable, so the control is hidden until the form is
			// savable.
			rightText.setClickable(false);
			rightText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Service-year options, filled by GetData only for non-organization records; until then the
	 * years popup is empty.
	 */
	private ArrayList<Category> serveYearList = null;
	/**
	 * Starts as a blank VerifyBean and is replaced by the loaded record when GetAttest succeeds.
	 */
	VerifyBean bean = new VerifyBean();
}
