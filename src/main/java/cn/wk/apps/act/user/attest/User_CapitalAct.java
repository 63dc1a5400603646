/*
 * Lets a user who already has an investor verification record review and edit it: name, phone,
 * company, job title, description, whether the name is shown, and the checked investment fields
 * and stages. On each resume until a load succeeds, GetAttest fetches the stored record into bean
 * and the inputs. It then starts GetData, which builds the field and stage toggle grids, and
 * GetCompany, which shows the name of the stored company. Every edit, toggle or company pick calls
 * setClickable. That method enables the header's right button only when all inputs are filled, at
 * least one field and one stage are checked, and something differs from bean. Pressing the button
 * checks the phone format and sends everything through PostAttest.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.Attest_CapitalAct;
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
import cn.wk.libs4a.switchview.SwitchView;
import cn.wk.libs4a.switchview.SwitchView.OnSwitchListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class User_CapitalAct extends BaseActivity implements OnClickListener{
	private EditText EditViewName;
	private EditText EditViewPhone;
	private Button BtnCompany;
	private EditText EditViewJob;
	private LinearLayout linear_capital_area;
	private LinearLayout linear_capital_stage;
	private EditText EditViewcapital_example;
	private PopupWindow popSelection;
	private SwitchView check_showname;
	private LinearLayout companyGroup;
	/**
	 * Built by GetData from the server categories, one entry per investment field or stage, each
	 * with its own if_checked flag that the grid buttons toggle; null until that response arrives,
	 * which setClickable allows for.
	 */
	private List<InvestmentArea> areaList = null;
	private List<InvestmentArea> stageList=null;
	/**
	 * Show-name value as loaded from the server; setClickable compares it with showname, so
	 * toggling only the switch still counts as a change.
	 */
	private boolean shownameBak = true;
	private boolean showname = true;
	/**
	 * Set true after any submit response, whatever its status; read by checkChange.
	 */
	public boolean if_modify = false;
	/**
	 * Becomes true only on a successful load, so a failed load is retried on the next onResume.
	 */
	private boolean attestLoaded = false;
	/**
	 * Index of the grid item last tapped, written by initLinear's click handlers just before they
	 * toggle that item.
	 */
	private int index=-1;
	
	/**
	 * Bound to the popup's close view; the switch has no cases, so every click just dismisses the
	 * current popup if it is showing.
	 */
	private OnClickListener selectionListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
				default:
					break;
			}
			if(popSelection != null && popSelection.isShowing()){
				popSelection.dismiss();
			}
		}
	};	
	private CompanyListBean companyListBean=null;
	private ArrayList<Category> cityList=null;
	/**
	 * Id of the chosen company: starts empty, is overwritten with the stored id by GetAttest, and
	 * changes when a row in the company popup is tapped.
	 */
	private String company_id="";
	/**
	 * Field and stage ids from the loaded record, used by GetData to pre-check the matching grid
	 * items.
	 */
	private String[] field_id=new String[0] ;
	private String[] stage_id=new String[0] ;
	/**
	 * Last record loaded by GetAttest; setClickable and checkChange compare the inputs against it,
	 * and PostAttest reuses its id card number and photo ids.
	 */
	Verify_CapitalBean bean = new Verify_CapitalBean();
	
	@Override
	public int getLayoutId() {
		return R.layout.h_act_user_capital;
	}

	protected void onResume() {
		super.onResume();
		// This loads server values until the record has arrived once, so returning to this
		// screen keeps text the user has not submitted.
		if (!attestLoaded) {
			new GetAttest(this);
		}
	};
	@Override
	public void initLayoutView() {
		check_showname = (SwitchView) findViewById(R.id.attest_check_showname);
		// Shows the default before any record loads; GetAttest sets the stored value later.
		check_showname.setStatus(showname);
		check_showname.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void change(boolean status) {
				showname = status;
				setClickable();
			}
		});
		EditViewName = (EditText) findViewById(R.id.attest_contact);
		EditViewPhone = (EditText) findViewById(R.id.attest_myphone);
		BtnCompany = (Button) findViewById(R.id.attest_mycompany);
		EditViewJob = (EditText) findViewById(R.id.attest_myjob);

		linear_capital_area=(LinearLayout) findViewById(R.id.capital_area);
		linear_capital_stage=(LinearLayout) findViewById(R.id.capital_stage);
		EditViewcapital_example=(EditText) findViewById(R.id.capital_example);

		EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		// One watcher serves all text inputs and the company button, so any text change re-runs
		// setClickable, including the setText calls made while loading.
		TextWatcher textWatcher=new TextWatcher() {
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
		EditViewPhone.addTextChangedListener(textWatcher);
		EditViewJob.addTextChangedListener(textWatcher);
		EditViewcapital_example.addTextChangedListener(textWatcher);
		// The company button is watched too, so picking a company, which rewrites its text,
		// updates the submit state.
		BtnCompany.addTextChangedListener(textWatcher);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attest_mycompany:
			// Order matters: showCompanySelection creates the popup and assigns companyGroup,
			// which addRadioButton then fills; calling addRadioButton first would use a stale or
			// null container.
			showCompanySelection();
			addRadioButton();
			break;
		case R.id.user_attestbtn:
			// Leaves this screen and opens Attest_CapitalAct with if_patch set to true.
			this.finish();
			Intent intent = new Intent(this, Attest_CapitalAct.class);
			intent.putExtra("if_patch", true);
			startActivity(intent);
			break;
		case R.id.area:
			
			showCompanySelection();
			// No city list is loaded on this screen, so the window then stays empty.
			if (cityList == null)
				break;
			for (Category bean : cityList)
			{
				final String city = bean.name;
				RadioButton mb = new RadioButton(ctx);
				mb.setText(city);
				mb.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						company_id = bean.id;
						BtnCompany.setText(city);
					}
				});
				companyGroup.addView(mb);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds a grid of toggle buttons for dataList inside themeLinear, three per row; area
	 * chooses whether each button shows the field name or the stage name. Each tap flips that
	 * item's if_checked, re-runs setClickable and redraws the whole grid so the colours match the
	 * new state.
	 */
	private void initLinear(final LinearLayout themeLinear,
			final List<InvestmentArea> dataList, final boolean area) {
		themeLinear.removeAllViews();

		int row = 3;// 每行3个
		int size = dataList.size();
		// lines is size divided by 3, rounded up: 7 items give t = 2, and the remainder of 1 adds
		// a row, so there are 3 rows; 6 items give exactly 2 rows; an empty list adds no rows.
		int t = size / row;
		int lines = t;
		if (size % row != 0) {
			lines++;
		}
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < lines; j++) {
			LinearLayout linearH = new LinearLayout(this);
			linearH.setLayoutParams(layout);
			// Only the last row can be short, so only that row checks k against size.
			if (j == lines - 1) {
				LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT, 1);
				btnLayout.setMargins(10, 10, 10, 10);
				for (int k = row * j; k < row * (j + 1); k++) {
					// Pads the short last row with empty transparent views of the same weight, so
					// its buttons keep one third of the width; with 7 items the last row holds
					// index 6 plus padding views for 7 and 8.
					if (k >= size) {
						TextView line = new TextView(ctx);
						line.setBackgroundColor(Color.TRANSPARENT);
						line.setLayoutParams(btnLayout);
						linearH.addView(line);
						continue;
					}
					final int temp = k;
					final InvestmentArea bean = dataList.get(k);
					linearH.addView(createBtn(area, bean,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									index = temp;
									// The loop only touches the entry at index and flips its
									// if_checked; bean is that same entry, so its flag is read
									// before it is flipped.
									for (int i = 0; i < dataList.size(); i++) {
										if (i == index) {
											if (bean.if_checked) {
												dataList.get(i).if_checked = false;
											} else {
												dataList.get(i).if_checked = true;
											}
										}
									}
									setClickable();
									// Redraws from scratch because each button's look is fixed
									// when createBtn builds it.
									initLinear(themeLinear, dataList, area);
								}
							}));
				}
			} else {
				// Rows before the last need no bounds check: for j below lines - 1, row*(j+1)
				// never exceeds size.
				for (int k = row * j; k < row * (j + 1); k++) {
					final int temp = k;
					final InvestmentArea bean = dataList.get(k);
					linearH.addView(createBtn(area, bean,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									index = temp;
									for (int i = 0; i < dataList.size(); i++) {
										if (i == index) {
											if (bean.if_checked) {
												dataList.get(i).if_checked = false;
											} else {
												dataList.get(i).if_checked = true;
											}
										}
									}
									setClickable();
									initLinear(themeLinear, dataList, area);

								}
							}));
				}
			}
			themeLinear.addView(linearH);
		}
	}

	/**
	 * Builds one grid cell with zero width and weight 1, so the cells share a row equally. Its
	 * text comes from bean.area or bean.stage according to the area flag. A checked item gets a
	 * bordered background and deep red text; an unchecked one gets a white background and the
	 * title colour.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private View createBtn(boolean area, InvestmentArea bean,
			OnClickListener clickListener) {
		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		btnLayout.setMargins(10, 10, 10, 10);
		TextView themeBtn = new TextView(this);
		themeBtn.setGravity(Gravity.CENTER);
		themeBtn.setPadding(0, 10, 0, 10);
		themeBtn.setLayoutParams(btnLayout);
		themeBtn.setText(area ? bean.area : bean.stage);
		themeBtn.setTextSize(12f);
		themeBtn
				.setBackgroundResource(bean.if_checked ? R.drawable.c_activity_info_btn_border1
						: R.color.white);
		themeBtn.setTextColor(bean.if_checked ? getResources().getColor(
				R.color.color_txt_deep_red) : getResources().getColor(
				R.color.user_titletxt));
		themeBtn.setOnClickListener(clickListener);
		return themeBtn;
	}

	// 选择列表
	private void showCompanySelection()
	{
		// Inflates a fresh popup on each call and points companyGroup at its container, so rows
		// from earlier popups are not carried over.
		View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		((TextView) sView.findViewById(R.id.pop_title)).setText("选择所属公司");
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable is set together with outside-touchable and focusable, so a tap
		// outside or the back key can close the window.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
		// Shown full screen, centred over the activity's root view.
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);		
	}
	
	/**
	 * Fills companyGroup with one row per loaded company, showing the check image only on the row
	 * whose id equals company_id. If GetCompany has not delivered a list yet, or the list is
	 * empty, it only clears the container.
	 */
	private void addRadioButton()
	{
		if(companyGroup.getChildCount()!=0){
			companyGroup.removeAllViews();
		}
		
		if(companyListBean==null||companyListBean.list==null||companyListBean.list.size()==0){
			return;
		}
		for (CompanyBean bean : companyListBean.list)
		{
			final String area_name = bean.name;
			View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
			final Button button = (Button) sView.findViewById(R.id.radio_btn);
			final ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
			button.setText(area_name);
			imageView.setVisibility(bean.id.equals(company_id)?View.VISIBLE:View.INVISIBLE);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					company_id = bean.id;
					// Setting the button text fires the text watcher, so setClickable sees the new
					// company.
					BtnCompany.setText(area_name);
					// Rebuilding the rows moves the check image to the tapped company; the popup
					// then closes after 500 ms, leaving time to see the mark.
					addRadioButton();
					new Handler().postDelayed(new Runnable() {  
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
	 * Decides whether the header's right (submit) button is enabled and installs its listener.
	 * Checked field and stage ids are joined in list order, each followed by a comma, so ids 2 and
	 * 5 give "2,5,". The stored arrays in bean are joined the same way, so the two strings can be
	 * compared.
	 */
	private void setClickable() {
		String name = EditViewName.getText().toString();
		String phone = EditViewPhone.getText().toString();
		String job = EditViewJob.getText().toString();
		String description = EditViewcapital_example.getText().toString();
		String city = BtnCompany.getText().toString();
		
		StringBuffer areaBuf=new StringBuffer();
		StringBuffer stageBuf=new StringBuffer();
		StringBuffer areaBuf1=new StringBuffer();
		StringBuffer stageBuf1=new StringBuffer();
		
		if(areaList!=null)
		{
			for(InvestmentArea bean:areaList)
			{
				if(bean.if_checked)
				{
					areaBuf.append(bean.id + ",");
				}
			}
		}
		
		if(stageList!=null)
		{
			for(InvestmentArea bean:stageList)
			{
				if(bean.if_checked)
				{
					stageBuf.append(bean.id + ",");
				}
			}
		}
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
		// b is true when no field or no stage is checked, and that alone keeps the submit button
		// disabled.
		boolean b=invest_field_ids.equals("")||invest_stage_ids.equals("");
		
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) ||
				TextUtils.isEmpty(job) || TextUtils.isEmpty(description)||TextUtils.isEmpty(city)||TextUtils.isEmpty(BtnCompany.getText())||b) 
		{
			getHeader().setRightClickable(false);
		}
		else if(name.equals(bean.name) &&  phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.work_case)&&company_id.equals(bean.invest_company_id)&&invest_field_ids.equals(invest_field_ids1)&&invest_stage_ids.equals(invest_stage_ids1)&&shownameBak==showname)
		{
			// Nothing differs from bean, the show-name switch included, so there is nothing to
			// submit.
			getHeader().setRightClickable(false);
		}
		else if(name.equals(bean.name) &&  phone.equals(bean.phone) && job.equals(bean.company_title) && description.equals(bean.work_case)&&company_id.equals(bean.invest_company_id)&&invest_field_ids.equals(invest_field_ids1)&&invest_stage_ids.equals(invest_stage_ids1)&&shownameBak!=showname)
		{
			// Only the show-name switch changed; submitting is still allowed.
			getHeader().setRightClickable(true);
			getHeader().setRightListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone format is checked only on submit; an invalid number shows a toast
					// and nothing is sent.
					if ( !WKUtils.isTel(EditViewPhone.getText().toString())) {
						WKApplication.showToast("请填写正确的联系方式");
					}
					else
					{
						new PostAttest(User_CapitalAct.this);
					}
				}
			});
		}
		else
		{
			// Some other value differs from bean, so submit is enabled with the same phone check.
			getHeader().setRightClickable(true);
			getHeader().setRightListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( !WKUtils.isTel(EditViewPhone.getText().toString())) {
						WKApplication.showToast("请填写正确的联系方式");
					}
					else
					{
						new PostAttest(User_CapitalAct.this);
					}
				}
			});
		}
	}
	
	/**
	 * Reports whether the inputs differ from bean, but only after a submit has set if_modify;
	 * otherwise it returns false.
	 */
	private boolean checkChange()
	{
		if (if_modify)
		{
			String name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewcapital_example.getText().toString();
			StringBuffer areaBuf = new StringBuffer();
			StringBuffer stageBuf = new StringBuffer();
			if (areaList != null)
			{
				for (InvestmentArea bean : areaList)
				{
					if (bean.if_checked)
					{
						areaBuf.append(bean.id + ",");
					}
				}
			}
			if (stageList != null)
			{
				for (InvestmentArea bean : stageList)
				{
					if (bean.if_checked)
					{
						stageBuf.append(bean.id + ",");
					}
				}
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();
			return !(name.equals(bean.name) && phone.equals(bean.phone) &&
					job.equals(bean.company_title) && description.equals(bean.work_case) && invest_field_ids.equals(bean.invest_field_ids) && company_id.equals(bean.invest_company_id) && invest_stage_ids.equals(bean.invest_stage_ids));
		}
		return false;
	}
	//提交修改认证信息接口
	class PostAttest extends WKAsyncTaskPro{
		/**
		 * Sends the edited record once the submit button's phone check has passed.
		 */
		public PostAttest(Context context) {
			super(context);
		}
		@Override
		protected String doInBackground(boolean... params) {
			String phone=EditViewPhone.getText().toString();
			String company_title=EditViewJob.getText().toString();
			StringBuffer areaBuf=new StringBuffer();
			StringBuffer stageBuf=new StringBuffer();
			for(InvestmentArea bean:areaList)
			{
				if(bean.if_checked)
				{
					areaBuf.append(bean.id + ",");
				}
			}
			for (InvestmentArea bean : stageList)
			{
				if (bean.if_checked)
				{
					stageBuf.append(bean.id + ",");
				}
			}
			String invest_field_ids = areaBuf.toString();
			String invest_stage_ids = stageBuf.toString();
			// substring drops the final comma, so "2,5," becomes "2,5". This needs at least one
			// checked field and one checked stage, which setClickable requires before enabling
			// submit; an empty string would make the end index negative and throw.
			invest_field_ids=invest_field_ids.substring(0, invest_field_ids.length()-1);
			invest_stage_ids=invest_stage_ids.substring(0, invest_stage_ids.length()-1);
			
			String work_case=EditViewcapital_example.getText().toString();
			String name=EditViewName.getText().toString();
			// The id card number and photo ids come from the loaded bean, not from any input on
			// this screen, and the successful-cases value is sent empty.
			return  app().net.invest_user_verifies(
					app().user.verify.verify_id,//领投人
					name,//姓名
					showname?"1":"0",//是否公开姓名
					bean.id_card_no,//身份证
					phone,//联系方式
					company_id,//所属公司
					company_title,//公司职务
					"",//成功投资案例
					invest_field_ids,//投资领域
					invest_stage_ids,//投资阶段
					work_case,//投资简介
					bean.id_card_photo_id,//证件照的字符串
					bean.calling_card_photo_id//名片的字符串
					);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			final Type cvbType=new TypeToken<BaseBean>(){}.getType();
			Gson gson=new Gson();
			BaseBean baseBean=gson.fromJson(result, cvbType);
			// Set for every response, success or not.
			if_modify = true;
			if (baseBean.status==0) {
				Toast.makeText(ctx, "修改成功", Toast.LENGTH_LONG).show();
			}else{
				IApplication.showToast(""+baseBean.message);
			}
		}
	}
	//获取认证信息接口
	class GetAttest extends WKAsyncTaskPro{
		/**
		 * Loads the stored record for the user's verify_id. On success it fills the inputs, then
		 * starts GetData and GetCompany, which read field_id, stage_id and company_id set here.
		 */
		public GetAttest(Context context) {
			super(context);
		}
		@Override
		protected String doInBackground(boolean... params) {
			return app().net.invest_user_verifies(app().user.verify.verify_id, params);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			final Type cvbType=new TypeToken<BaseBean<Verify_CapitalGsonBean>>(){}.getType();
			Gson gson=new Gson();
			BaseBean<Verify_CapitalGsonBean> baseBean=gson.fromJson(result, cvbType);
			if (baseBean.status==0) {
				// bean is replaced before any setText, so the setClickable calls made by the
				// watcher compare against the new record.
				bean=baseBean.data.invest_user_verify;
				attestLoaded = true;
				EditViewName.setText(bean.name);
				EditViewName.setSelection(bean.name.length());
				EditViewPhone.setText(bean.phone);
				EditViewJob.setText(bean.company_title);
				company_id = bean.invest_company_id;
				field_id=bean.invest_field_ids;
				stage_id=bean.invest_stage_ids;
				EditViewcapital_example.setText(bean.work_case);
				// Only the exact string "true" turns the switch on; any other value turns it off.
				if (bean.show_name.equals("true")) 
				{
					showname = true;
				}
				else
				{
					showname = false;
				}
				// Saved so setClickable can tell whether the user has toggled the switch.
				shownameBak = showname;
				check_showname.setStatus(showname);
				setClickable();
				new GetData(User_CapitalAct.this);
				new GetCompany(User_CapitalAct.this);
			}else{
				// On failure the server message is shown and attestLoaded stays false.
				IApplication.showToast(""+baseBean.message);
			}
		}
	}
	/**
	 * Fetches the InvestStage and InvestField categories and rebuilds areaList and stageList,
	 * replacing any earlier lists and their toggles, then draws both grids.
	 */
	class GetData extends WKAsyncTaskPro{
		public GetData(Context context) {
			super(context);
		}
		@Override
		protected String doInBackground(boolean... params) {
			return app().net.categories("InvestStage,InvestField",params);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			final Type cvbType=new TypeToken<BaseBean<Categories>>(){}.getType();
			Gson gson=new Gson();
			BaseBean<Categories> baseBean=gson.fromJson(result, cvbType);
			
			areaList=new ArrayList<InvestmentArea>();
			stageList=new ArrayList<InvestmentArea>();
			
			for(int i=0;i<baseBean.data.InvestField.size();i++)
			{
				InvestmentArea area=new InvestmentArea();
				area.area=baseBean.data.InvestField.get(i).name;
				area.id=baseBean.data.InvestField.get(i).id;
				if (!field_id.equals("")) 
				{
					boolean flag = false;
					// An item is checked only if its id appears in field_id: with field_id
					// {"3","5"}, category "5" is checked and category "4" is not.
					for (int k = 0; k < field_id.length; k++)
					{
						if (field_id[k].equals(area.id))
						{
							flag = true;
							break;
						}
					}
					area.if_checked=flag;
				}
				else
				{
					area.if_checked=false;
				}
				areaList.add(area);
			}
			
			for(int i=0;i<baseBean.data.InvestStage.size();i++)
			{
				InvestmentArea stage=new InvestmentArea();
				stage.stage=baseBean.data.InvestStage.get(i).name;
				stage.id=baseBean.data.InvestStage.get(i).id;
				if (!stage_id.equals("")) {
					boolean flag=false;
					for (int k = 0; k < stage_id.length; k++)
					{
						if (stage_id[k].equals(stage.id))
						{
							flag = true;
							break;
						}
					}
					stage.if_checked=flag;
				}
				else
				{
					stage.if_checked=false;
				}
				stageList.add(stage);
			}
			
			// Drawn only after both lists exist, because taps in either grid call setClickable,
			// which reads both.
			initLinear(linear_capital_area, areaList, true);
			initLinear(linear_capital_stage, stageList, false);
		}
	}
	/**
	 * Loads the company list for the popup and puts the name of the company whose id matches
	 * company_id on the company button.
	 */
	class GetCompany extends WKAsyncTaskPro{
		public GetCompany(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.invest_companies(params);
		}
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			final Type cvbType = new TypeToken<BaseBean<CompanyListBean>>()
			{
			}.getType();
			Gson gson = new Gson();
			BaseBean<CompanyListBean> baseBean = gson.fromJson(result, cvbType);
			if(baseBean.data!=null&&baseBean.data.list!=null)
			{
				// Kept in companyListBean so addRadioButton can rebuild the popup rows later.
				companyListBean = new CompanyListBean();
				companyListBean.list = baseBean.data.list;
				for (CompanyBean bean : companyListBean.list)
				{
					// Stops at the first match; if none matches, the button keeps its current
					// text.
					if(bean.id.equals(company_id)){
						BtnCompany.setText(bean.name);
						break;
					}
				}
			}
			else 
			{
				// Without data, companyListBean keeps its earlier value, which may be null, in
				// which case the popup shows no rows.
				WKApplication.showToast("暂无公司数据");
			}
		}
	}
    
}
