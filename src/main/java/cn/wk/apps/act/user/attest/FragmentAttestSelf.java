/*
 * Loads the user's skill tags and opinion text, lets the user add to or edit them, and submits
 * them to the server. Creating the fragment view starts GetUserInfo, whose result fills
 * categories, records the loaded values as a baseline and only then builds the tag view through
 * initView. Edits to the opinion text and tag changes both call checkClickable, which shows the
 * externally owned submit TextView only while current values differ from the baseline. A
 * successful PatchAsyn moves the baseline to the submitted values, which hides the submit text
 * again.
 */
package cn.wk.apps.act.user.attest;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.views.CreateLinearView;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentAttestSelf extends BaseFragment implements CreateLinearView.CheckChange{

    /**
     * The TextView is supplied by the caller and only has its visibility, clickability and
     * listener changed here.
     */
    public FragmentAttestSelf(TextView rightText) {
        super();
        this.rightText = rightText;
    }

    private LinearLayout parent_linear;
    private ImageButton true_btn;
    private EditText true_edit;
    private EditText opinion_edit;
    CreateLinearView createLinearView;
    CreateLinearView.CheckChange checkChange;

    /**
     * Filled only from the fetched skill list; CreateLinearView is built over this list.
     */
    private ArrayList<Category> categories=new ArrayList<Category>();
    private String categoryStr="";
    /**
     * Baseline values from the last load or successful submit; categoryStr holds the current
     * comma-joined tags.
     */
    String categoryString="",opinionString="";
    private TextView rightText;

    public IApplication app() {
        return IApplication.self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_attest_per_info_layout, null);
        parent_linear = (LinearLayout) view.findViewById(R.id.parent_linear);
        true_btn = (ImageButton) view.findViewById(R.id.true_btn);
        true_edit = (EditText) view.findViewById(R.id.true_edit);
        opinion_edit = (EditText)view.findViewById(R.id.opinion_edit);
        opinion_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });
        // The tag view is not built here but in this task's result handler, so createLinearView
        // stays null until the fetch finishes.
        new GetUserInfo(context);
        // initView hands this listener to CreateLinearView, so it must already be set when the
        // fetch result arrives.
        checkChange = this;

        return view;
    }


    private void initView(){
        createLinearView = new CreateLinearView(context, parent_linear, categories, checkChange);

        true_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only spaces and newlines are stripped for the emptiness check, so input such as
                // "  \n" becomes "" and is rejected.
                if(true_edit.getText().toString().replace(" ","").replace("\n","").equals("")){
                    WKApplication.showToast("请填写个人标签");
                }else{
                    Category category = new Category();
                    // The id is the categories list size at click time; the stored name keeps the
                    // untrimmed text.
                    category.id = categories.size()+"";
                    category.name = true_edit.getText().toString();
                    createLinearView.addCategory(category);
                    true_edit.setText("");
                    // The joined string is re-read from the view after adding so the comparison in
                    // checkClickable sees the new tag.
                    categoryStr = createLinearView.getCategoryString();
                    checkClickable();
                }
            }
        });
    }

    @Override
    public void update(BaseFragment.IView.SelCategory s1, BaseFragment.IView.SelCategory s2) {}

    @Override
    public void updateInit() {}

    @Override
    public void checkChange() {
        categoryStr = createLinearView.getCategoryString();
        checkClickable();
    }

    public void checkClickable(){
        // Example: loaded tags "a,b" and opinion "x"; typing "xy" makes the opinion differ and
        // shows the submit text, and deleting back to "x" hides it again.
        if(categoryStr.equals(categoryString)&&opinionString.equals(opinion_edit.getText().toString())){
            setRightText(false);
        }else{
            setRightText(true);
        }
    }

    private void setRightText(boolean click){
        if(click){
        rightText.setClickable(true);
        rightText.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one each time the submit text is enabled.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the tags must be non-empty, then the opinion, before
                // anything is sent.
                if(categoryStr.equals("")){
                    WKApplication.showToast("请选择您的个人标签");
                }else if(TextUtils.isEmpty(opinion_edit.getText())){
                    WKApplication.showToast("请填写您的个人观点");
                }else {
                    new PatchAsyn(getActivity());
                }
            }
        });
        }else{
            rightText.setClickable(false);
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    class GetUserInfo extends WKAsyncTaskPro{
        public GetUserInfo(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.serve_user_info();
        }

        @Override
        protected void doOnPostExecute(String str, boolean revert) {
            java.lang.reflect.Type type = new TypeToken<BaseBean<ServeUserInfoBean>>() { }.getType();
            // The raw response string is parsed as a BaseBean wrapping the user info.
            BaseBean<ServeUserInfoBean> temp = new Gson().fromJson(str, type);
            ServeUserInfoBean.ServeUserBean serve_user_info=temp.data.serve_user_info;
            String[] strs=serve_user_info.skill_list;
            // Each skill becomes a Category whose id is its index, e.g. the second skill gets id
            // "1".
            for (int i = 0; i < strs.length; i++) {
                Category category = new Category();
                category.id=i+"";
                category.name=strs[i];
                categories.add(category);
            }
            // Current and baseline strings are set before the opinion text below, because setText
            // fires the watcher; with equal values checkClickable then hides the submit text.
            categoryStr=categoryString=TextUtils.join(",", strs);
            opinionString = serve_user_info.opinion==null?"":serve_user_info.opinion;
            opinion_edit.setText(opinionString);
            initView();
        }

    }

    class PatchAsyn extends WKAsyncTaskPro{
        public PatchAsyn(Context context) {
            super(context);
        }
        @Override
        protected String doInBackground(boolean... booleen) {
            // Sends the current comma-joined tags and the opinion text as typed.
            return app().net.serve_user_info(categoryStr, opinion_edit.getText().toString());
        }
        @Override
        protected void doOnPostExecute(String str, boolean revert) {
            BaseBean bean;
            java.lang.reflect.Type type = new TypeToken<BaseBean>() { }.getType();
            Gson mGson = new Gson();
            bean = mGson.fromJson(str, type);
            // Only status 0 counts as success; otherwise the baseline is kept and the submit text
            // stays visible for a retry.
            if(bean.status==0){
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                categoryString = categoryStr;
                opinionString=opinion_edit.getText().toString();
                checkClickable();
            }else{
                Toast.makeText(getActivity(), "提交失败:" + bean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
