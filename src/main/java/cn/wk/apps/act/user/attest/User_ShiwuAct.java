/*
 * Shows and edits an already submitted verification record. Each time the screen resumes,
 * GetAttest loads the saved record into bean, fills the form and the name switch, then starts
 * GetData. GetData loads the city and field category lists and labels the two buttons. Every edit
 * runs setClickable, which compares the form with bean and turns the header's right button on or
 * off. setClick wires that button to check the phone number and run PostAttest, which sends the
 * whole record. Fields this form does not edit are taken from bean.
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
import cn.wk.apps.account.attest.Attest_ShiwuAct;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_RoutineGsonBean;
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

public class User_ShiwuAct extends BaseActivity implements OnClickListener {

		private EditText EditViewName,EditViewPhone,EditViewJob;
		private EditText EditViewDescription;
		private Button areaBtn,feildBtn;
		private SwitchView check_showname;
		/**
		 * Starts true. It is then overwritten by the loaded record's show_name and by the switch,
		 * and sent as "1" or "0".
		 */
		private boolean showname = true;
		/**
		 * Set to true once any post result is parsed, whatever its status. Only checkChange reads
		 * it.
		 */
		private boolean if_modify = false;
		private LinearLayout companyGroup;
		private PopupWindow popSelection;
		/**
		 * 1 means the open popup picks a city, 2 means it picks a field. onClick sets it before
		 * the rows are built, and both otherRadio and its row listeners read it.
		 */
		private int btn_id;
		/**
		 * The chosen category ids. They start from the loaded record, change when a popup row is
		 * picked, and are what PostAttest sends.
		 */
		private String city_id,field_id;
		/**
		 * Both switch branches do nothing, so any click on the close view just dismisses the popup
		 * if it is showing.
		 */
		private View.OnClickListener selectionListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					break;
				default:
					break;
				}
				if (popSelection != null && popSelection.isShowing()) {
					popSelection.dismiss();
				}
			}
		};
		/**
		 * Both lists stay null until GetData succeeds. While they are null, otherRadio leaves the
		 * popup empty.
		 */
		private ArrayList<Category> cityList = null;
		private ArrayList<Category> feildList = null;
		@Override
		public int getLayoutId() {
			return R.layout.h_act_user_blayout;
		}
		
		/**
		 * Reloads on every resume, so unsent edits are replaced by the saved record when the user
		 * returns to this screen.
		 */
		protected void onResume() {
			super.onResume();
				new GetAttest(this);
		};
		/**
		 * Starts as an empty VerifyBean and is replaced by the loaded record. It is the baseline
		 * for change checks and the source of the values this form does not show.
		 */
		VerifyBean bean = new VerifyBean();
		@Override
		public void initLayoutView() {
			LinearLayout fieldlinear = (LinearLayout) findViewById(R.id.fieldlinear);
			fieldlinear.setVisibility(View.GONE);
			LinearLayout years_linear = (LinearLayout) findViewById(R.id.years_linear);
			years_linear.setVisibility(View.GONE);
			check_showname = (SwitchView) findViewById(R.id.attest_check_showname);
			EditViewName = (EditText) findViewById(R.id.attest_contact);
			EditViewPhone = (EditText) findViewById(R.id.attest_myphone);
			EditViewJob = (EditText) findViewById(R.id.attest_myjob);
			TextView title3 = (TextView) findViewById(R.id.title3);
			title3.setText("资源说明");
			EditViewDescription = (EditText) findViewById(R.id.capital_example);
			areaBtn = (Button) findViewById(R.id.area);
			feildBtn = (Button) findViewById(R.id.field);
			
			//设置电话号码只允许输数字
			EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			
			// One watcher is shared by six views. The two buttons are included because a popup
			// pick changes their text, and that must rerun setClickable too.
			TextWatcher textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					setClickable();
				}
			};
			EditViewName.addTextChangedListener(textWatcher);
			EditViewPhone.addTextChangedListener(textWatcher);
			EditViewJob.addTextChangedListener(textWatcher);
			EditViewDescription.addTextChangedListener(textWatcher);
			areaBtn.addTextChangedListener(textWatcher);
			feildBtn.addTextChangedListener(textWatcher);
		}

	
		
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			// Closes this screen and opens the full verification form with if_patch set.
			case R.id.user_attestbtn:
				finish();
				Intent intent = new Intent(this,Attest_ShiwuAct.class);
				intent.putExtra("if_patch", true);
				startActivity(intent);
				break;
			case R.id.area:
				// btn_id must be set before otherRadio, because it decides which saved id gets the
				// checkmark and which field a pick writes. showCompanySelection must run first
				// because it creates the companyGroup that otherRadio fills.
				btn_id = 1;
				showCompanySelection("选择所属地区");
				otherRadio(cityList);
				break;
			case R.id.field:
				btn_id = 2;
				showCompanySelection("选择所属领域");
				otherRadio(feildList);
				break;
			default:
				break;
			}
		}
		
		private void otherRadio(final ArrayList<Category> list){
			// Clears old rows so that redrawing after a pick does not duplicate the list.
			if(companyGroup.getChildCount() != 0){
				companyGroup.removeAllViews();
			}
			if(list == null || list.size() == 0){
				return;
			}
			// Adds one row per category. Only the row whose id equals the current city or field id
			// shows the checkmark. The others use INVISIBLE, so they keep their space.
			for(final Category bean : list){
				final String area_name = bean.name;
				View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
				Button button = (Button) sView.findViewById(R.id.radio_btn);
				ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
				button.setText(area_name);
				if(btn_id == 1){
					imageView.setVisibility(bean.id.equals(city_id) ? View.VISIBLE : View.INVISIBLE);
				}else if(btn_id == 2){
					imageView.setVisibility(bean.id.equals(field_id) ? View.VISIBLE : View.INVISIBLE);
				}
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(btn_id == 1){
							// Example: picking the row with id "5" sets city_id to "5" and
							// relabels the button. The label change fires the watcher, which
							// reruns setClickable.
							city_id = bean.id;
							areaBtn.setText(area_name);
						}else if(btn_id == 2){
							field_id = bean.id;
							feildBtn.setText(area_name);
						}
						// Redraws so the checkmark moves to the picked row, then closes the popup
						// after 500 ms so the user sees the new mark.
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
		
		
		private void showCompanySelection(String title){
			// Builds a new full-screen popup on each call, replacing both companyGroup and
			// popSelection.
			View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
			sView.findViewById(R.id.close).setOnClickListener(selectionListener);
			((TextView) sView.findViewById(R.id.pop_title)).setText(title);
			companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
			popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// A background drawable, outside touch and focus are set so a touch outside the
			// content or the back key can dismiss the popup.
			popSelection.setBackgroundDrawable(new BitmapDrawable());
			popSelection.setOutsideTouchable(true);
			popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
			popSelection.setFocusable(true);
			popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
		
		/**
		* 方法描述：判断状态
		*/
		private void setClickable(){
			// Organizations edit contact_name and other entities edit name, so the baseline for
			// the name box depends on entity.
			boolean namebool = bean.entity.equals("organization");
			if(namebool){
				String name = EditViewName.getText().toString();
				if(TextUtils.isEmpty(name)){
					getHeader().setRightClickable(false);
					return;
				}
				// If the name differs from the saved one, the button is enabled at once and the
				// other checks are skipped. If it is the same, the button is turned off for now,
				// but the checks below may turn it back on.
				if (name.equals(bean.contact_name)) {
					getHeader().setRightClickable(false);
				}else if(!name.equals(bean.contact_name)){
					setClick();
					return;
				}
			}else{
				String name = EditViewName.getText().toString();
				if(TextUtils.isEmpty(name)){
					getHeader().setRightClickable(false);
					return;
				}
				if (name.equals(bean.name)) {
					getHeader().setRightClickable(false);
				}else if(!name.equals(bean.name)){
					setClick();
					return;
				}
			}
			
			String phone = EditViewPhone.getText().toString();
			String job = EditViewJob.getText().toString();
			String description = EditViewDescription.getText().toString();
			String city = areaBtn.getText().toString();
			String field = feildBtn.getText().toString();
			// Any empty phone, job, description or button label keeps the button disabled.
			if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(job)
					|| TextUtils.isEmpty(description) 
					|| TextUtils.isEmpty(city)
					|| TextUtils.isEmpty(field)
					|| TextUtils.isEmpty(city) ){
				getHeader().setRightClickable(false);
			}else{
				// Enabled when any of phone, job, description or the two chosen ids differs from
				// bean, and disabled when all match. Example: only the description is edited, so
				// the first test is true and setClick runs.
				if((!phone.equals(bean.phone)||
						!job.equals(bean.company_title)||
						!description.equals(bean.description)||
						!field_id.equals(bean.field_id)||
						!city_id.equals(bean.city_id)
								)){
					setClick();
				}
				else if ( phone.equals(bean.phone)&&
						job.equals(bean.company_title)&&
						description.equals(bean.description)&&
						field_id.equals(bean.field_id)&&
						city_id.equals(bean.city_id)
								) {
					getHeader().setRightClickable(false);
				}
			}
		}
		/**
		* 方法描述：给标题栏右侧按钮添加提交动作
		*/
		private void setClick(){
			// Each call replaces the right button's listener with a new one.
			getHeader().setRightClickable(true);
			getHeader().setRightListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The phone format is checked by WKUtils.isTel when the button is tapped. On
					// failure a toast is shown and no request is sent.
					if(!WKUtils.isTel(EditViewPhone.getText().toString())){
						WKApplication.showToast("请填写正确的联系方式");
						return ;
					}else{
						new PostAttest(ctx);
					}
				}
			});
		}
		
		/**
		 * Returns true only after a post has been made and some value differs from bean. Here the
		 * name is always compared with bean.name, whatever the entity.
		 */
		private boolean checkChange(){
			if(if_modify){
				String name = EditViewName.getText().toString();
				String phone = EditViewPhone.getText().toString();
				String job = EditViewJob.getText().toString();
				String description = EditViewDescription.getText().toString();
				if(name.equals(bean.name) && phone.equals(bean.phone) && job.equals(bean.company_title)
						 && description.equals(bean.description)
						 && field_id.equals(bean.field_id)
						 && city_id.equals(bean.city_id)
						 ){
					return false;
				}else{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Sends the edited record. The id-card number, company and photo ids are resent unchanged
		 * from bean.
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
				// These locals hide the outer fields of the same names.
				String city_id = User_ShiwuAct.this.city_id;
				String field_id = User_ShiwuAct.this.field_id;
				String description = EditViewDescription.getText().toString();
				System.out.print(bean);
				// For organizations the edited name goes in the fifth argument and the third is
				// empty. For other entities it is the other way round.
				if(bean.entity.equals("organization")){
					return app().net.routine_user_verifies(
							app().user.verify.verify_id, 
							bean.entity,
							"", 
							showname ? "1" : "0",
							contact_name, 
							bean.id_card_no, 
							phone, 
							bean.company, 
							company_title, 
							city_id,
							field_id, 
							description, 
							bean.id_card_photo_id,
							bean.calling_card_photo_id,
							bean.org_card_photo_id);
				}
				return app().net.routine_user_verifies(
						app().user.verify.verify_id, 
						bean.entity,
						contact_name, 
						showname ? "1" : "0",
						"", 
						bean.id_card_no, 
						phone, 
						bean.company, 
						company_title, 
						city_id,
						field_id, 
						description, 
						bean.id_card_photo_id,
						bean.calling_card_photo_id,
						bean.org_card_photo_id);
			}

			@Override
			protected void doOnPostExecute(String result, boolean isLocal) {
				Type cvbType = new TypeToken<BaseBean>(){}.getType();
				Gson gson = new Gson();
				BaseBean base = gson.fromJson(result, cvbType);
				// Set before the status check, so a failed post also counts as a modification for
				// checkChange.
				if_modify = true;
				// bean is not refreshed after success. The baseline changes only when the next
				// resume reloads the record.
				if(base.status==0){
					Toast.makeText(ctx, "修改成功", Toast.LENGTH_LONG).show();
				}else{
					IApplication.showToast(base.message+"");
					return;
				}
			}
			
		}
		class GetAttest extends WKAsyncTaskPro{

			public GetAttest(Context context) {
				super(context);
			}

			@Override
			protected String doInBackground(boolean... params) {
				return app().net.routine_user_verifies(app().user.verify.verify_id , params);
			}

			@Override
			protected void doOnPostExecute(String result, boolean isLocal) {
				Type cvbType = new TypeToken<BaseBean<Verify_RoutineGsonBean>>(){}.getType();
				Gson gson = new Gson();
				@SuppressWarnings("unchecked")
				BaseBean<Verify_RoutineGsonBean> base = gson.fromJson(result, cvbType);
				if(base.status==0){
					// From here on, every change check compares against this freshly loaded
					// record.
					bean = base.data.routine_user_verify;
					
					// Only the exact string "true" turns the switch on. Any other value turns it
					// off.
					if(bean.show_name.equals("true")){
						showname = true;
					}else{
						showname = false;
					}
					check_showname.setStatus(showname);
					// The switch only updates showname. It does not call setClickable, so toggling
					// it alone does not enable submitting.
					check_showname.setOnSwitchListener(new OnSwitchListener() {
						
						@Override
						public void change(boolean status) {
							showname = status;
						}
					});
					
					// Each setText fires the watcher while the form is only partly filled. The
					// final setClickable call below re-evaluates once all fields are set.
					EditViewPhone.setText(bean.phone);
					if(bean.entity.equals("organization")){
						EditViewName.setVisibility(View.VISIBLE);
						EditViewName.setText(bean.contact_name);
						// Puts the cursor at the end of the loaded name.
						EditViewName.setSelection(bean.contact_name.length());
					}else{
						EditViewName.setText(bean.name);
						EditViewName.setSelection(bean.name.length());
					}
					
					EditViewJob.setText(bean.company_title);
					// The ids are set here, but the button labels are filled only when GetData
					// matches them to category names.
					city_id = bean.city_id;
					field_id = bean.field_id;
					EditViewDescription.setText(bean.description);
					setClickable();
				}else{
					IApplication.showToast(base.message+"");
					return;
				}
				// 获取地区和领域分类
				new GetData(ctx);
			}
		}
		
		class GetData extends WKAsyncTaskPro{

			public GetData(Context context) {
				super(context);
			}

			@Override
			protected String doInBackground(boolean... params) {
				// Requests both category kinds in one call, comma-separated.
				return app().net.categories("RoutineCity,RoutineField", params);
			}

			@Override
			protected void doOnPostExecute(String result, boolean isLocal) {
				Type cvbType = new TypeToken<BaseBean<Categories>>() {}.getType();
				Gson gson = new Gson();
				@SuppressWarnings("unchecked")
				BaseBean<Categories> base = gson.fromJson(result, cvbType);
				// An unparseable or empty result leaves the lists and button labels as they were.
				if(base == null || base.data == null){
					return;
				}
				if(base.data.RoutineCity != null){
					cityList = new ArrayList<Category>();
					cityList.addAll(base.data.RoutineCity);
					// The first category whose id matches sets the label. If none matches, the
					// button text is left unchanged.
					for(Category bean : cityList){
						if(bean.id.equals(city_id)){
							areaBtn.setText(bean.name);
							break;
						}
					}
				}
				if(base.data.RoutineField != null){
					feildList = new ArrayList<Category>();
					feildList.addAll(base.data.RoutineField);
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
