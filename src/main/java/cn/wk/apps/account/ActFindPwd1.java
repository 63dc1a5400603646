/*
 * First step of password recovery: the user enters a mobile number, requests an SMS code, types
 * it, and submits both for server verification before moving to ActFindPwd2. initLayoutView
 * registers the activity under "tag1", disables Next and attaches one watcher to both fields, so
 * checkCanNext enables Next only while both values pass the RegUtils checks. view_click dispatches
 * the three clickable views: the code button starts the countdown and GetVerifyCodeTask, and Next
 * runs VerifyCodeTask, whose success passes mobile and code on in the Intent. onDestroy stops the
 * countdown and removes the activity from the "tag1" group.
 */
package cn.wk.apps.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.app.wklib4a.utils.WKCountDownUtils;
import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.ActManager;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActFindPwd1 extends BaseActivity {


    @Bind(R.id.find_tel)
    EditText et_tel;

    @Bind(R.id.find_code)
    EditText et_code;

    @Bind(R.id.find_get_codebtn)
    Button btn_find_get_code;

    @Bind(R.id.button_next)
    Button btnNext;

    @Bind(R.id.textView_call)
    TextView tv_call;

    String resultCode = "";
    /**
     * Created in initLayoutView; stays null until then, which is why onDestroy checks it before
     * stopping.
     */
    private WKCountDownUtils cdUtils = null;

    @Override
    public int getLayoutId() {
        return R.layout.h_act_user_find_pwd_lay1;
    }

    @Override
    public void initLayoutView() {
        // Grouping under "tag1" lets ActFindPwd2 close this screen together with itself through
        // finishAllActivity("tag1") once the password is reset.
        ActManager.getInstance().pushOneActivity(this, "tag1");
        tv_call.setText(IApplication.tel400);
        // Next starts disabled; only checkCanNext, run from the watcher, turns it on.
        btnNext.setEnabled(false);
        // The countdown drives the get-code button; getCodeAction starts it, and a failed request
        // or onDestroy stops it.
        cdUtils = new WKCountDownUtils(btn_find_get_code, "获取验证码", 60, 1);

        // Both fields share one watcher because the Next state depends on the two values together.
        et_tel.addTextChangedListener(mTextWater);
        et_code.addTextChangedListener(mTextWater);

    }


    @Override
    protected void onResume() {
        super.onResume();

        KeyInputUtil mKeyInputUtil = new KeyInputUtil(et_tel);
        mKeyInputUtil.init();
    }

    TextWatcher mTextWater = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit in either field and recomputes the Next state from the full
            // current text of both.
            checkCanNext();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Example: a mobile that passes isMobileNO with an empty code field fails isVerifyCode, so
     * Next stays disabled until a code is typed.
     */
    private void checkCanNext() {
        if (RegUtils.isMobileNO(et_tel.getText().toString()) && RegUtils.isVerifyCode(et_code.getText().toString())) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Returns true only when the field is non-empty and the trimmed text passes WKUtils.isTel;
     * each failure shows its own toast and returns false.
     */
    private boolean checkMobile() {
        boolean flag = false;
        String telText = et_tel.getText().toString().trim();
        if (TextUtils.isEmpty(et_tel.getText()))
            Toast.makeText(ctx, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
        else if (!WKUtils.isTel(telText))
            Toast.makeText(ctx, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        else
            flag = true;
        return flag;
    }

    private void getCodeAction() {
        // The countdown starts before the request is sent, and replyFaild stops it early when the
        // request fails.
        if (checkMobile()) {
            cdUtils.start();
            // "find_password" is the same purpose string that VerifyCodeTask sends to verify_Code.
            new GetVerifyCodeTask(this, et_tel.getText().toString(), "find_password", new GetVerifyCodeTask.CodeReplyListener() {

                @Override
                public void replyCode(String code) {
                    L.wj("code received");
                    resultCode = code;
                }

                @Override
                public void replyFaild() {
                    cdUtils.stop();
                }
            });
        }
    }

    @OnClick({R.id.find_get_codebtn, R.id.textView_call,R.id.button_next})
    void view_click(View v) {
        switch (v.getId()) {
            case R.id.find_get_codebtn:
                getCodeAction();
                break;

            case R.id.textView_call:
                showDial();
                break;
            case R.id.button_next:
                L.wj("click button  next ...");
                // Next is reachable only after the watcher's format checks pass, so this click
                // repeats just the non-empty check.
                if (checkCode()) {
                    // Argument order is mobile, then code, matching the VerifyCodeTask
                    // constructor.
                    new VerifyCodeTask(ctx, et_tel.getText().toString(), et_code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdUtils != null) {
            cdUtils.stop();
        }
        ActManager.getInstance().popOneActivity(this, "tag1");
    }

    /**
     * Shows a toast and returns false only when the code text is empty; any non-empty text returns
     * true.
     */
    private boolean checkCode() {
        boolean flag = true;
        String strCode = et_code.getText().toString();
        if (TextUtils.isEmpty(strCode)) {
            T.showWJ(ctx, "验证码不能为空");
            flag = false;
        }
        return flag;
    }

    class VerifyCodeTask extends WKAsyncTaskPro {
        private String paramCode, paramMobile;

        public VerifyCodeTask(Context context, String reqMobile, String reqCode) {
            super(context);
            this.paramCode = reqCode;
            this.paramMobile = reqMobile;
        }

        @Override
        protected String doInBackground(boolean... params) {
            // The "" + prefix turns a null value into the text "null" instead of passing null to
            // the network call.
            return app().net.verify_Code("find_password", "" + paramMobile, "" + paramCode);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            // The reply is read as a BaseBean; status 0 counts as success and any other value
            // shows the server's message.
            final BaseBean base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                Intent mIntent = new Intent(ActFindPwd1.this.ctx, ActFindPwd2.class);
                // These extra keys must match the getStringExtra calls in ActFindPwd2.
                mIntent.putExtra("mobile", "" + paramMobile);
                mIntent.putExtra("code", "" + paramCode);
                startActivity(mIntent);
            } else {
                T.showWJ(ActFindPwd1.this.ctx, base.message + "");
            }
        }
    }
}
