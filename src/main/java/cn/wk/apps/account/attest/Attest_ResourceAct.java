/*
 * Runs a verification form in one of two modes, personal or organization, and the same five text
 * fields take different roles in each. The area and field pickers are filled by GetData, and the
 * two photos are uploaded through UploadUtils, which stores the returned ids in id_card_no and
 * company_card_no. Every input change calls setClickable, which enables the commit button only
 * when the current mode's entries and at least one photo id are present. In patch mode GetAttest
 * first loads the saved record and then starts GetData, so the saved area and field ids can be
 * turned into names. PostAttest submits the form and, on success, moves on and finishes this
 * screen.
 */
package cn.wk.apps.account.attest;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.bean.VerifyBean;
import cn.wk.apps.account.attest.model.bean.Verify_ResourceGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Attest_ResourceAct extends BaseActivity implements OnClickListener{
    /**
     * True when an existing verification is being edited: the saved record is loaded through
     * GetAttest, PostAttest resubmits it through resource_user_verifies, and the commit button is
     * restyled.
     */
    private boolean if_patch = false;
    private Button button4;private EditText editView4;
    private CheckBox check_showname;
    private ArrayList<CompanyBean> companyBeans = null;
    
    private EditText EditView1, EditView2, EditView3, EditView5;
    private Button btn_commit, areaBtn, feildBtn;
    private RadioGroup type_group;
    private RadioButton radio1, radio2;
    private ImageView img_id_card, img_business_card, img_del=null, img_del1=null;
    private EditText EditViewDescription;
    
    /**
     * View id of the photo slot last tapped, set in onClick before the picker opens, so the upload
     * callback knows which id to fill.
     */
    private int img_id;
    private float density;
    private boolean if_register;
    /**
     * Decides the role of each field in checkAction, setClickable, the phone check in onClick and
     * the payload built in PostAttest.
     */
    private boolean if_personal = true;
    /**
     * Upload ids of the two photos, where an empty string means none. In organization mode
     * company_card_no is sent as the org card photo id instead of the calling card id.
     */
    public String id_card_no = ""; private String company_card_no = "";
    /**
     * Mirrors the checkbox and is sent as "1" or "0"; it stays true unless the user unchecks it or
     * a loaded record says otherwise.
     */
    private boolean showname = true;
    
    /**
     * Fires on a user tap and also when GetAttest checks radio2 in code, so a programmatic check
     * wipes the selections as well.
     */
    private  OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            int id = radioGroup.getCheckedRadioButtonId();
            checkAction(id);
        }
    };
    
    private OnClickListener delListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Clears the photo id along with the shown image and the delete icon; setClickable
            // then runs, which may disable commit if no photo id remains.
            switch (v.getId()) {
                case R.id.img_del:
                    img_del.setVisibility(View.INVISIBLE);id_card_no = "";
                    img_id_card.setImageResource(R.drawable.h_shenfenzheng);
                    break;
                    
                case R.id.img_del1:
                    img_del1.setVisibility(View.INVISIBLE);company_card_no = "";
                    img_business_card.setImageResource(R.drawable.h_mingpian);
                    break;

                default:
                    break;
            }
            setClickable();
        }
    };
    
    @Override
    public int getLayoutId() {
        return R.layout.h_act_attest_resource;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void initLayoutView() {
        if_patch = getIntent().getBooleanExtra("if_patch", false);
        // The checkbox row is hidden when app().if_check is false; showname still defaults to true
        // and is still sent.
        if (!app().if_check)
        {((LinearLayout)findViewById(R.id.linear_check)).setVisibility(View.GONE); }
        if_register = getIntent().getBooleanExtra("if_register", false);
        if (!if_register) ((TextView)findViewById(R.id.step_text)).setText("职业信息");
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        
        EditView1 = (EditText)findViewById(R.id.attest_myname);
        EditView2 = (EditText)findViewById(R.id.attest_mycard);
        EditView3 = (EditText)findViewById(R.id.attest_myphone);
        // The company entry is the free-text editView4, not the button, which stays hidden.
        button4 = (Button)findViewById(R.id.attest_mycompany);
        button4.setVisibility(View.GONE);
        editView4 = (EditText)findViewById(R.id.attest_mycompany2);
        editView4.setVisibility(View.VISIBLE);
        EditView5 = (EditText)findViewById(R.id.attest_myjob);
        
        check_showname = (CheckBox)findViewById(R.id.attest_check_showname);
        check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                showname = isChecked;
            }});
        
        areaBtn = (Button)findViewById(R.id.area);
        feildBtn = (Button)findViewById(R.id.feild);
        
        type_group = (RadioGroup)findViewById(R.id.type_group);
        radio1 = (RadioButton)findViewById(R.id.radio1);
        radio2 = (RadioButton)findViewById(R.id.radio2);
        // Checked before the group listener is attached, so checkAction does not run at startup
        // and the layout's own hints stay.
        radio1.setChecked(true);
        type_group.setOnCheckedChangeListener(onCheckedChangeListener);
        
        img_id_card = (ImageView)findViewById(R.id.img_id_card);
        img_business_card = (ImageView)findViewById(R.id.img_business_card);
        
        img_del = (ImageView)findViewById(R.id.img_del);
        img_del1 = (ImageView)findViewById(R.id.img_del1);
        img_del.setOnClickListener(delListener);
        img_del1.setOnClickListener(delListener);
        
        EditViewDescription = (EditText)findViewById(R.id.description);
        
        btn_commit = (Button)findViewById(R.id.commit_btn);
        if (if_patch)
        {
            btn_commit.setBackgroundResource(R.drawable.h_btn_login);
            btn_commit.setText("提交审核");btn_commit.setTextSize(15);
        }
        // Only afterTextChanged acts: it re-runs setClickable on every edit.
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
        // The area and field buttons are watched because code sets their text (the picker,
        // GetData, checkAction), so each such change updates the commit button too.
        areaBtn.addTextChangedListener(textWatcher);
        feildBtn.addTextChangedListener(textWatcher);
        EditViewDescription.addTextChangedListener(textWatcher);
        editView4.setInputType(InputType.TYPE_CLASS_TEXT);
        EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
        EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
        
        initUploadUtils();
        
        // In patch mode GetData runs only after GetAttest succeeds. Otherwise setClickable runs
        // now, so commit starts disabled while the form is empty.
        if(if_patch)
        {
            new GetAttest(ctx);
        }else{
            new GetData(this);
            setClickable();
        }
    }

    @Override
    public void onClick(View v) {
        // Photo taps record the slot and open the picker; area and field taps open the selection
        // popup.
        int id = v.getId();
        switch (id) {
            case R.id.img_id_card:
                img_id = id;
                uploadUtils.init(img_id_card, 2, true);
                uploadUtils.showSelection();
                break;
                
            case R.id.img_business_card:
                img_id = id;
                uploadUtils.init(img_business_card, 2,  true);
                uploadUtils.showSelection();
                break;

            case R.id.commit_btn:
                // The phone lives in EditView3 in personal mode and in editView4 in organization
                // mode. A failed check shows a toast and breaks out before PostAttest is created.
                if(if_personal){
                    if (!WKUtils.isTel(EditView3.getText().toString()))
                    {WKApplication.showToast("请填写正确联系方式"); break;}
                }else{
                    if (!WKUtils.isTel(editView4.getText().toString()))
                    {WKApplication.showToast("请填写正确联系方式"); break;}
                }
                new PostAttest(this);
                break;
                
            case R.id.feild:
                // showCompanySelection must run before addRadioButton, because it creates the
                // companyGroup that the options are added to.
                btn_id = 2;
                showCompanySelection("选择所属领域");
                addRadioButton(id);
                
                break;
            case R.id.area:
                btn_id = 1;
                showCompanySelection("选择所属地区");
                addRadioButton(id);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * 1 means the area picker is open and 2 the field picker; otherRadio reads it both to mark the
     * current choice and to route a click.
     */
    private int  btn_id;
    /**
     * Empties the popup's container, then fills it from the list that matches btn_id; any other
     * value leaves it empty.
     */
    private void addRadioButton() {
        if (companyGroup.getChildCount() != 0) {
            companyGroup.removeAllViews();
        }
        
        switch (btn_id) {
            case 1:
                otherRadio(cityList);
                break;
                
            case 2:
                otherRadio(feildList);
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds one inflated row per category; each row's marker image is visible only when its id
     * equals the stored city_Id or field_Id. A null or empty list leaves the group empty.
     */
    private void otherRadio(final ArrayList<Category> list) {
        if (companyGroup.getChildCount() != 0) {
            companyGroup.removeAllViews();
        }
        
        if(list != null && list.size()!=0){
        for (final Category bean : list) {
            final String area_name = bean.name;
            
            View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null );
            Button button = (Button)sView.findViewById(R.id.radio_btn);
            ImageView imageView = (ImageView)sView.findViewById(R.id.radio_img);
            button.setText(area_name);
            if(btn_id == 1){
                imageView.setVisibility(bean.id.equals(city_Id)?View.VISIBLE:View.INVISIBLE);
            }else if(btn_id==2){
                imageView.setVisibility(bean.id.equals(field_Id)?View.VISIBLE:View.INVISIBLE);
            }
            
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the id and setting the button text fires the text watcher, so
                    // setClickable runs with the new choice.
                    if (btn_id == 1) {
                        city_Id = bean.id;
                        areaBtn.setText(area_name);
                    } else if (btn_id == 2) {
                        field_Id = bean.id;
                        feildBtn.setText(area_name);
                    }
                    
                    // Rebuilding the same list moves the marker to the row just picked.
                    otherRadio(list);
                    
                    // The popup is closed after 500 ms, so the user briefly sees the new marker
                    // first; the field is read when the Runnable runs.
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
    }
    
    private UploadUtils uploadUtils;
    private void initUploadUtils() {
        uploadUtils = new UploadUtils(activity, new UploadUtils.UploadBack() {

            @Override
            public void back(UploadUtils.UploadBean ub) {
                // An upload result only updates the slot named by img_id. An empty ub.id leaves
                // that slot's previous id and delete icon unchanged.
                if (img_id == R.id.img_id_card)
                {
                    if (!TextUtils.isEmpty(ub.id))
                    {img_del.setVisibility(View.VISIBLE); id_card_no = ub.id;}
                } else if (img_id == R.id.img_business_card)
                {
                    if (!TextUtils.isEmpty(ub.id))
                    {img_del1.setVisibility(View.VISIBLE); company_card_no = ub.id;}
                }

                setClickable();
            }

        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        // Picker or camera results are passed to uploadUtils, which starts the upload that ends in
        // the back callback.
        uploadUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The parameter here is a view id and hides the btn_id field. Options are only built when the
     * matching list has been loaded; before GetData returns, the popup opens empty.
     */
    private void addRadioButton(int btn_id) {
        switch (btn_id) {
            case R.id.area:
                if(cityList != null && cityList.size()!=0)  addRadioButton();
                break;
            case R.id.feild:
                if(feildList != null && feildList.size()!=0)  addRadioButton();
                break;
            default:
                break;
        }
    }
    
    private LinearLayout companyGroup;
    /**
     * Each call inflates a new full-screen popup and repoints companyGroup and popSelection at it,
     * so later option building and dismissal act on the newest one.
     */
    private void showCompanySelection(String title) {
        View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null );
        
        sView.findViewById(R.id.close).setOnClickListener(selectionListener);
        ((TextView)sView.findViewById(R.id.pop_title)).setText(title);
        
        companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
        
        popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // or the back key dismiss the window.
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setOutsideTouchable(true);
        popSelection.setFocusable(true);
        popSelection.setAnimationStyle(R.style.popup_anim_style);
        popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }    
    
    /**
     * Attached only to the close view; it dismisses the popup if one is showing.
     */
    private OnClickListener selectionListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            default:
                if (popSelection != null && popSelection.isShowing()) popSelection.dismiss();
                break;
            } 
        }
    };
    
    private PopupWindow popSelection;
    
    /**
     * Switching type clears the chosen area and field and both photos.
     */
    private void checkAction(int id){
        city_Id = field_Id = "";company_card_no = id_card_no = "";
        areaBtn.setText("");
        feildBtn.setText("");
        img_del.setVisibility(View.INVISIBLE);
        img_id_card.setImageResource(R.drawable.h_shenfenzheng);
        img_del1.setVisibility(View.INVISIBLE);
        img_business_card.setImageResource(R.drawable.h_mingpian);
        // Personal mode is name, ID card, phone, company and job. Organization mode is
        // organization name, contact, ID card, phone and contact title, and the phone input type
        // moves to editView4.
        if(id == R.id.radio1){
            if_personal = true;
            
            EditView1.setHint("真实姓名");
            EditView2.setHint("身份证");
            EditView3.setHint("联系手机");
            editView4.setHint("所属公司");
            EditView5.setHint("我的职位");
            EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
            EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
            editView4.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(id == R.id.radio2){
            if_personal = false;
            EditView1.setHint("公司机构名称");
            EditView2.setHint("联系人信息");
            EditView3.setHint("身份证");
            editView4.setHint("联系手机");
            editView4.setVisibility(View.VISIBLE);
            EditView5.setHint("联系人职位");
            EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
            EditView3.setInputType(InputType.TYPE_CLASS_TEXT);
            editView4.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }
    
    /**
     * Collects the current text of every input and enables commit only when all rules for the mode
     * hold; it is called after each edit, photo change or pick.
     */
    private void setClickable(){
        String str1 = EditView1.getText().toString();
        String str2 = EditView2.getText().toString();
        String str3 = EditView3.getText().toString();
        String str5 = editView4.getText().toString();
        String str6 = EditView5.getText().toString();
        String str7 = areaBtn.getText().toString();
        String str8 = feildBtn.getText().toString();
        String description = EditViewDescription.getText().toString();

        // In personal mode an empty phone (EditView3) disables commit at once.
        if(if_personal && TextUtils.isEmpty(str3))
        {
            btn_commit.setEnabled(false);
        }else{
            
            boolean missingEntry;
            boolean noPhoto;
            if(if_personal){
                missingEntry = TextUtils.isEmpty(str5);
                // noPhoto is true when no photo id is held; at least one of the two photos is
                // required.
                noPhoto = id_card_no.equals("") && company_card_no.equals("");
            }else{
                // In organization mode str5 is the phone and str3 the ID card, and both are
                // required.
                missingEntry = TextUtils.isEmpty(str5) || TextUtils.isEmpty(str3);
                noPhoto = id_card_no.equals("") && company_card_no.equals("");
            }
            
            // Example: in personal mode with name, ID card, phone, company, job, area, field and
            // description filled and only the business card uploaded, noPhoto is false and commit
            // is enabled. In organization mode with EditView3 empty, missingEntry is true and
            // commit stays disabled.
            if(!TextUtils.isEmpty(str6) && !TextUtils.isEmpty(str1) 
                    && !TextUtils.isEmpty(str7) && !TextUtils.isEmpty(str8)
                    && !TextUtils.isEmpty(description) && !missingEntry
                    && !noPhoto && !TextUtils.isEmpty(str2))
                btn_commit.setEnabled(true);
            else
                btn_commit.setEnabled(false);
        }
    }
    
    /**
     * bean holds the last loaded record; id_card_img and post_card_img are the image URLs from it,
     * shown through the image loader.
     */
    VerifyBean bean = new VerifyBean();
    private String id_card_img = "", post_card_img = "";
    class GetAttest extends WKAsyncTaskPro
    {
        public GetAttest(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleans) {
            // Fetches the saved record by the current user's verify_id.
            String result = app().net.resource_user_verifies(
                    app().user.verify.verify_id, booleans);
            return result;
        }

        @Override
        protected void doOnPostExecute(String result, boolean is_empty) {
            java.lang.reflect.Type cvbType = new TypeToken<BaseBean<Verify_ResourceGsonBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Verify_ResourceGsonBean> base = gson.fromJson(result, cvbType);

            // Status 0 means success; any other status shows the server message and leaves the
            // form as it is.
            if (base.status == 0)
            {
                bean = base.data.resource_user_verify;
                // show_name arrives as a string, and only the exact text "true" turns it on.
                if (bean.show_name.equals("true")) showname = true;
                else showname = false;
                check_showname.setChecked(showname);
                
                // An organization's record fills the fields in their organization roles.
                boolean org = "organization".equals(bean.entity);
                // radio2 is checked before any value is applied, because checkAction clears the
                // ids and photos; applying the loaded data afterwards keeps it.
                if (org) radio2.setChecked(true);
                EditView1.setText(bean.name);
                EditView2.setText(org ? bean.contact_name : bean.id_card_no);
                EditView3.setText(org ? bean.id_card_no : bean.phone);
                editView4.setText(org ? bean.phone : bean.company);
                EditView5.setText(bean.company_title);
                // Only the ids are stored here; GetData later finds the matching names for the
                // area and field buttons.
                city_Id = bean.city_id;
                field_Id = bean.field_id;
                EditViewDescription.setText(bean.description);
                id_card_img = bean.id_card_photo;id_card_no =bean.id_card_photo_id;
                post_card_img = org ? bean.org_card_photo : bean.calling_card_photo;
                company_card_no = org ? bean.org_card_photo_id : bean.calling_card_photo_id;
                // The delete icon and remote image appear only for a non-empty URL; the photo ids
                // are kept either way.
                if(!id_card_img.equals("")){
                    img_del.setVisibility(View.VISIBLE);
                    app().imageLoader.displayImage(id_card_img, img_id_card);
                }
                if(!post_card_img.equals("")){
                    img_del1.setVisibility(View.VISIBLE);
                    app().imageLoader.displayImage(post_card_img, img_business_card);
                }
                
                // Started here so that city_Id and field_Id are already set when the category
                // lists arrive.
                new GetData(ctx);
            } else
            {
                IApplication.showToast(base.message + "");
            }
        }
    }
    
    class PostAttest extends WKAsyncTaskPro
    {
        public PostAttest(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            String result = "";
            // Reads the fields by mode: an organization sends the contact name from EditView2, the
            // ID from EditView3 and the phone from editView4, and leaves company empty.
            String name = EditView1.getText().toString();
            String card_id = "";
            String phone_id = "";
            String company = "";
            String company_job_id = "";
            String id_card_photo_id = "";
            String calling_card_photo_id = ""; String org_card_photo_id = "";
            String contact_name = "";
            
            if(if_personal){
                card_id = EditView2.getText().toString();
                phone_id = EditView3.getText().toString();
                company = editView4.getText().toString();
                company_job_id = EditView5.getText().toString();
                id_card_photo_id = id_card_no; calling_card_photo_id = company_card_no;
            }else{
                contact_name = EditView2.getText().toString();
                card_id = EditView3.getText().toString();
                phone_id = editView4.getText().toString();
                company_job_id = EditView5.getText().toString();
                id_card_photo_id = id_card_no; org_card_photo_id = company_card_no;
            }
            
            String description = EditViewDescription.getText().toString();
            // A lowercase x in the ID number is upper-cased, so "1234x" is sent as "1234X".
            if(card_id != null) card_id = card_id.replace("x", "X");
            
            // Patch mode updates the record identified by verify_id; otherwise attestResource
            // creates a new one. Both get the same field values.
            if(if_patch)
            {
                result = app().net.resource_user_verifies(app().user.verify.verify_id, if_personal?"personal":"organization", name, showname?"1":"0", contact_name,card_id, phone_id, company, company_job_id
                        , city_Id, field_Id, description, id_card_photo_id, calling_card_photo_id, org_card_photo_id);
            }else{
                result = app().net.attestResource(if_personal?"personal":"organization", name, showname?"1":"0", contact_name,card_id, phone_id, company, company_job_id
                        , city_Id, field_Id, description, id_card_photo_id, calling_card_photo_id, org_card_photo_id);
            }

            return result;
        }
        
        @Override
        protected void doOnPostExecute(String result, boolean is_empty) {
            java.lang.reflect.Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            
            if (base.status == 0)
            {
                // Outside registration, a patch goes to Attest_ResultAct and a new submission to
                // CommitAttestAct. During registration a toast is shown and CommitAttestAct opens;
                // if_register is passed on in every case.
                if(!if_register){
                    if (if_patch)
                    {
                        Intent intent = new Intent(ctx, Attest_ResultAct.class);
                        intent.putExtra("if_register", if_register);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ctx, CommitAttestAct.class);
                        intent.putExtra("if_register", if_register);
                        startActivity(intent); 
                    }
                }else{
                    Toast.makeText(ctx, "请完善个人信息", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ctx, CommitAttestAct.class);
                    intent.putExtra("if_register", if_register);
                    startActivity(intent);
                } 
                // Every successful submission finishes this screen, so back does not return to the
                // form.
                activity.finish();
            }else{
                IApplication.showToast(base.message + "");
            }
        }
    }
    
    /**
     * Filled by GetData and used by the pickers; while null, no options are shown.
     */
    private ArrayList<Category> cityList = null;
    private ArrayList<Category> feildList = null;
    /**
     * Ids of the chosen area and field, where empty means none chosen. They are sent as-is in
     * PostAttest and cleared by checkAction.
     */
    private String city_Id = "";
    private String field_Id = "";
    
    class GetData extends WKAsyncTaskPro{

        public GetData(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleans) {
            // Both category sets are requested in one call by their comma-separated names.
            String result = app().net.categories("ResourceCity,ResourceField", booleans);
            return result;
        }

        @Override
        protected void doOnPostExecute(String result, boolean is_empty) {
            java.lang.reflect.Type cvbType = new TypeToken<BaseBean<Categories>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<Categories> base = gson.fromJson(result, cvbType);
            
            // Each list is copied, and the name matching the stored id is written to its button;
            // with no match the button text is left alone.
            if(base.data.ResourceCity != null){
                cityList = new ArrayList<Category>();
                cityList.addAll(base.data.ResourceCity);
                for (Category string : cityList){
                    if(string.id.equals(city_Id)) {
                        areaBtn.setText(string.name);
                        break;
                    }
                }
            }
            
            if(base.data.ResourceField != null){
                feildList = new ArrayList<Category>();
                feildList.addAll(base.data.ResourceField);
                for (Category string : feildList){
                    if(string.id.equals(field_Id)) {
                        feildBtn.setText(string.name);
                        break;
                    }
                }
            }
            
            // Focus goes to the first field once the categories are loaded.
            EditView1.setFocusable(true);
            EditView1.setFocusableInTouchMode(true);
            EditView1.requestFocus(); 
            EditView1.requestFocusFromTouch();
        }
    }
}
