/*
 * Shows and edits the user's routine verification record. Creating the view fetches the saved
 * record and fills the form from it. After that fetch succeeds, it fetches the city and field
 * category lists, which label the two selector buttons. Every edit, checkbox toggle or pick reruns
 * setClickable, which compares the form with the fetched bean and shows the header text view
 * shared with the host only when something differs. Tapping that text checks the phone and posts
 * the form, and a successful post fetches the record again, so later comparisons start from the
 * saved values.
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
import cn.wk.apps.account.attest.model.bean.Verify_RoutineGsonBean;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentShiWu extends BaseFragment {
    private EditText EditViewName;
    private EditText EditViewPhone;
    private EditText EditViewJob;
    private EditText EditViewDescription;
    private Button areaBtn;
    private Button feildBtn;
    private LinearLayout companyGroup;
    private PopupWindow popSelection;
    private CheckBox check_showname;
    /**
     * Mirrors the show-name checkbox. setClickable compares it with bean.show_name, and the post
     * sends it as "1" or "0".
     */
    private boolean showname = true;

    /**
     * Set after every post reply, whatever its status; only checkChange reads it.
     */
    private boolean if_modify = false;
    /**
     * 1 while the area picker is open, 2 while the field picker is; otherRadio and its row
     * handlers use it to decide which id and which button a pick updates.
     */
    private int btn_id;
    /**
     * Chosen category ids. GetAttest copies them from the record, picker taps replace them, and
     * setClickable compares them with the record's ids.
     */
    private String city_id;
    private String field_id;

    /**
     * Header text view owned by the hosting activity and shared with its other pages; this
     * fragment toggles its visibility and replaces its click listener.
     */
    private TextView rightText;

    public FragmentShiWu(TextView rightText) {
        this.rightText = rightText;
    }

    /**
     * Attached to the popup's close view. The switch adds nothing for that id, so any click just
     * dismisses the popup if it is showing.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    break;
            }
            if (popSelection != null && popSelection.isShowing()) {
                popSelection.dismiss();
            }

        }
    };

    /**
     * Both lists stay null until GetData succeeds; opening a picker before then shows an empty
     * popup.
     */
    private ArrayList<Category> cityList = null;
    private ArrayList<Category> feildList = null;
    /**
     * The record last fetched by GetAttest, which setClickable treats as the saved state to
     * compare against.
     */
    VerifyBean bean = new VerifyBean();

    public IApplication app() {
        return IApplication.self;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_act_user_blayout_fragment, null);
        initLayoutView(view);
        // Starts the record fetch. The category fetch is started only from its success branch, so
        // the ids it looks up are already set.
        new GetAttest(context);
        return view;
    }

    @Override
    public void update(BaseFragment.IView.SelCategory category1, BaseFragment.IView.SelCategory category2) {
    }

    @Override
    public void updateInit() {
    }

    public void initLayoutView(View view) {
        // This page uses neither the field row nor the years row of the layout, so both are
        // hidden.
        LinearLayout viewfield = (LinearLayout) view.findViewById(R.id.fieldlinear);
        viewfield.setVisibility(View.GONE);
        LinearLayout viewfield2 = (LinearLayout) view.findViewById(R.id.years_linear);
        viewfield2.setVisibility(View.GONE);
        check_showname = (CheckBox) view.findViewById(R.id.attest_check_showname);
        check_showname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box alone can show the header action, because setClickable checks
                // the show-name flag before any text.
                showname = isChecked;
                setClickable();
            }
        });
        EditViewName = (EditText) view.findViewById(R.id.attest_contact);
        EditViewPhone = (EditText) view.findViewById(R.id.attest_myphone);
        EditViewJob = (EditText) view.findViewById(R.id.attest_myjob);
        TextView title3 = (TextView) view.findViewById(R.id.title3);
        title3.setText("资源说明");
        EditViewDescription = (EditText) view.findViewById(R.id.capital_example);
        areaBtn = (Button) view.findViewById(R.id.area);
        feildBtn = (Button) view.findViewById(R.id.field);

        EditViewPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClickable();
            }
        };
        EditViewName.addTextChangedListener(textWatcher);
        EditViewPhone.addTextChangedListener(textWatcher);
        EditViewJob.addTextChangedListener(textWatcher);
        EditViewDescription.addTextChangedListener(textWatcher);
        // The selector buttons are watched too, so setting their text from a pick or from GetData
        // reruns the comparison.
        areaBtn.addTextChangedListener(textWatcher);
        feildBtn.addTextChangedListener(textWatcher);
        areaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_id must be set before otherRadio builds the rows, and showCompanySelection
                // must run first because it creates the companyGroup that otherRadio fills.
                btn_id = 1;
                showCompanySelection("选择所属地区");
                otherRadio(cityList);
            }
        });

        feildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_id = 2;
                showCompanySelection("选择所属领域");
                otherRadio(feildList);
            }
        });
    }

    /**
     * Rebuilds companyGroup with one row per category and marks the row whose id matches the
     * current choice for btn_id. A null or empty list leaves the popup with no rows.
     */
    private void otherRadio(final ArrayList<Category> list) {
        // Clears rows from a previous build so that repeated calls do not stack duplicates.
        if (companyGroup.getChildCount() != 0) companyGroup.removeAllViews();
        if (list != null && list.size() != 0) {
            for (final Category bean : list) {
                final String area_name = bean.name;
                View sView = View.inflate(context, R.layout.c_attest_radio_layout, null);
                Button button = (Button) sView.findViewById(R.id.radio_btn);
                ImageView imageView = (ImageView) sView.findViewById(R.id.radio_img);
                button.setText(area_name);
                if (btn_id == 1) {
                    // equals is false while city_id is null, so no row is marked before a city is
                    // known.
                    imageView.setVisibility(bean.id.equals(city_id) ? View.VISIBLE : View.INVISIBLE);
                } else if (btn_id == 2) {
                    imageView.setVisibility(bean.id.equals(field_id) ? View.VISIBLE : View.INVISIBLE);
                }


                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (btn_id == 1) {
                            city_id = bean.id;
                            areaBtn.setText(area_name);
                        } else if (btn_id == 2) {
                            field_id = bean.id;
                            feildBtn.setText(area_name);
                        }
                        // Rebuilds the rows so that the mark moves to the tapped row.
                        otherRadio(list);
                        // Waits 500 ms so the new mark is visible before the popup closes.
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
    }

    /**
     * Builds a new full-screen popup on every call and points companyGroup at its empty list, so
     * the group must be filled after this returns.
     */
    private void showCompanySelection(String title) {
        View sView = View.inflate(context, R.layout.h_company_listview_layout, null);
        sView.findViewById(R.id.close).setOnClickListener(selectionListener);
        TextView textView = (TextView) sView.findViewById(R.id.pop_title);
        textView.setText(title);
        companyGroup = (LinearLayout) sView.findViewById(R.id.company_group);
        popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it.
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setOutsideTouchable(true);
        popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
        popSelection.setFocusable(true);
        popSelection.showAtLocation(getView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Shows the header action only when the form differs from the fetched record. A changed
     * show-name choice is enough on its own. Otherwise, a name different from the record's enables
     * it. With the name unchanged, it is enabled only when phone, job, description and both
     * selector texts are non-empty and one of phone, job, description, field_id or city_id
     * differs. Example: phone changed from 123 to 124 with the rest equal gives true, but clearing
     * job as well gives false.
     */
    public void setClickable() {
        boolean shownameBak;
        // The record stores the flag as the string "true"; any other value counts as hidden.
        if (bean.show_name.equals("true")) {
            shownameBak = true;
        } else {
            shownameBak = false;
        }

        if (shownameBak != showname) {
            setRightText(true);
        } else {
            // Hides the action first; the branches below show it again only on a difference.
            setRightText(false);
            String name = EditViewName.getText().toString();
            if (TextUtils.isEmpty(name)) ;
            ;
            // For an organization, the name field holds the contact name, so that is the value
            // compared.
            if (name.equals(bean.entity.equals("organization") ? bean.contact_name : bean.name)) {
                String phone = EditViewPhone.getText().toString();
                String job = EditViewJob.getText().toString();
                String description = EditViewDescription.getText().toString();
                String city = areaBtn.getText().toString();
                String field = feildBtn.getText().toString();
                // A blank required field keeps the action hidden even when other values changed.
                if (!TextUtils.isEmpty(phone)
                        && !TextUtils.isEmpty(job)
                        && !TextUtils.isEmpty(description)
                        && !TextUtils.isEmpty(city)
                        && !TextUtils.isEmpty(field)
                        && !TextUtils.isEmpty(city)) {
                    if (phone.equals(bean.phone)
                            && job.equals(bean.company_title)
                            && description.equals(bean.description)
                            && field_id.equals(bean.field_id)
                            && city_id.equals(bean.city_id)) {
                        setRightText(false);
                    } else if (!phone.equals(bean.phone)
                            || !job.equals(bean.company_title)
                            || !description.equals(bean.description)
                            || !field_id.equals(bean.field_id)
                            || !city_id.equals(bean.city_id)) {
                        setRightText(true);
                    }
                } else {
                    setRightText(false);
                }
            } else {
                setRightText(true);
            }
        }

    }

    /**
     * Description:<br>
     * 本页面是否已经发生变化
     */
    @SuppressWarnings("unused")
    private boolean checkChange() {
        // Stays false until a post reply has set if_modify. After that, any difference in name,
        // phone, job, description, field_id or city_id makes it true. It always compares against
        // bean.name, whatever the entity.
        boolean flag_change = false;
        if (if_modify) {
            String name = EditViewName.getText().toString();
            String phone = EditViewPhone.getText().toString();
            String job = EditViewJob.getText().toString();
            String description = EditViewDescription.getText().toString();
            if (name.equals(bean.name) && phone.equals(bean.phone)
                    && job.equals(bean.company_title)
                    && description.equals(bean.description)
                    && field_id.equals(bean.field_id)
                    && city_id.equals(bean.city_id)) {

            } else {
                flag_change = true;
            }
        }
        return flag_change;
    }

    /**
     * With true, the shared header text becomes visible and clickable, and each call installs a
     * new listener. That listener posts only when WKUtils.isTel accepts the phone text and
     * otherwise shows a toast. With false, the text is hidden (INVISIBLE keeps its space) and
     * unclickable.
     */
    private void setRightText(boolean click) {
        if (click) {
            rightText.setClickable(true);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WKUtils.isTel(EditViewPhone.getText().toString())) {
                        WKApplication.showToast("请填写正确的联系方式");
                    } else {
                        new PostAttest(context);
                    }
                }
            });
        } else {
            rightText.setClickable(false);
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提交认证请求
     *
     */
    class PostAttest extends WKAsyncTaskPro {
        public PostAttest(Context context) {
            super(context);
        }

        /**
         * Sends the form values together with the record's own id card number, company and photo
         * ids. For an organization the typed name goes in the fifth argument and the third is
         * empty; for other entities it is the other way round.
         */
        protected String doInBackground(boolean... params) {
            String contact_name = EditViewName.getText().toString();
            String phone = EditViewPhone.getText().toString();
            String company_title = EditViewJob.getText().toString();
            String city_id = FragmentShiWu.this.city_id;
            String field_id = FragmentShiWu.this.field_id;
            String description = EditViewDescription.getText().toString();
            System.out.print(bean);
            if (bean.entity.equals("organization")) {
                return app().net.routine_user_verifies(app().user.verify.verify_id, bean.entity, "", showname ? "1" : "0", contact_name, bean.id_card_no, phone, bean.company, company_title, city_id, field_id, description, bean.id_card_photo_id, bean.calling_card_photo_id, bean.org_card_photo_id);
            } else {
                return app().net.routine_user_verifies(app().user.verify.verify_id, bean.entity, contact_name, showname ? "1" : "0", "", bean.id_card_no, phone, bean.company, company_title, city_id, field_id, description, bean.id_card_photo_id, bean.calling_card_photo_id, bean.org_card_photo_id);
            }

        }

        /**
         * The reply is read as a plain BaseBean; status 0 means the save succeeded.
         */
        protected void doOnPostExecute(String result, boolean isLocal) {
            TypeToken<BaseBean> getType = new TypeToken<BaseBean>() {
            };
            Type type = getType.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, type);
            // Set whatever the status, so checkChange starts comparing after the first reply.
            if_modify = true;
            if (base.status == 0) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
                // Refetches so that bean holds the saved values; setClickable then finds no
                // difference and hides the action.
                new GetAttest(context);
            } else {
                IApplication.showToast("" + base.message);
            }
        }
    }

    /**
     * 获取该栏目的所有认证信息
     *
     */
    class GetAttest extends WKAsyncTaskPro {
        public GetAttest(Context context) {
            super(context);
        }

        protected String doInBackground(boolean... params) {
            return app().net.routine_user_verifies(app().user.verify.verify_id, params);
        }

        /**
         * Status 0 carries the record in data.routine_user_verify; any other status only shows the
         * server message.
         */
        protected void doOnPostExecute(String result, boolean isLocal) {
            TypeToken<BaseBean<Verify_RoutineGsonBean>> getType = new TypeToken<BaseBean<Verify_RoutineGsonBean>>() {
            };
            Type type = getType.getType();
            Gson gson = new Gson();
            BaseBean<Verify_RoutineGsonBean> base = gson.fromJson(result, type);
            if (base.status == 0) {
                // bean is replaced before any field is set, so the watchers fired by the setText
                // calls below compare against the new record.
                bean = base.data.routine_user_verify;

                if (bean.show_name.equals("true")) {
                    showname = true;
                } else {
                    showname = false;
                }
                check_showname.setChecked(showname);


                EditViewPhone.setText(bean.phone);
                // Organizations edit the contact name and other entities edit the plain name;
                // setSelection puts the cursor after the text.
                if (bean.entity.equals("organization")) {
                    EditViewName.setVisibility(View.VISIBLE);
                    EditViewName.setText(bean.contact_name);
                    EditViewName.setSelection(bean.contact_name.length());
                } else {
                    EditViewName.setText(bean.name);
                    EditViewName.setSelection(bean.name.length());
                }
                EditViewJob.setText(bean.company_title);
                // The ids are copied only after the text fields are set, so the watcher calls
                // above ran with the previous ids.
                FragmentShiWu.this.city_id = bean.city_id;
                FragmentShiWu.this.field_id = bean.field_id;
                EditViewDescription.setText(bean.description);
                // Reruns the comparison now that every field and both ids match the record. The
                // selector texts stay empty until GetData labels them, so this call hides the
                // action.
                setClickable();
                // The category fetch comes after the ids are set so that GetData can find their
                // names.
                new GetData(context);

            } else {
                IApplication.showToast("" + base.message);
            }
        }
    }

    /**
     * 获取地区与领域列表
     *
     */
    class GetData extends WKAsyncTaskPro {
        public GetData(Context context) {
            super(context);
        }

        protected String doInBackground(boolean... params) {
            // One request fetches both category groups, named by comma-separated keys.
            return app().net.categories("RoutineCity,RoutineField", params);
        }

        protected void doOnPostExecute(String result, boolean isLocal) {
            TypeToken<BaseBean<Categories>> getType = new TypeToken<BaseBean<Categories>>() {
            };
            Type type = getType.getType();
            Gson gson = new Gson();
            BaseBean<Categories> base = gson.fromJson(result, type);
            // On failure or missing data the lists and button labels are left as they were.
            if (base.status != 0 || base.data == null) {
                return;
            }
            if (base.data.RoutineCity != null) {
                // A new list replaces the old one. The loop labels the button with the name whose
                // id equals city_id, and that setText reruns setClickable through the watcher.
                cityList = new ArrayList<>();
                cityList.addAll(base.data.RoutineCity);
                for (Category ct : cityList) {
                    if (ct.id.equals(city_id)) {
                        areaBtn.setText(ct.name);
                        break;
                    }
                }
            }
            if (base.data.RoutineField != null) {
                // Same lookup for the field list: the entry whose id equals field_id names the
                // field button.
                feildList = new ArrayList<>();
                feildList.addAll(base.data.RoutineField);
                for (Category ctt : feildList) {
                    if (ctt.id.equals(field_id)) {
                        feildBtn.setText(ctt.name);
                        break;
                    }
                }
            }

        }
    }
}
