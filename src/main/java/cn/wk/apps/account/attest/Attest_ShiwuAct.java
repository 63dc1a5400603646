/*
 * Drives a verification form where the user enters identity, contact, job, region, field and
 * description data, attaches an ID photo and a card photo, and submits it as a person or as an
 * organization. Two radio buttons pick the mode, and the mode decides which field holds which
 * value: in organization mode EditView2 holds the contact name, EditView3 the ID number and
 * editView4 the phone. In edit mode (if_patch), GetAttest loads the existing record into the form
 * and then starts GetData; otherwise GetData runs at once to fetch the region and field lists that
 * feed the selection popup. Every text or photo change reruns setClickable to enable or disable
 * submit, and PostAttest sends the form and moves on to the next screen on success.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.wk.apps.account.attest.model.bean.Verify_RoutineGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Also acts as the click handler for the photo views, the commit button and the area and field
 * buttons, and dispatches on the clicked view's id.
 */
public class Attest_ShiwuAct extends BaseActivity implements View.OnClickListener {
    private EditText EditView1;
    private EditText EditView2;
    private EditText EditView3;
    private EditText EditView5;
    private RadioGroup type_group;
    private RadioButton radio1;
    private RadioButton radio2;
    private EditText editView4;
    private Button button4;
    private Button areaBtn;
    private Button feildBtn;
    private ImageView img_id_card;
    private ImageView img_del;
    private ImageView img_business_card;
    private ImageView img_del1;
    private EditText EditViewDescription;
    private Button btn_commit;
    private UploadUtils uploadUtils;
    /**
     * View id of the photo view that started the last upload, so the upload callback knows which
     * photo id to fill.
     */
    private int img_id;
    // 1 = 地区选择, 2 = 领域选择
    private int btn_id;
    /**
     * True when opened from registration; this changes the header text and where a successful
     * submit leads.
     */
    private boolean if_register;
    private LinearLayout companyGroup;
    /**
     * Server id of the uploaded ID photo; empty means none. Together with company_card_no, at
     * least one must be non-empty before submit is enabled.
     */
    public String id_card_no = "";
    /**
     * Server id of the uploaded card photo. In personal mode it is sent as the calling card photo
     * and in organization mode as the organization card photo.
     */
    private String company_card_no = "";
    /**
     * Sent as "1" or "0"; follows the checkbox and is overwritten from the loaded record in edit
     * mode.
     */
    private boolean showname = true;
    private CheckBox check_showname;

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
        // True when editing an existing verification: the record is loaded first, and submit
        // updates it by verify_id.
        if_patch = getIntent().getBooleanExtra("if_patch", false);
        //判断是否审核
        if (!app().if_check) {
            LinearLayout ly = (LinearLayout) findViewById(R.id.linear_check);
            ly.setVisibility(View.GONE);
        }

        //是否是来自注册界面，如果是修改头部
        if_register = getIntent().getBooleanExtra("if_register", false);
        if (!if_register) {
            TextView tv = ((TextView) findViewById(R.id.step_text));
            tv.setText("职业信息");
        }

        //获取屏幕密度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        EditView1 = (EditText) findViewById(R.id.attest_myname);
        EditView2 = (EditText) findViewById(R.id.attest_mycard);
        EditView3 = (EditText) findViewById(R.id.attest_myphone);
        button4 = (Button) findViewById(R.id.attest_mycompany);
        // The company field is typed freely in editView4, so the company button stays hidden.
        button4.setVisibility(View.GONE);
        editView4 = (EditText) findViewById(R.id.attest_mycompany2);
        editView4.setVisibility(View.VISIBLE);
        EditView5 = (EditText) findViewById(R.id.attest_myjob);
        check_showname = (CheckBox) findViewById(R.id.attest_check_showname);
        check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showname = isChecked;
            }
        });
        areaBtn = (Button) findViewById(R.id.area);
        feildBtn = (Button) findViewById(R.id.feild);
        type_group = (RadioGroup) findViewById(R.id.type_group);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        // The radio is checked before the listener is attached, so checkAction does not run on
        // start and does not wipe the fields set up here.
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
        // In edit mode only the look and label of the commit button change; the submit path is the
        // same PostAttest.
        if (if_patch) {
            btn_commit.setBackgroundResource(R.drawable.h_btn_login);
            btn_commit.setText("提交审核");
            btn_commit.setTextSize(15);
        }

        // One watcher is shared by every input, so any edit reruns the full submit check in
        // setClickable.
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                setClickable();
            }
        };
        EditView1.addTextChangedListener(textWatcher);
        EditView2.addTextChangedListener(textWatcher);
        EditView3.addTextChangedListener(textWatcher);
        editView4.addTextChangedListener(textWatcher);
        EditView5.addTextChangedListener(textWatcher);
        // The area and field buttons get the watcher too, because a popup selection writes its
        // name into the button's text, and that must also recheck submit.
        areaBtn.addTextChangedListener(textWatcher);
        feildBtn.addTextChangedListener(textWatcher);
        EditViewDescription.addTextChangedListener(textWatcher);
        editView4.setInputType(InputType.TYPE_CLASS_TEXT);
        EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
        EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
        initUploadUtils();
        // Edit mode chains GetAttest into GetData so the loaded ids exist before the category
        // names are looked up. New mode calls setClickable right away so submit starts disabled.
        if (if_patch) {
            new GetAttest(ctx);
        } else {
            setClickable();
            new GetData(this);
        }
    }

    /**
     * Read from the display metrics in initLayoutView.
     */
    private float density;
    private boolean if_patch = false;
    private ArrayList<CompanyBean> companyBeans = null;
    /**
     * Current mode: true for radio1 (personal), false for radio2 (organization). It decides which
     * field is checked as the phone and how PostAttest maps fields.
     */
    private boolean if_personal = true;
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The id is read back from the group rather than taken from the argument; checkAction
            // then resets the form for that mode.
            int id = group.getCheckedRadioButtonId();
            checkAction(id);
        }
    };

    /**
     * Removes one attached photo: clears its stored id, hides its delete icon and restores the
     * placeholder image, then rechecks submit, which turns off if no photo id is left.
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
    /**
     * Ids of the chosen region and field categories; empty until chosen. Changing mode or a popup
     * selection overwrites them, and they are sent as they are.
     */
    private String city_Id = "";
    private String field_Id = "";
    /**
     * Attached to the popup's close view; it dismisses the current popup only if one exists and is
     * showing.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (!(popSelection == null || !popSelection.isShowing())) {
                popSelection.dismiss();
            }

        }
    };

    /**
     * Loads the user's existing verification by app().user.verify.verify_id and fills the form
     * from it.
     */
    class GetAttest extends WKAsyncTaskPro {
        public GetAttest(Context context) {
            super(context);
        }

        protected String doInBackground(boolean... params) {
            return app().net.routine_user_verifies(app().user.verify.verify_id, params);
        }

        protected void doOnPostExecute(String r, boolean isLocal) {
            // A TypeToken is needed so Gson keeps the generic Verify_RoutineGsonBean type of data
            // instead of erasing it.
            Type cvbType = new TypeToken<BaseBean<Verify_RoutineGsonBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Verify_RoutineGsonBean> cvb = gson.fromJson(r, cvbType);
            // Status 0 means success. Any other status shows the server message and stops, so the
            // form stays empty and GetData is not started.
            if (cvb.status == 0) {
            } else {
                IApplication.showToast("" + cvb.message);
                return;
            }
            bean = cvb.data.routine_user_verify;
            // show_name arrives as a string; only the exact value "true" turns name display on.
            if (bean.show_name.equals("true")) {
                showname = true;
            } else {
                showname = false;
            }
            check_showname.setChecked(showname);

            // An organization's record fills the fields in their organization roles.
            boolean org = "organization".equals(bean.entity);
            // Checking radio2 fires the group listener, and checkAction then clears every field,
            // id and photo. This has to happen before the fields are filled below, or the loaded
            // values would be wiped.
            if (org) {
                radio2.setChecked(true);
            }
            EditView1.setText(bean.name);
            EditView1.setSelection(bean.name.length());
            // These three mappings mirror the organization branch of PostAttest, so a record
            // loaded and resubmitted keeps each value in the same role.
            EditView2.setText(org ? bean.contact_name : bean.id_card_no);
            EditView3.setText(org ? bean.id_card_no : bean.phone);
            editView4.setText(org ? bean.phone : bean.company);
            EditView5.setText(bean.company_title);
            // Only the ids are restored here; the visible area and field names are written later
            // by GetData once the category lists arrive.
            city_Id = bean.city_id;
            field_Id = bean.field_id;
            EditViewDescription.setText(bean.description);
            id_card_img = bean.id_card_photo;
            id_card_no = bean.id_card_photo_id;
            post_card_img = org ? bean.org_card_photo : bean.calling_card_photo;
            company_card_no = org ? bean.org_card_photo_id : bean.calling_card_photo_id;
            // An empty photo URL means no photo, so the placeholder and hidden delete icon stay.
            // Otherwise the delete icon appears and the image is loaded from the URL.
            if (!id_card_img.equals("")) {
                img_del.setVisibility(View.VISIBLE);
                app().imageLoader.displayImage(id_card_img, img_id_card);
            }
            if (!post_card_img.equals("")) {
                img_del1.setVisibility(View.VISIBLE);
                app().imageLoader.displayImage(post_card_img, img_business_card);
            }
            // Started only after the ids above are set, so GetData's name lookup can match them.
            new GetData(ctx);
        }
    }

    /**
     * Rebuilds the popup rows from the list that btn_id selects: 1 uses cityList and 2 uses
     * feildList. Any other value leaves the group empty.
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
        }

    }

    private ArrayList<Category> cityList = null;
    private ArrayList<Category> feildList = null;

    /**
     * Inflates one row per category and shows the check image only on the row whose id equals the
     * current city_Id or field_Id. For example, with rows A (id "3") and B (id "7") and city_Id
     * "7", only B is marked. Tapping A stores "3" and writes "A" into areaBtn, which fires the
     * watcher. The list is then redrawn so the mark moves to A, and the popup closes after 500 ms
     * so the new mark is visible first.
     */
    private void otherRadio(final ArrayList<Category> list) {
        if (companyGroup.getChildCount() != 0) {
            companyGroup.removeAllViews();
        }
        // A null or empty list leaves the popup with no rows.
        if (list == null || list.size() == 0) {
            return;
        }
        for (final Category bean : list) {
            final String area_name = bean.name;
            View sView = View.inflate(ctx, R.layout.c_attest_radio_layout, null);
            Button button = (Button) sView.findViewById(R.id.radio_btn);
            final ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
            button.setText(area_name);
            if (btn_id == 1) {
                imageView.setVisibility(bean.id.equals(city_Id) ? View.VISIBLE : View.INVISIBLE);
            } else if (btn_id == 2) {
                imageView.setVisibility(bean.id.equals(field_Id) ? View.VISIBLE : View.INVISIBLE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btn_id == 1) {
                        city_Id = bean.id;
                        areaBtn.setText(area_name);
                    } else if (btn_id == 2) {
                        field_Id = bean.id;
                        feildBtn.setText(area_name);
                    }
                    otherRadio(list);
                    // The delayed dismiss closes whatever popSelection refers to when it runs.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // img_id is stored before the picker opens so the upload callback can route the
            // returned id to this photo.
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
                // The phone is checked in the field that holds it for the mode: EditView3 for
                // personal and editView4 for organization. A number that WKUtils.isTel rejects
                // shows a toast and nothing is sent.
                if (if_personal) {
                    String tel = EditView3.getText().toString();
                    boolean istel = WKUtils.isTel(tel);
                    if (!istel) {
                        WKApplication.showToast("请填写正确联系方式");
                        return;
                    }
                } else {
                    String tel = editView4.getText().toString();
                    boolean istel = WKUtils.isTel(tel);
                    if (!istel) {
                        WKApplication.showToast("请填写正确联系方式");
                        return;
                    }
                }
                new PostAttest(this);
                break;
            case R.id.feild:
                // btn_id is set first because otherRadio reads it to pick the list and the id to
                // mark. showCompanySelection must run before addRadioButton because it creates the
                // companyGroup the rows are added to.
                btn_id = 2;
                showCompanySelection("选择所属领域");
                addRadioButton(id);
                break;
            case R.id.area:
                btn_id = 1;
                showCompanySelection("选择所属地区");
                addRadioButton(id);
                break;
        }
    }

    //初始化图片选择类
    private void initUploadUtils() {
        // The callback stores the returned upload id for the photo recorded in img_id and shows
        // its delete icon. An empty id keeps the earlier state, and submit is rechecked either
        // way.
        uploadUtils = new UploadUtils(activity, new UploadUtils.UploadBack() {
            @Override
            public void back(UploadUtils.UploadBean ub) {
                if (img_id == R.id.img_id_card) {
                    if (!TextUtils.isEmpty(ub.id)) {
                        img_del.setVisibility(View.VISIBLE);
                        id_card_no = ub.id;
                    }
                } else if (img_id == R.id.img_business_card) {
                    if (!TextUtils.isEmpty(ub.id)) {
                        img_del1.setVisibility(View.VISIBLE);
                        company_card_no = ub.id;
                    }
                }
                setClickable();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results are passed to uploadUtils so it can finish the upload started
        // by showSelection.
        uploadUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds rows only when the matching list has been loaded. If GetData has not returned yet or
     * sent nothing, the popup opens with no rows.
     */
    private void addRadioButton(int id) {
        if (id == R.id.area) {
            if (cityList == null || cityList.size() == 0) {

            } else {
                addRadioButton();
            }
        } else if (id == R.id.feild) {
            if (feildList == null || feildList.size() == 0) {

            } else {
                addRadioButton();
            }
        }
    }


    /**
     * Replaced on each opening, so the close listener and the delayed dismiss act on the most
     * recent popup.
     */
    private PopupWindow popSelection;

    /**
     * Inflates a fresh full-screen popup each time, with a new companyGroup. The background
     * drawable, outside touch and focus settings let a touch outside the content or the back key
     * close it.
     */
    private void showCompanySelection(String head) {
        View sView = View.inflate(ctx, R.layout.h_company_listview_layout, null);
        sView.findViewById(R.id.close).setOnClickListener(selectionListener);
        TextView headTitle = (TextView) sView.findViewById(R.id.pop_title);
        headTitle.setText(head);
        companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);

        popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setOutsideTouchable(true);
        popSelection.setFocusable(true);
        popSelection.setAnimationStyle(R.style.popup_anim_style);
        popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Switching mode resets everything tied to the old roles: chosen ids, both photo ids and
     * images, then hints and input types, then all texts through clearAction. Each cleared text
     * fires the watcher, so submit ends up disabled.
     */
    private void checkAction(int checkedId) {
        city_Id = "";
        field_Id = "";
        company_card_no = "";
        id_card_no = "";
        img_del.setVisibility(View.INVISIBLE);
        img_id_card.setImageResource(R.drawable.h_shenfenzheng);
        img_del1.setVisibility(View.INVISIBLE);
        img_business_card.setImageResource(R.drawable.h_mingpian);
        if (checkedId == R.id.radio1) {
            if_personal = true;

            EditView1.setHint("真实姓名");
            EditView2.setHint("身份证");
            EditView3.setHint("联系手机");
            editView4.setHint("所属公司");
            EditView5.setHint("我的职位");
            // In personal mode EditView3 takes the phone keyboard; in organization mode editView4
            // does, matching where onClick looks for the phone.
            EditView3.setInputType(InputType.TYPE_CLASS_PHONE);
            EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
            editView4.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (checkedId == R.id.radio2) {
            if_personal = false;
            EditView1.setHint("公司机构名称");
            EditView2.setHint("联系人信息");
            EditView3.setHint("身份证（非必填）");
            editView4.setHint("联系手机");
            editView4.setVisibility(View.VISIBLE);
            EditView5.setHint("联系人职位");
            EditView2.setInputType(InputType.TYPE_CLASS_TEXT);
            EditView3.setInputType(InputType.TYPE_CLASS_TEXT);
            editView4.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        clearAction();
    }


    /**
     * Clearing areaBtn and feildBtn also removes the shown selection names, which city_Id and
     * field_Id were already reset to match.
     */
    private void clearAction() {
        EditView1.setText("");
        EditView2.setText("");
        EditView3.setText("");
        editView4.setText("");
        EditView5.setText("");
        areaBtn.setText("");
        feildBtn.setText("");
        EditViewDescription.setText("");
    }

    /**
     * Holds the record loaded by GetAttest.
     */
    VerifyBean bean = new VerifyBean();
    /**
     * Photo URLs from the loaded record; an empty value means no photo is shown.
     */
    private String id_card_img = "";
    private String post_card_img = "";

    /**
     * Reads the form according to the mode and sends it as a new verification or as an update of
     * verify_id.
     */
    class PostAttest extends WKAsyncTaskPro {
        public PostAttest(Context context) {
            super(context);
        }

        protected String doInBackground(boolean... params) {
            String name = EditView1.getText().toString();
            String username = "";
            // This local shadows the field of the same name, so the uploaded photo id is read
            // through Attest_ShiwuAct.this.id_card_no below.
            String id_card_no = "";
            String phone = "";
            String company = "";
            String company_title_ = "";
            String id_card_photo_id = "";
            String calling_card_photo_id = "";
            String org_card_photo_id = "";
            // Personal: EditView2 holds the ID number, EditView3 the phone and editView4 the
            // company, and the card photo goes out as the calling card. Organization: EditView2
            // holds the contact name, EditView3 the ID number and editView4 the phone, and the
            // card photo goes out as the organization card.
            if (if_personal) {
                id_card_no = EditView2.getText().toString();
                phone = EditView3.getText().toString();
                company = editView4.getText().toString();
                company_title_ = EditView5.getText().toString();
                id_card_photo_id = Attest_ShiwuAct.this.id_card_no;
                calling_card_photo_id = company_card_no;
                org_card_photo_id = "";
            } else {
                username = EditView2.getText().toString();
                id_card_no = EditView3.getText().toString();
                phone = editView4.getText().toString();
                company_title_ = EditView5.getText().toString();
                calling_card_photo_id = "";
                org_card_photo_id = company_card_no;
                id_card_photo_id = Attest_ShiwuAct.this.id_card_no;
            }
            // A lowercase x in the ID number is sent as uppercase; for example
            // "11010519491231002x" becomes "11010519491231002X".
            if (id_card_no != null) {
                id_card_no = id_card_no.replace("x", "X");
            }
            String description = EditViewDescription.getText().toString();

            // Edit mode passes verify_id first so the existing record is updated; otherwise the
            // same values create a new one. The mode is sent as "personal" or "organization".
            if (if_patch) {
                return app().net.routine_user_verifies(app().user.verify.verify_id,
                        if_personal ? "personal" : "organization",
                        name, showname ? "1" : "0", username, id_card_no, phone, company, company_title_, city_Id, field_Id, description, id_card_photo_id, calling_card_photo_id, org_card_photo_id);
            } else {
                return app().net.routine_user_verifies(if_personal ? "personal" : "organization",
                        name, showname ? "1" : "0", username, id_card_no, phone, company, company_title_, city_Id, field_Id, description, id_card_photo_id, calling_card_photo_id, org_card_photo_id);
            }

        }

        /**
         * On failure the server message is shown and the screen stays open for another try. On
         * success the screen moves on and finishes.
         */
        protected void doOnPostExecute(String r, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean cvb = gson.fromJson(r, cvbType);
            if (cvb.status == 0) {
            } else {
                IApplication.showToast("" + cvb.message);
                return;
            }
            // Outside registration, edit mode goes to Attest_ResultAct and new mode goes to
            // CommitAttestAct. From registration, the user is prompted to complete their profile
            // and goes to CommitAttestAct. The if_register flag is passed along in all three
            // cases.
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
            activity.finish();
        }
    }

    /**
     * Fetches the region and field lists in one request by naming both category keys.
     */
    class GetData extends WKAsyncTaskPro {
        public GetData(Context context) {
            super(context);
        }

        protected String doInBackground(boolean... params) {
            return app().net.categories("RoutineCity,RoutineField", params);
        }

        protected void doOnPostExecute(String r, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean<Categories>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<Categories> categories = gson.fromJson(r, cvbType);
            // A list is replaced only when the response contains it, so a missing key keeps any
            // earlier list. In edit mode the loaded id is looked up and its name written into the
            // button, which also rechecks submit.
            if (categories.data.RoutineCity != null) {
                cityList = new java.util.ArrayList<Category>();
                cityList.addAll(categories.data.RoutineCity);
                if (if_patch) {
                    for (Category bean : cityList) {
                        if (bean.id.equals(city_Id)) {
                            areaBtn.setText(bean.name);
                            break;
                        }
                    }
                }
            }
            if (categories.data.RoutineField != null) {
                feildList = new java.util.ArrayList<Category>();
                feildList.addAll(categories.data.RoutineField);
                if (if_patch) {
                    for (Category bean : feildList) {
                        if (bean.id.equals(field_Id)) {
                            feildBtn.setText(bean.name);
                            break;
                        }
                    }
                }
            }
            // After loading, focus goes to the first input.
            EditView1.setFocusable(true);
            EditView1.setFocusableInTouchMode(true);
            EditView1.requestFocus();
            EditView1.requestFocusFromTouch();
        }
    }

    /**
     * Submit is enabled only when the text fields are non-empty, except the optional ID field
     * (EditView3) in organization mode, and at least one photo id is set. In organization mode the
     * "company" value read here is editView4, which holds the phone.
     */
    private void setClickable() {
        String name = EditView1.getText().toString();
        String card = EditView2.getText().toString();
        String phone = EditView3.getText().toString();
        String company = editView4.getText().toString();
        String job = EditView5.getText().toString();
        String area = areaBtn.getText().toString();
        String field = feildBtn.getText().toString();
        String description = EditViewDescription.getText().toString();
        boolean nophone = false;
        boolean nocompany = false;
        boolean nopicture = false;
        // Personal mode with an empty phone marks nophone and skips the company and photo checks,
        // since the result is already disabled. Other personal and all organization cases check
        // editView4 and require at least one photo id.
        if (if_personal && TextUtils.isEmpty(phone)) {
            nophone = true;
        } else if (if_personal) {
            if (TextUtils.isEmpty(company)) {
                nocompany = true;
            }
            if (id_card_no.equals("") && company_card_no.equals("")) {
                nopicture = true;
            }
        } else {
            if (TextUtils.isEmpty(company)) {
                nocompany = true;
            }
            if (id_card_no.equals("") && company_card_no.equals("")) {
                nopicture = true;
            }
        }
        // Any single missing item disables submit. For example, a personal form with every text
        // filled but no photo is disabled by nopicture; uploading the ID photo fills id_card_no,
        // and the callback's setClickable then enables it. EditView3 is not tested here in
        // organization mode, so it may stay empty.
        if (nophone || TextUtils.isEmpty(job) || (if_personal && TextUtils.isEmpty(phone)) || TextUtils.isEmpty(name) || TextUtils.isEmpty(area) || TextUtils.isEmpty(field) || TextUtils.isEmpty(description) ||
                nocompany || nopicture || TextUtils.isEmpty(card)) {
            btn_commit.setEnabled(false);
        } else {
            btn_commit.setEnabled(true);
        }

    }
}
