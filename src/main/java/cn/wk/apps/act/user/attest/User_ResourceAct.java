/*
 * Screen for editing an existing resource verification record. When the screen resumes, GetAttest
 * loads the record and fills the inputs. It then chains GetData, which loads the city and field
 * category lists and shows the names of the selected ones. Any edit to the text boxes or the two
 * selection buttons re-runs setClickable, which turns the header's right button on only when the
 * input differs from the loaded record. That button checks the phone number and sends everything
 * through PostAttest. The area and field buttons open a popup of radio rows, and the shared btn_id
 * tells the rows which selection they change.
 */
package cn.wk.apps.act.user.attest;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.Attest_ResourceAct;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_ResourceGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.switchview.SwitchView;
import cn.wk.libs4a.switchview.SwitchView.OnSwitchListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class User_ResourceAct extends BaseActivity implements OnClickListener{
	private EditText EditViewJob;
	private Button feildBtn, areaBtn;
	/**
	 * Set to 1 for the area (city) popup and 2 for the field popup. otherRadio and its row
	 * handlers read it to choose which id and which button to update.
	 */
	private int btn_id;
	/**
	 * Selected category ids. They are first copied from the loaded record, then replaced by popup
	 * row clicks, and setClickable and PostAttest compare or send them.
	 */
	private String field_id, city_id;
	private EditText EditViewName;
	private EditText EditViewPhone;
	private EditText EditViewDescription;
	private SwitchView check_showname;
	/**
	 * Mirrors the switch state. It is overwritten from the record's show_name and sent to the
	 * server as "1" or "0".
	 */
	private boolean showname=true;
	
	/**
	 * Becomes true after any post completes, whatever its status. Only checkChange reads it.
	 */
	private boolean if_modify = false;
	
	@Override
	public int getLayoutId(){
		return R.layout.h_act_user_blayout;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back to the screen loads the server record again and
		// refills the inputs with it.
		new GetAttest(this);
	}
	
	@Override
	public void initLayoutView(){
		
		((LinearLayout) findViewById(R.id.fieldlinear)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.years_linear)).setVisibility(View.GONE);
		check_showname = (SwitchView)findViewById(R.id.attest_check_showname);
		check_showname.setStatus(showname);
		check_showname.setOnSwitchListener(new OnSwitchListener() {
			
			@Override
			public void change(boolean status) {
				showname = status;
			}
		});
		
		this.EditViewName = ((EditText)findViewById(R.id.attest_contact));
		this.EditViewPhone = ((EditText)findViewById(R.id.attest_myphone));
		this.EditViewJob = ((EditText)findViewById(R.id.attest_myjob));
		((TextView) findViewById(R.id.title3)).setText("资源说明");
		this.EditViewDescription = ((EditText)findViewById(R.id.capital_example));
		this.areaBtn = ((Button)findViewById(R.id.area));
		this.feildBtn = ((Button)findViewById(R.id.field));
		
		this.EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		// One watcher is shared by all six views, so any change re-checks the save button. The
		// buttons are included because their text changes when a row is picked or when GetData
		// fills in names.
		TextWatcher textWatcher = new TextWatcher()
		{
		    public void beforeTextChanged(CharSequence s, int start,int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count){}
		    public void afterTextChanged(Editable s) {
		    	setClickable();
		    }
		};
		this.EditViewName.addTextChangedListener(textWatcher);
		this.EditViewPhone.addTextChangedListener(textWatcher);
		this.EditViewJob.addTextChangedListener(textWatcher);
		this.EditViewDescription.addTextChangedListener(textWatcher);
		this.areaBtn.addTextChangedListener(textWatcher);
		this.feildBtn.addTextChangedListener(textWatcher);
	}
	@Override
	public void onClick(View source) {
		int viewId = source.getId();
		
		switch (viewId) {
		case R.id.user_attestbtn:
			// This screen finishes before the full verification screen opens with if_patch set, so
			// it does not stay on the back stack.
			this.finish();
			Intent i = new Intent(this, Attest_ResourceAct.class);
			i.putExtra("if_patch", true);
			this.startActivity(i);
			break;
		case R.id.area:
			btn_id = 1;
			// The popup must be built first, because showCompanySelection replaces companyGroup,
			// which otherRadio then fills.
			showCompanySelection("选择所属地区");
			otherRadio(cityList);
			break;
		case R.id.field:
			btn_id = 2;
			showCompanySelection("选择所属领域");
			otherRadio(feildList);
			break;
		}
	}
	/**
	 * Rebuilds the popup's rows from list, one row per category. A row's check image uses 0
	 * (VISIBLE) when its id matches the selected id, otherwise 4 (INVISIBLE), which keeps the
	 * row's layout in place. A null or empty list leaves the group empty.
	 */
	private void otherRadio(final ArrayList<Category> list){
		if(companyGroup.getChildCount()!=0)companyGroup.removeAllViews();
		if(list == null || list.size() == 0)return;
		for(final Category bean:list){
			final String area_name = bean.name;
			
			View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
			Button button = (Button) sView.findViewById(R.id.radio_btn);
			ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
			button.setText(area_name);
			if(btn_id==1){
				imageView.setVisibility(bean.id.equals(city_id)?0:4);
			} else if(btn_id==2){
				imageView.setVisibility(bean.id.equals(field_id)?0:4);
			}
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(btn_id==1){
						// The id is stored before setText because setText fires the watcher, and
						// setClickable compares city_id with the record.
						city_id = bean.id;
						areaBtn.setText(area_name);
					} else if(btn_id==2){
						field_id = bean.id;
						feildBtn.setText(area_name);
					}
					// Rebuilding moves the check mark to the tapped row at once. The dismiss waits
					// 500 ms so the new mark is visible before the popup closes.
					otherRadio(list);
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
	
	private PopupWindow popSelection;
	private LinearLayout companyGroup;
	
	/**
	 * Shared close handler. It only dismisses a popup that exists and is showing.
	 */
	private OnClickListener selectionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 选择器的关闭按钮
			if (popSelection != null && popSelection.isShowing())popSelection.dismiss();
		}
	};
	
	/**
	 * Each call inflates a new full-screen popup and replaces both popSelection and companyGroup,
	 * so later row clicks dismiss the newest popup.
	 */
	private void showCompanySelection(String title) {
		// 一、创建布局视图
		View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
		// 1、关闭按钮处理
		sView.findViewById(R.id.close).setOnClickListener(selectionListener);
		
		((TextView) sView.findViewById(R.id.pop_title)).setText(title);
		
		companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);

		// 二、初始化 弹出层对象
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 三、设置选项和点击Pop以外区域，Pop消失(必须设置背景 否则无效)
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
		// A focusable popup takes the touch and key input while it is shown, so taps outside it
		// can close it.
		popSelection.setFocusable(true);

		// 四、显示弹出窗口(默认垂直居中显示--在根布局显示，全局居中)
		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
	/**
	 * For an organization, an empty name turns the button off, and a changed contact name turns it
	 * on whatever the other fields hold. An unchanged name falls through to the field checks.
	 * Example: the name still equals contact_name and only the description is edited; all five
	 * fields are non-empty, the description differs, and setClick runs.
	 */
	private void setClickable() {
		boolean namebool = bean.entity.equals("organization");
		if(namebool){
			String name = EditViewName.getText().toString();
			if(TextUtils.isEmpty(name)){
				getHeader().setRightClickable(false);
				return;
			}
			if(name.equals(bean.contact_name)){
				getHeader().setRightClickable(false);
			} else if(!name.equals(bean.contact_name)){
				setClick();
				return;
			}
		}
		String phone = EditViewPhone.getText().toString();
		String job = EditViewJob.getText().toString();
		String description = EditViewDescription.getText().toString();
		String city = this.areaBtn.getText().toString();
		String field = this.feildBtn.getText().toString();
		// Every one of phone, job, description, area text and field text must be non-empty, or
		// saving stays off.
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(job) || TextUtils.isEmpty(description) || TextUtils.isEmpty(city) || TextUtils.isEmpty(field) || TextUtils.isEmpty(city))
			getHeader().setRightClickable(false);
		else if(phone.equals(bean.phone) && job.equals( bean.company_title) && description.equals(bean.description) && field_id.equals(bean.field_id) && city_id.equals(bean.city_id)){
			getHeader().setRightClickable(false);
		}
		else if(!phone.equals(bean.phone) || !job.equals( bean.company_title) || !description.equals(bean.description) || !field_id.equals(bean.field_id) || !city_id.equals(bean.city_id)){
			setClick();
			return;
		}
	}
	/**
	 * Turns the header button on and installs a new listener each time. The phone format is
	 * checked only when the button is tapped, not while typing.
	 */
	private void setClick() {
		getHeader().setRightClickable(true);
		getHeader().setRightListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!WKUtils.isTel(EditViewPhone.getText().toString()))WKApplication.showToast("请填写正确的联系方式");
				else new PostAttest(ctx);
			}
		});
	}
	
	/**
	 * Returns false until a post has completed. After that it returns true if any input or
	 * selected id differs from the record; the name is compared with bean.name.
	 */
	private boolean checkChange(){
		boolean changed = false;
		if(if_modify){
			String name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewDescription.getText().toString();
			if(!name.equals(bean.name) || !phone.equals(bean.phone) || !job.equals(bean.company_title) || !description.equals(bean.description) || !field_id.equals(bean.field_id) || !city_id.equals(bean.city_id))
				changed = true;
		}
		return changed;
	}
	
	/**
	 * Stay null until GetData succeeds, so a popup opened earlier shows no rows.
	 */
	private ArrayList<Category> cityList = null, feildList=null;
	
	/**
	 * Sends the edited record. The identity fields come from bean, and the verify_id comes from
	 * the application's user data.
	 */
	class PostAttest extends WKAsyncTaskPro{

		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			String contact_name = EditViewName.getText().toString();
			String phone = EditViewPhone.getText().toString();
			String company_title = EditViewJob.getText().toString();
			String city_id = User_ResourceAct.this.city_id;
			String field_id = User_ResourceAct.this.field_id;
			String description = EditViewDescription.getText().toString();
			System.out.print(bean);
			// Only the fields shown on this screen come from the inputs; identity data and photo
			// ids are sent back unchanged from the loaded record. showname goes as "1" or "0". The
			// name box holds an organization's contact name and a person's own name.
			boolean org = bean.entity.equals("organization");
			return app().net.resource_user_verifies(app().user.verify.verify_id, bean.entity, org ? bean.name : contact_name,
					(showname?"1":"0"), org ? contact_name : bean.contact_name, bean.id_card_no,
					phone, bean.company, company_title, city_id, field_id, description,
					bean.id_card_photo_id, bean.calling_card_photo_id, bean.org_card_photo_id);
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type objectType=new TypeToken<BaseBean>(){}.getType(); 
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, objectType);
			// Set before the status check, so a failed post also counts.
			if_modify = true;
			if(base.status==0){
				Toast.makeText(ctx, "修改成功", Toast.LENGTH_LONG).show();
			} else {
				IApplication.showToast(""+base.message);
			}
		}
		
	}
	
	
	/**
	 * Starts as an empty bean and is replaced by GetAttest on success. setClickable reads
	 * bean.entity, so it relies on this load.
	 */
	VerifyBean bean = new VerifyBean();
	class GetAttest extends WKAsyncTaskPro{

		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.resource_user_verifies(app().user.verify.verify_id, params);
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type objectType=new TypeToken<BaseBean<Verify_ResourceGsonBean>>(){}.getType(); 
			Gson gson = new Gson();
			BaseBean<Verify_ResourceGsonBean> base = gson.fromJson(result, objectType);
			if(base.status==0){
				bean = base.data.resource_user_verify;
				// Only the exact string "true" turns showname on. Any other value turns it off.
				if(bean.show_name.equals("true"))showname = true;
				else showname = false;
				check_showname.setStatus(showname);
				EditViewPhone.setText(bean.phone);
				// An organization uses the name box for its contact name, with the cursor at the
				// end. A person gets their own name, and the cursor goes to the end of the phone
				// box.
				if(bean.entity.equals("organization")){
					EditViewName.setVisibility(View.VISIBLE);
					EditViewName.setText(bean.contact_name);
					EditViewName.setSelection(bean.contact_name.length());
				} else {
					// 光标移至文本末尾
					EditViewPhone.setSelection(bean.phone.length());
					EditViewName.setText(bean.name);
				}
				EditViewJob.setText(bean.company_title);
				city_id = bean.city_id;
				field_id = bean.field_id;
				EditViewDescription.setText(bean.description);
			
				// Runs again after all fields and ids are set, because the earlier watcher calls
				// fired while the ids still held older values.
				setClickable();
				
				// The categories load only after the record, so city_id and field_id are known
				// when names are matched.
				new GetData(User_ResourceAct.this);
			} else {
				IApplication.showToast(""+base.message);
			}
		}
	}
	
	class GetData extends WKAsyncTaskPro{

		public GetData(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Both category groups are requested in one call as a comma-separated list.
			return app().net.categories("ResourceCity,ResourceField", params);
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type objectType=new TypeToken<BaseBean<Categories>>(){}.getType(); 
			Gson gson = new Gson();
			BaseBean<Categories> base = gson.fromJson(result, objectType);
			if(base.status!=0){
				IApplication.showToast(""+base.message);
				return;
			}
			
			// Each list is copied, and the button shows the name whose id matches the selection.
			// That setText fires the watcher. With no match, the button keeps its current text.
			if(base.data.ResourceCity != null){
				cityList = new ArrayList<Category>();
				cityList.addAll(base.data.ResourceCity);
				for(Category bean : cityList){
					if(bean.id.equals(city_id)){
						areaBtn.setText(bean.name);
						break;
					}
				}
			}
			
			if(base.data.ResourceField != null){
				feildList = new ArrayList<Category>();
				feildList.addAll(base.data.ResourceField);
				for(Category bean : feildList){
					if(bean.id.equals(field_id)){
						feildBtn.setText(bean.name);
						break;
					}
				}
			}
		}
	}

}
