/*
 * Second step of password recovery: takes the mobile number and verified code from the step one
 * intent, lets the user type a new password twice, and sends it with them to the server. An edit
 * in either field hides the mismatch hint and enables commit only when both fields pass
 * RegUtils.isPassWord. Commit then checks the length and that the two entries match before
 * starting the request. On success it finishes this screen and asks ActManager to finish the tag1
 * group, the tag step one also registers under.
 */
package cn.wk.apps.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.customview.ImageEditView;
import cn.wk.apps.utils.ActManager;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 忘记密码第2步
 * 配置新密码页面
 *
 */
public class ActUserSettingFindPwd2 extends BaseActivity {

    @Bind(R.id.find_new_pwd2)
    ImageEditView et_password;
    @Bind(R.id.find_new_pwd2_confirm)
    ImageEditView find_new_pwd2_confirm;
    @Bind(R.id.button_modify_commit)
    Button btn_commit;

    /**
     * Read once from the extras in initLayoutView; step one stores them under the keys mobile and
     * code.
     */
    private String paramCode;
    private String paramMobile;
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCanNext();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.h_act_user_find_pwd_lay2;
    }

    @Override
    public void initLayoutView() {
        ActManager.getInstance().pushOneActivity(this, "tag1");
        paramMobile = getIntent().getStringExtra("mobile");
        paramCode = getIntent().getStringExtra("code");

        btn_commit.setEnabled(false);
        // Both fields share one watcher, so an edit in either one re-evaluates the pair.
        et_password.getEditText().addTextChangedListener(mTextWatcher);
        find_new_pwd2_confirm.getEditText().addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new KeyInputUtil(et_password.getEditText()).init();
    }

    private void checkCanNext() {
        ((LinearLayout) findViewById(R.id.tishi)).setVisibility(View.GONE);
        if (RegUtils.isPassWord(this.et_password.getEditText().getText().toString()) && RegUtils.isPassWord(this.find_new_pwd2_confirm.getEditText().getText().toString())) {
            btn_commit.setEnabled(true);
        } else {
            btn_commit.setEnabled(false);
        }
    }

    @OnClick(R.id.button_modify_commit)
    void view_click() {
        String strPwd = et_password.getEditText().getText().toString();
        int count = strPwd.length();
        if (TextUtils.isEmpty(strPwd)) {
            T.showWJ(ctx, "密码不能为空");
        } else {
            // Both bounds are inclusive: 6 and 18 characters pass, while 5 or 19 show the range
            // message without contacting the server.
            if (count >= 6 && count <= 18) {
            	// The confirm text must match exactly; a mismatch shows the tishi hint instead of
            	// a toast.
            	if(!find_new_pwd2_confirm.getEditText().getText().toString().equals(strPwd)) {
            		((LinearLayout) findViewById(R.id.tishi)).setVisibility(View.VISIBLE);
            	}else{
	                new findPasswordTask(ctx);
            	}
            } else {
                T.showWJ(ctx, "请输入6至18位密码");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActManager.getInstance().popOneActivity(this, "tag1");
    }

    class findPasswordTask extends WKAsyncTaskPro {
        public findPasswordTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            // The password is read from the field when the task runs, not copied at click time.
            String result = app().net.findPassword("" + paramMobile, "" + paramCode, et_password.getEditText().getText().toString());
            return result;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();// 带泛型的json解析
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            base.message();
            // Status 0 closes this screen and then the tag1 group. Any other status shows only a
            // generic failure toast, and the server's message is not displayed.
            if (base.status == 0) {
                app();
                IApplication.toast("密码修改成功", 0);
                finish();
                ActManager.getInstance().finishAllActivity("tag1");
            } else {
                app();
                IApplication.toast("修改失败", -1);
            }
        }
    }
}
