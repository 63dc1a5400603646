/*
 * Loads the signed-in user's resource verification record, fills an edit form with it, and lets
 * the user resubmit changes. onCreateView builds the form and creates GetAttest. GetAttest stores
 * the record in the shared bean, fills the fields, then creates GetData, which loads city and
 * field categories and labels the two buttons. Every edit reruns setClickable, which compares the
 * form with bean and shows or hides the host's rightText. Tapping rightText checks the phone and
 * creates PostAttest, which on success reloads through GetAttest. The area and field buttons open
 * a popup list, and btn_id tells the shared list builder which selection to change.
 */
package cn.wk.apps.act.user.attest;

import android.content.Context;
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
import cn.wk.apps.account.attest.model.bean.Verify_ResourceGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentResource extends BaseFragment{
	
	private CheckBox check_showname;
	private EditText EditViewName;
	private EditText EditViewPhone;
	private EditText EditViewJob;
	private EditText EditViewDescription;
	private Button areaBtn;
	private Button feildBtn;
	private LinearLayout companyGroup;
	/**
	 * 1 while the area popup is open, 2 while the field popup is open; otherRadio reads it to pick
	 * which id to mark and update.
	 */
	private int btn_id;
	/**
	 * Selected city id: taken from bean in GetAttest, replaced by a tap in otherRadio, and sent by
	 * PostAttest; city_id and field_id are compared with bean's values in setClickable.
	 */
	private String city_id;
	private String field_id;
	/**
	 * Replaced by a new window on each showCompanySelection call.
	 */
	private PopupWindow popSelection;
	/**
	 * Mirrors the checkbox; compared with the stored show_name to detect a change.
	 */
	private boolean showname=true;
	/**
	 * Becomes true after any PostAttest response, whatever its status; checkChange reads it.
	 */
	private boolean if_modify=false;
	/**
	 * View owned by the host screen; this fragment only shows, hides and wires it.
	 */
	private TextView rightText;

	public FragmentResource(TextView rightText) {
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
		View view = inflater.inflate(R.layout.h_act_user_blayout_fragment, null);
		initLayoutView(view);
		// No reference to the GetAttest instance is kept; its doOnPostExecute writes into the
		// views found above, so initLayoutView must run first.
		new GetAttest(context);
		return view;
	}
	
	public void initLayoutView(View view) {
		((LinearLayout)view.findViewById(R.id.fieldlinear)).setVisibility(View.GONE);
		((LinearLayout)view.findViewById(R.id.years_linear)).setVisibility(View.GONE);
		check_showname=(CheckBox)view.findViewById(R.id.attest_check_showname);
		check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				showname=isChecked;
				setClickable();
			}
		});
		EditViewName=(EditText)view.findViewById(R.id.attest_contact);
		EditViewPhone=(EditText)view.findViewById(R.id.attest_myphone);
		EditViewJob=(EditText)view.findViewById(R.id.attest_myjob);
		((TextView)view.findViewById(R.id.title3)).setText("资源说明");
		EditViewDescription=(EditText)view.findViewById(R.id.capital_example);
		
		areaBtn=(Button)view.findViewById(R.id.area);
		feildBtn=(Button)view.findViewById(R.id.field);
		EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		// One watcher serves the four text boxes and both buttons, so a button label set by a
		// popup tap or by GetData also reruns setClickable.
		TextWatcher textWatcher=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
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
		areaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_id=1;
				// showCompanySelection must run before otherRadio because it creates the
				// companyGroup that otherRadio fills; if GetData has not finished, cityList is
				// null and the popup stays empty.
				showCompanySelection("选择所属地区");
				otherRadio(cityList);
			}
		});
		
		feildBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_id=2;
				showCompanySelection("选择所属领域");
				otherRadio(feildList);
			}
		});
		
	}
	
	@Override
	public void update(BaseFragment.IView.SelCategory category1, BaseFragment.IView.SelCategory category2) {
		
	}
	@Override
	public void updateInit() {
	}
	/**
	 * Both lists stay null until GetData succeeds for that group.
	 */
	private ArrayList<Category> cityList=null;
	private ArrayList<Category> feildList=null;
	/**
	 * Rebuilds companyGroup with one row per category, marking only the row whose id equals the
	 * current selection. A tap stores the id, sets the button label (firing the watcher), rebuilds
	 * the list to move the mark, then dismisses the popup 500 ms later so the new mark is seen.
	 */
	private void otherRadio(final ArrayList<Category> list){
		if(companyGroup.getChildCount()!=0) companyGroup.removeAllViews();
		if(list==null||list.size()==0) return;
		for (final Category bean : list) {
			final String area_name=bean.name;
			View sView=View.inflate(context, R.layout.c_attest_radio_layout, null);
			Button button=(Button)sView.findViewById(R.id.radio_btn);
			final ImageView imageView=(ImageView)sView.findViewById(R.id.radio_img);
			button.setText(area_name);
			if(btn_id==1){
				imageView.setVisibility(bean.id.equals(city_id)?View.VISIBLE:View.INVISIBLE);
			}else if(btn_id==2){
				imageView.setVisibility(bean.id.equals(field_id)?View.VISIBLE:View.INVISIBLE);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						if(btn_id==1){
							city_id=bean.id;
							areaBtn.setText(area_name);
						}else if(btn_id==2){
							field_id=bean.id;
							feildBtn.setText(area_name);
						}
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
	
	//分类筛选
		private View.OnClickListener selectionListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unused")
				int id =v.getId();
				if(popSelection!=null&&popSelection.isShowing()) popSelection.dismiss();
			}
		};	
		/**
		 * Builds a new full-screen popup each call and rebinds companyGroup to its container;
		 * outside-touchable and focusable settings let it close by a touch outside it.
		 */
		private void showCompanySelection(String title) {
			View sView=View.inflate(context, R.layout.h_company_listview_layout, null);
			sView.findViewById(R.id.close).setOnClickListener(selectionListener);
			((TextView)sView.findViewById(R.id.pop_title)).setText(title);
			companyGroup=(LinearLayout)(sView.findViewById(R.id.company_group));
			popSelection=new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			popSelection.setBackgroundDrawable(new BitmapDrawable());
			popSelection.setOutsideTouchable(true);
			popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
			popSelection.setFocusable(true);
			popSelection.showAtLocation(getView(),Gravity.CENTER, 0, 0);
		}
		
		/**
		 * Starts as an empty VerifyBean; GetAttest replaces it with the loaded record, which is
		 * the baseline all change checks compare against.
		 */
		VerifyBean bean= new VerifyBean();
		/**
		 * Decides whether rightText is offered. A changed name-visibility choice alone shows it.
		 * Otherwise it hides first. Then a non-empty name that differs from the stored one
		 * (contact_name for organizations, name otherwise) shows it. If any field is empty it
		 * hides it. If every value equals the stored one it hides it, and if any differs it shows
		 * it. Example: the checkbox matches, the name is unchanged and only the phone was edited,
		 * with all fields filled: the last branch runs and rightText appears.
		 */
		public void setClickable() {
			boolean shownameBak;
			if(bean.show_name.equals("true"))
				shownameBak=true;
			else 
				shownameBak=false;
			
			//如果用户只修改了是否显示真实姓名
			if(shownameBak != showname)
				setRightText(true);
			else{
				setRightText(false);
				String nameBak=bean.entity.equals("organization")?bean.contact_name:bean.name;
				
				String name=EditViewName.getText().toString();
				String phone=EditViewPhone.getText().toString();
				String job=EditViewJob.getText().toString();
				String description=EditViewDescription.getText().toString();
				
				String city=areaBtn.getText().toString();
				String field=feildBtn.getText().toString();
					
				if(!name.equals(nameBak) && !TextUtils.isEmpty(name))
					setRightText(true);
				else if( TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(job) || TextUtils.isEmpty(description) || TextUtils.isEmpty(city) || TextUtils.isEmpty(field) ||  TextUtils.isEmpty(city) )
					setRightText(false);
				else if(phone.equals(bean.phone) && 
					job.equals(bean.company_title) && description.equals(bean.description) && 
					field_id.equals(bean.field_id) && city_id.equals(bean.city_id) )
					setRightText(false);
				else if( !phone.equals(bean.phone) ||
					!job.equals(bean.company_title) || !description.equals(bean.description) || 
					!field_id.equals(bean.field_id) || !city_id.equals(bean.city_id) ){
					setClick();
				    setRightText(true);
				}
			}
		}
		
		private void setClick() {
		}
		
		/**
		 * True only after a post response and only when any of the six values differs from bean;
		 * the name is compared with bean.name whatever the entity.
		 */
		private boolean checkChange() {
			if(if_modify==true){
				String name=EditViewName.getText().toString();
				String phone=EditViewPhone.getText().toString();
				String job=EditViewJob.getText().toString();
				String description=EditViewDescription.getText().toString();
				if(name.equals(bean.name)&&phone.equals(bean.phone)&&
				   job.equals(bean.company_title)&&
				   description.equals(bean.description)&&field_id.equals(bean.field_id)
				   &&city_id.equals(bean.city_id)) 
					   return false;
				else{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Each true call installs a fresh click listener replacing the last one. The tap posts
		 * only when WKUtils.isTel accepts the phone, otherwise it toasts. False uses INVISIBLE, so
		 * the text keeps its layout space.
		 */
		private void setRightText(boolean click) {
			if(click){
				rightText.setClickable(true);
				rightText.setVisibility(View.VISIBLE);
				rightText .setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(WKUtils.isTel(EditViewPhone.getText().toString())){
							new PostAttest(context);
						}else{
							WKApplication.showToast("请填写正确的联系方式");
						}
					} 
				});
			}else{
				rightText.setClickable(false);
				rightText.setVisibility(View.INVISIBLE);
			}
		}
		
		
		/**
		 * Sends the edited fields together with the unedited parts of bean (entity, ID number,
		 * company, photo ids), which the form does not show.
		 */
		class PostAttest extends WKAsyncTaskPro {
			public PostAttest(Context context) {
				super(context);
			}
			@Override
			protected String doInBackground(boolean... params) {
				
				String contact_name = EditViewName.getText().toString();
				String phone = EditViewPhone.getText().toString();
				String company_title =EditViewJob.getText().toString();
				
				String city_id = FragmentResource.this.city_id;
				String field_id = FragmentResource.this.field_id;
				String description =EditViewDescription.getText().toString();
				System.out.print(bean);
				// The name box holds an organization's contact name and a person's own name.
				boolean org = bean.entity.equals("organization");
				// For an organization the typed text goes as the contact name and the stored
				// bean.name is resent; for a person the typed text is the name and the stored
				// contact_name is resent.
				return app().net.resource_user_verifies(									
						app().user.verify.verify_id,
						bean.entity,
						org ? bean.name : contact_name,
						showname? "1":"0",//该字段为0代表不真实填写用户名，非0代表为真实用户名
						org ? contact_name : bean.contact_name,
						bean.id_card_no,
						phone, bean.company,
						company_title, city_id,field_id, 
						description,
						bean.id_card_photo_id,	
						bean.calling_card_photo_id,
						bean.org_card_photo_id);
			}

			@Override
			protected void doOnPostExecute(String result, boolean isLocal) {
				// Status 0 means success. A reload then replaces bean with the saved values, so
				// the form matches its baseline again and rightText hides.
				Type cvbType = new TypeToken<BaseBean>() {}.getType();
				Gson gson = new Gson();
				BaseBean base = gson.fromJson(result, cvbType);
				if_modify=true;
				if (base.status==0) {
					Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
					new GetAttest(context);
				} else {
					IApplication.showToast(base.message + "");
				}
			}
		}
		
		
		class GetAttest extends WKAsyncTaskPro{
			public GetAttest(Context context) {
				super(context);
			}
			@Override
			protected String doInBackground(boolean... params) {
				// Requests the record by the current user's verify_id.
				return app().net.resource_user_verifies(app().user.verify.verify_id,params);
			}
			@Override
			protected void doOnPostExecute(String cvbjson, boolean isLocal) {
				Type cvbType= new TypeToken<BaseBean<Verify_ResourceGsonBean>>(){}.getType();
				Gson gson=new Gson();
				BaseBean<Verify_ResourceGsonBean> cooperation=gson.fromJson(cvbjson, cvbType);
				if(cooperation.status==0){
					bean=cooperation.data.resource_user_verify;
					// Only the exact string "true" counts as shown; any other value means hidden.
					if(bean.show_name.equals("true"))
						showname=true;
					else 
						showname=false;
					// setChecked fires the checkbox listener and so setClickable; bean is assigned
					// above first, so that check uses the new record.
					check_showname.setChecked(showname);
					EditViewPhone.setText(bean.phone);
					// The single name box holds the contact name for an organization and is made
					// visible; for a person it holds the person's own name.
					if(bean.entity.equals("organization")){
						EditViewName.setVisibility(View.VISIBLE);
						EditViewName.setText(bean.contact_name);
						EditViewName.setSelection(bean.contact_name.length());
					}else{
						EditViewPhone.setSelection(bean.phone.length());
						EditViewName.setText(bean.name);
					}
					EditViewJob.setText(bean.company_title);
					// Only ids are stored here; the button labels are filled by GetData once the
					// category names are known.
					city_id = bean.city_id;		
					field_id = bean.field_id;
					EditViewDescription.setText(bean.description);
					setClickable();
					// Chained after the ids are set, so GetData can match them to category names.
					new GetData(context);
				}else{
					IApplication.showToast(""+cooperation.message);
				}
			}
		}
		
		class GetData extends WKAsyncTaskPro{
			public GetData(Context context) {
				super(context);
			}
			@Override
			protected String doInBackground(boolean... params) {
				// Both category groups are requested in one call.
				return app().net.categories("ResourceCity,ResourceField", params);
			}
			@Override
			protected void doOnPostExecute(String cvbjson, boolean isLocal) {
				Type cvbType= new TypeToken<BaseBean<Categories>>(){}.getType();
				Gson gson=new Gson();
				BaseBean<Categories> categories=gson.fromJson(cvbjson, cvbType);
				// Each group replaces its list and labels its button with the first category whose
				// id matches; with no match the label stays as it was. Setting the label fires the
				// watcher and reruns setClickable.
				if(categories.data.ResourceCity!=null){
					cityList = new ArrayList<Category>();
					cityList.addAll(categories.data.ResourceCity);
					for (Category cut : cityList) {
						if(cut.id.equals(city_id)){
							areaBtn.setText(cut.name);
							break;
						}
					}
				}
			    if(categories.data.ResourceField!=null){
			    	feildList = new ArrayList<Category>();
			    	feildList.addAll(categories.data.ResourceField);
					for (Category cut : feildList) {
						if(cut.id.equals(field_id)){
							feildBtn.setText(cut.name);
							break;
						}
					}
			    }

			}
		}
	
	
}
