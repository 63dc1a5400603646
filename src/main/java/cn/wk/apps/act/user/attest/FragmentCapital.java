/*
 * Edits an investor's verification record and submits it back to the server. Creating the view
 * starts GetAttest, which fills the form and the shared `bean`, `company_id`, `field_id`,
 * `stage_id` and `shownameBak`, then starts GetData (investment field and stage tags) and
 * GetCompany (company list). Every edit path (text watchers, the show-name checkbox, tag taps and
 * the company pick) calls setClickable. setClickable compares the inputs with `bean` and shows or
 * hides the host's `rightText` submit control. Tapping that control runs PostAttest, which sends
 * the form and, on success, reloads through GetAttest.
 */
package cn.wk.apps.act.user.attest;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalBean;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.account.beans.CompanyListBean;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 认证审核的实现
 */
public class FragmentCapital extends BaseFragment {
	private LinearLayout linear_capital_area, linear_capital_stage;
	private List<InvestmentArea> areaList = null;
	private List<InvestmentArea> stageList = null;
	private CheckBox check_showname;//是否显示姓名
	/**
	 * `shownameBak` keeps the show-name value last loaded from the server and `showname` follows
	 * the checkbox; setClickable treats any difference between them as an edit.
	 */
	private boolean shownameBak = true, showname = true;
	private Button BtnCompany;
	private EditText EditViewName, EditViewPhone, EditViewJob, EditViewcapital_example;
	/**
	 * Set to true after each submit response, whatever its status; read only by checkChange.
	 */
	public boolean if_modify = false;
	private PopupWindow popSelection;
	/**
	 * Submit control owned by the host screen; this fragment only toggles its visibility,
	 * clickability and click listener.
	 */
	TextView rightText;

	public FragmentCapital(TextView rightText) {
		this.rightText = rightText;
	}

	public IApplication app() {
		return IApplication.self;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.h_act_user_capital_fragment, null);
		initLayoutView(view);
		// The loading chain starts here: GetAttest is only constructed, and no further call is
		// made on it in this class.
		GetAttest getAttest = new GetAttest(context);
		return view;
	}

	// 初始化布局视图
	public void initLayoutView(View view) {
		check_showname = (CheckBox) view.findViewById(R.id.attest_check_showname);
		check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is stored before setClickable runs, because setClickable reads the
				// field rather than the checkbox.
				FragmentCapital.this.showname = isChecked;
				setClickable();
			}
		});// 是否显示姓名CheckBox

		EditViewName = (EditText) view.findViewById(R.id.attest_contact);// 联系人
		EditViewPhone = (EditText) view.findViewById(R.id.attest_myphone);// 联系人电话
		BtnCompany = (Button) view.findViewById(R.id.attest_mycompany);// 所属公司
		EditViewJob = (EditText) view.findViewById(R.id.attest_myjob);// 职位
		linear_capital_area = (LinearLayout) view.findViewById(R.id.capital_area);// 战略投资领域
		linear_capital_stage = (LinearLayout) view.findViewById(R.id.capital_stage);// 战略投资阶段
		EditViewcapital_example = (EditText) view.findViewById(R.id.capital_example);// 代表案例作品
		EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);

		// 输入框监听事件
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

		// EditView注册监听
		EditViewName.addTextChangedListener(textWatcher);
		EditViewPhone.addTextChangedListener(textWatcher);
		EditViewJob.addTextChangedListener(textWatcher);
		EditViewcapital_example.addTextChangedListener(textWatcher);
		// The company button is watched too, so setting its text, whether from the picker or from
		// GetCompany, re-evaluates the submit control.
		BtnCompany.addTextChangedListener(textWatcher);

		// 选择所属公司
		Button companySelection = (Button) view.findViewById(R.id.attest_mycompany);
		companySelection.setOnClickListener(btnClickListener);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.attest_mycompany:
				// The popup must be built first, because addRadioButton fills the `companyGroup`
				// that showCompanySelection creates.
				showCompanySelection();
				addRadioButton();
				break;
			}
		}
	};

	/**
	 * Holds the list position of the tag tapped last; the tag click handlers set it and then
	 * compare against it.
	 */
	private int index = -1;

	// 生成标签
	private void initLinear(final LinearLayout themeLinear, final List<InvestmentArea> dataList, final boolean area) {
		themeLinear.removeAllViews();// 移除所有子控件
		int column = 3;// 列数
		int size = dataList.size();
		int rows = size / column;
		if (size % column != 0) {
			rows++;
		}

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LayoutParams layout = new LayoutParams(-1, -2);
		for (int j = 0; j < rows; j++) {
			LinearLayout l = new LinearLayout(context);
			l.setLayoutParams(layout);
			l.setPadding(0, 24, 0, 0);
			if (j == rows - 1) {
				// Fillers use the same weight and right margin as createBtn cells, so a short last
				// row keeps its columns aligned with the rows above.
				LayoutParams layout1 = new LayoutParams(0, -2, 1);
				layout1.setMargins(0, 0, 26, 0);
				for (int i = column * j; i < (j + 1) * column; i++) {
					if (i >= size) {
						TextView tv = new TextView(context);
						tv.setBackgroundColor(0x00000000);// 透明色
						tv.setLayoutParams(layout1);
						l.addView(tv);
					} else {
						final int index = i;
						final InvestmentArea bean = dataList.get(index);
						l.addView(createBtn(area, bean, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								FragmentCapital.this.index = index;
								for (int i = 0; i < dataList.size(); i++) {
									if (i == FragmentCapital.this.index) {
										if (bean.if_checked)
											dataList.get(i).if_checked = false;
										else
											dataList.get(i).if_checked = true;
									}
								}
								FragmentCapital.this.setClickable(); // 切换时重新对比数据
								// The whole block is rebuilt because createBtn reads `if_checked`
								// only when it builds a cell; without this the check mark would
								// not change.
								initLinear(themeLinear, dataList, area);
							}
						}));
					}
				}
			} else {
				// Rows before the last are always full, so indexing here needs no bounds check.
				for (int i = column * j; i < (j + 1) * column; i++) {
					final int index = i;
					final InvestmentArea bean = dataList.get(index);
					l.addView(createBtn(area, bean, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							FragmentCapital.this.index = index;
							for (int i = 0; i < dataList.size(); i++) {
								if (i == FragmentCapital.this.index) {
									if (bean.if_checked)
										dataList.get(i).if_checked = false;
									else
										dataList.get(i).if_checked = true;
								}
							}
							FragmentCapital.this.setClickable(); // 切换时重新对比数据
							initLinear(themeLinear, dataList, area);
						}
					}));
				}
			}
			themeLinear.addView(l);
		}
	}

	/**
	 * Inflates one tag cell. Its label is the area name when `area` is true and the stage name
	 * otherwise. An unchecked tag hides its check icon with INVISIBLE, so the cell keeps its size.
	 * Only the label text receives the click listener.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private View createBtn(boolean area, InvestmentArea bean, View.OnClickListener clickListener) {
		LayoutParams layout = new LayoutParams(0, -2, 1);
		layout.setMargins(0, 0, 26, 0);
		View view = LayoutInflater.from(context).inflate(R.layout.h_attest_item_border, null);
		view.setLayoutParams(layout);
		TextView name = (TextView) view.findViewById(R.id.name);// 标签
		ImageView img = (ImageView) view.findViewById(R.id.img);// 勾选标识
		name.setText(area ? bean.area : bean.stage);
		img.setVisibility(bean.if_checked ? View.VISIBLE : View.INVISIBLE);
		name.setOnClickListener(clickListener);
		return view;
	}

	private View.OnClickListener selectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
			// Closes the company popup if it is still showing; shared by the popup's close button.
			if (popSelection != null && popSelection.isShowing()) {
				popSelection.dismiss();
			}
		}
	};

	/**
	 * Builds a new full-screen popup on every call and replaces `popSelection` and `companyGroup`.
	 * It is anchored to the fragment's root view, so it needs onCreateView to have finished.
	 */
	private void showCompanySelection() {
		View sView = View.inflate(context, R.layout.h_company_listview_layout, null);

		// 关闭小窗口
		View btnClose = sView.findViewById(R.id.close);
		btnClose.setOnClickListener(selectionListener);

		// 标题
		TextView popTitle = (TextView) sView.findViewById(R.id.pop_title);
		popTitle.setText("选择所属公司");

		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);

		popSelection = new PopupWindow(sView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
		popSelection.showAtLocation(getView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Stays null until GetCompany succeeds; until then the picker opens empty.
	 */
	private CompanyListBean companyListBean = null;
	private ArrayList<Category> cityList = null;
	/**
	 * Id of the selected company. GetAttest sets it from the server, a pick in the popup changes
	 * it, and setClickable and PostAttest read it.
	 */
	private String company_id = "";
	/**
	 * Saved field and stage ids from the last GetAttest; GetData uses them to pre-check tags.
	 */
	private String[] field_id = new String[0];
	private String[] stage_id = new String[0];
	/**
	 * Last record loaded from the server, used as the baseline for change detection; id card and
	 * card photo values are sent back unchanged from it.
	 */
	Verify_CapitalBean bean = new Verify_CapitalBean();
	private LinearLayout companyGroup;

	/**
	 * Rebuilds the company rows and shows the check icon only on the row whose id equals
	 * `company_id`. Each rebuild clears the group first, so repeated calls do not stack rows.
	 */
	private void addRadioButton() {
		if (companyGroup.getChildCount() != 0) {
			companyGroup.removeAllViews();
		}
		if (companyListBean != null && companyListBean.list != null && companyListBean.list.size() != 0) {
			for (final CompanyBean bean : companyListBean.list) {
				final String area_name = bean.name;
				View sView = View.inflate(context, R.layout.c_attest_radio_layout, null);
				Button radio_btn = (Button) sView.findViewById(R.id.radio_btn);// 标签
				ImageView radio_img = (ImageView) sView.findViewById(R.id.radio_img);// 勾选标识
				radio_btn.setText(area_name);
				radio_img.setVisibility(bean.id.equals(company_id) ? View.VISIBLE : View.INVISIBLE);
				radio_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Storing the id and setting the button text fires the text watcher, so
						// the submit control is re-evaluated. The redraw then moves the check
						// mark.
						company_id = bean.id;
						BtnCompany.setText(area_name);
						addRadioButton();
						Handler handler = new Handler();
						// The popup closes after 500 ms, so the user briefly sees the new check
						// mark. The click runs on the UI thread, so the new Handler posts to the
						// main looper.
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
	}

	// 更改按钮是否可点击
	public void setClickable() {
		if (shownameBak != showname) {
			setRightText(true);
		} else {
			setRightText(false);
			String name = EditViewName.getText().toString();// 联系人
			String phone = EditViewPhone.getText().toString();// 联系人电话
			String job = EditViewJob.getText().toString();// 职位
			String description = EditViewcapital_example.getText().toString();// 代表案例作品
			String city = BtnCompany.getText().toString();// 所属公司
			// Checked ids are joined as "id," in list order, and the saved arrays are joined the
			// same way. With areas 3 and 5 checked, the result is "3,5,", which matches saved
			// ["3","5"] but not ["5","3"].
			StringBuffer areaBuf = new StringBuffer();// 战略投资领域
			StringBuffer stageBuf = new StringBuffer();// 战略投资阶段
			StringBuffer areaBuf1 = new StringBuffer();// 战略投资领域
			StringBuffer stageBuf1 = new StringBuffer();// 战略投资阶段

			if (areaList != null) {
				for (InvestmentArea detailed_area : areaList) {
					if (detailed_area.if_checked) {
						areaBuf.append(detailed_area.id + ",");
					}
				}
			}
			if (stageList != null) {
				for (InvestmentArea capital : stageList) {
					if (capital.if_checked) {
						stageBuf.append(capital.id + ",");
					}
				}
			}
			// Reads `bean`'s id arrays directly, so GetAttest must have filled them.
			for (int i = 0; i < bean.invest_field_ids.length; i++) {
				areaBuf1.append(bean.invest_field_ids[i] + ",");
			}
			for (int i = 0; i < bean.invest_stage_ids.length; i++) {
				stageBuf1.append(bean.invest_stage_ids[i] + ",");
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();

			String invest_field_ids1 = areaBuf1.toString();
			String invest_stage_ids1 = stageBuf1.toString();
			// True when either tag group has nothing checked. A null list counts as nothing
			// checked, so before GetData finishes, the submit control stays hidden unless
			// show-name changed.
			boolean count = false;
			if (invest_field_ids.equals("") || invest_stage_ids.equals("")) {
				count = true;
			}
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(job) || TextUtils.isEmpty(description) || TextUtils.isEmpty(city)
					|| TextUtils.isEmpty(BtnCompany.getText()) || count) {
				setRightText(false);
			} else {

				// Every compared value matches the loaded record, so there is nothing to submit.
				if (name.equals(bean.name) && phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.work_case)
						&& company_id.equals(bean.invest_company_id) && invest_field_ids.equals(invest_field_ids1) && invest_stage_ids.equals(invest_stage_ids1)
						&& shownameBak == showname) {
					setRightText(false);
				} else if (name.equals(bean.name) && phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.work_case)
						&& company_id.equals(bean.invest_company_id) && invest_field_ids.equals(invest_field_ids1) && invest_stage_ids.equals(invest_stage_ids1)
						&& !shownameBak == showname) {
				} else {
					// At least one value differs from the loaded record, so submitting is allowed.
					setRightText(true);
				}

			}
		}

	}

	// 是否可点击
	private void setRightText(boolean click) {
		if (click) {
			rightText.setClickable(true);
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone number is checked with WKUtils.isTel before any request; if the
					// check fails, only a toast is shown.
					if (!WKUtils.isTel(EditViewPhone.getText().toString())) {
						WKApplication.showToast("请填写正确的联系方式");
					}else{
						PostAttest postAttest = new PostAttest(context);
					}
				}
			});
		} else {
			rightText.setClickable(false);
			rightText.setVisibility(View.INVISIBLE);
		}
	}

	/** 判断是否有改动 */
	private boolean checkChange() {
		boolean which = false;
		if (if_modify == true) {
			String name = EditViewName.getText().toString();// 联系人
			String phone = EditViewPhone.getText().toString();// 联系人电话
			String job = EditViewJob.getText().toString();// 职位
			String description = EditViewcapital_example.getText().toString();// 代表案例作品
			StringBuffer areaBuf = new StringBuffer();// 战略投资领域
			StringBuffer stageBuf = new StringBuffer();// 战略投资阶段

			if (areaList != null) {
				for (InvestmentArea detailed_area : areaList) {
					if (detailed_area.if_checked) {
						areaBuf.append(detailed_area.id + ",");
					}
				}
			}
			if (stageList != null) {
				for (InvestmentArea capital : stageList) {
					if (capital.if_checked) {
						stageBuf.append(capital.id + ",");
					}
				}
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();

			if (!(name.equals(bean.name)) || !(phone.equals(bean.phone)) || !(job.equals(bean.company_title)) || !(description.equals(bean.work_case))
					|| !(invest_field_ids.equals(bean.invest_field_ids)) || !(company_id.equals(bean.invest_company_id)) || !(invest_stage_ids.equals(bean.invest_stage_ids))) {
				which = true;
			}
		}
		return which;
	}

	/** 提交审核信息 **/
	class PostAttest extends WKAsyncTaskPro {
		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String phone = EditViewPhone.getText().toString();// 联系人电话
			String company_title = EditViewJob.getText().toString();// 公司职位
			StringBuffer areaBuf = new StringBuffer();// 战略投资领域
			StringBuffer stageBuf = new StringBuffer();// 战略投资阶段
			// Until GetData has loaded the lists (a show-name change alone enables submit), the
			// saved ids are sent.
			if (areaList != null) {
				for (InvestmentArea detailed_area : areaList) {
					if (detailed_area.if_checked) {
						areaBuf.append(detailed_area.id + ",");
					}
				}
			} else {
				for (String id : bean.invest_field_ids) {
					areaBuf.append(id + ",");
				}
			}
			if (stageList != null) {
				for (InvestmentArea capital : stageList) {
					if (capital.if_checked) {
						stageBuf.append(capital.id + ",");
					}
				}
			} else {
				for (String id : bean.invest_stage_ids) {
					stageBuf.append(id + ",");
				}
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();
			// 去掉末尾的逗号
			if (invest_field_ids.length() > 0) {
				invest_field_ids = invest_field_ids.substring(0, invest_field_ids.length() - 1);
			}
			if (invest_stage_ids.length() > 0) {
				invest_stage_ids = invest_stage_ids.substring(0, invest_stage_ids.length() - 1);
			}
			String work_case = EditViewcapital_example.getText().toString();// 代表案例作品
			String name = EditViewName.getText().toString();// 姓名
			return app().net.invest_user_verifies(app().user.verify.verify_id, name, showname ? "1" : "0", bean.id_card_no, phone, company_id, company_title, "",
					invest_field_ids, invest_stage_ids, work_case, bean.id_card_photo_id, bean.calling_card_photo_id);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// Only the status and message are read, so the response is parsed as a plain BaseBean.
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			final Gson gson = new Gson();
			BaseBean baseBean = gson.fromJson(result, cvbType);
			if_modify = true;
			if (baseBean.status == 0) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
				// Reloading resets `bean` and `shownameBak` to the saved values, so setClickable
				// hides the submit control again once the inputs match.
				GetAttest getAttest = new GetAttest(context);
			} else {
				IApplication.showToast("" + baseBean.message);
			}
		}
	}

	/** 拿到审核信息 **/
	class GetAttest extends WKAsyncTaskPro {
		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.invest_user_verifies(app().user.verify.verify_id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Verify_CapitalGsonBean>>() {
			}.getType();
			final Gson gson = new Gson();
			BaseBean<Verify_CapitalGsonBean> baseBean = gson.fromJson(result, cvbType);
			if (baseBean.status == 0) {
				// Replaces the comparison baseline; later setClickable calls compare against this
				// record.
				bean = baseBean.data.invest_user_verify;
				EditViewName.setText(bean.name);// 联系人
				// Moves the cursor to the end of the loaded name.
				EditViewName.setSelection(bean.name.length());
				EditViewPhone.setText(bean.phone);// 联系人电话
				EditViewJob.setText(bean.company_title);// 职位
				// Copied into fields so GetCompany and GetData, started below, can mark the saved
				// company and tags.
				company_id = bean.invest_company_id;
				field_id = bean.invest_field_ids;// 战略投资领域
				stage_id = bean.invest_stage_ids;// 战略投资阶段
				EditViewcapital_example.setText(bean.work_case);// 代表案例作品
				// Only the exact string "true" turns show-name on; any other value turns it off.
				if (bean.show_name.equals("true")) {
					showname = true;
				} else {
					showname = false;
				}
				// The baseline is synced before setChecked, so any checkbox callback sees matching
				// values.
				shownameBak = showname;
				check_showname.setChecked(showname); // 是否显示姓名

				// On the first load the tag lists are still null, so this call hides the submit
				// control. The two follow-up requests come after the fields above are set because
				// they read them.
				setClickable();
				GetData getData = new GetData(context);
				GetCompany getCompany = new GetCompany(context);
			} else {
				IApplication.showToast("" + baseBean.message);
			}
		}
	}

	/** 拿到分类信息 **/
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
			final Gson gson = new Gson();
			BaseBean<Categories> baseBean = gson.fromJson(result, cvbType);
			areaList = new ArrayList<InvestmentArea>();
			stageList = new ArrayList<InvestmentArea>();
			for (int i = 0; i < baseBean.data.InvestField.size(); i++) {
				InvestmentArea invest_area = new InvestmentArea();
				invest_area.area = baseBean.data.InvestField.get(i).name;
				invest_area.id = baseBean.data.InvestField.get(i).id;
				if (!field_id.equals("")) {
					boolean if_checked = false;
					// Linear scan of the saved ids: with saved ["2","7"], an item with id "7" is
					// checked and the loop stops at the match.
					for (int k = 0; k < field_id.length; k++) {
						if (field_id[k].equals(invest_area.id)) {
							if_checked = true;
							break;
						}
					}
					invest_area.if_checked = if_checked;
				} else {
					invest_area.if_checked = false;
				}
				areaList.add(invest_area);
			}
			for (int i = 0; i < baseBean.data.InvestStage.size(); i++) {
				InvestmentArea invest_stage = new InvestmentArea();
				invest_stage.stage = baseBean.data.InvestStage.get(i).name;
				invest_stage.id = baseBean.data.InvestStage.get(i).id;
				if (!stage_id.equals("")) {
					boolean if_checked = false;
					for (int k = 0; k < stage_id.length; k++) {
						if (stage_id[k].equals(invest_stage.id)) {
							if_checked = true;
							break;
						}
					}
					invest_stage.if_checked = if_checked;
				} else {
					invest_stage.if_checked = false;
				}
				stageList.add(invest_stage);
			}
			// The boolean picks the label: true shows the field name and false shows the stage
			// name.
			initLinear(linear_capital_area, areaList, true);
			initLinear(linear_capital_stage, stageList, false);
		}
	}

	/** 拿到选择公司信息 **/
	class GetCompany extends WKAsyncTaskPro {

		public GetCompany(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.invest_companies(params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<CompanyListBean>>() {
			}.getType();
			final Gson gson = new Gson();
			BaseBean<CompanyListBean> baseBean = gson.fromJson(result, cvbType);
			if (baseBean.data != null && baseBean.data.list != null) {
				companyListBean = new CompanyListBean();
				companyListBean.list = baseBean.data.list;
				Iterator<CompanyBean> iterator = companyListBean.list.iterator();
				while (iterator.hasNext()) {
					CompanyBean bean = iterator.next();
					// Stops at the first matching id. With no match, the button text is left as it
					// was.
					if (bean.id.equals(company_id)) {
						BtnCompany.setText(bean.name);// 所属公司
						break;
					}
				}
			} else {
				WKApplication.showToast("暂无公司数据");
			}
		}
	}

	/**
	 * Empty implementations of BaseFragment callbacks; this fragment does nothing on them.
	 */
	@Override
	public void update(BaseFragment.IView.SelCategory type, BaseFragment.IView.SelCategory name) {
	}

	@Override
	public void updateInit() {
	}
}
