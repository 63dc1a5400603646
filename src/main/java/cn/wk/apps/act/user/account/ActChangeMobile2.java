/*
 * Second step of changing the mobile number: the user enters a new number, requests a verification
 * code, types the code and submits. Requesting a code starts a 60-second countdown on btn_code and
 * runs getCodeTask. The ok button is enabled only while both fields pass their RegUtils checks.
 * Submitting runs changeMobileTask with the password from step one. On success the cached login
 * bean and app().user_mobile get the new number, and every "tag2" activity is finished. The timer
 * field is shared by startTime, resetTime and onDestroy.
 */
package cn.wk.apps.act.user.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.GetVerifyCodeTask;
import cn.wk.apps.account.beans.LoginBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.ActManager;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 */
public class ActChangeMobile2 extends BaseActivity {

    @Bind(R.id.editText_mobile)
    EditText et_mobile;
    @Bind(R.id.editText_code)
    EditText et_code;
    @Bind(R.id.button_get_code)
    Button btn_code;
    @Bind(R.id.button_ok)
    Button button_ok;
    /**
     * Drives the resend countdown; startTime creates a new one each time, and resetTime or
     * onDestroy cancels it.
     */
    Timer timer;
    /**
     * Seconds left on the countdown; startTime resets it to 60 and each tick decrements it before
     * displaying it.
     */
    int timeLen = 60;
    /**
     * Password confirmed in step one, read from the "password" extra; it is null if the extra is
     * absent.
     */
    String strPass;

    /**
     * Set from the code in a successful send-code reply.
     */
    private String resultCode;//验证码返回值

    private void checkCanNext() {
        // Both checks must pass at once, the number by isMobileNO and the code by isVerifyCode;
        // otherwise ok stays disabled.
        if (RegUtils.isMobileNO(et_mobile.getText().toString())
                && RegUtils.isVerifyCode(et_code.getText().toString())) {
            button_ok.setEnabled(true);
        } else {
            button_ok.setEnabled(false);
        }
    }

    /**
     * One watcher is shared by both fields, so editing either one re-evaluates the ok button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCanNext();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h_act_change_mobile_lay2;
    }

    @Override
    public void initLayoutView() {
        ActManager.getInstance().pushOneActivity(this, "tag2");
        strPass = getIntent().getStringExtra("password");
        button_ok.setEnabled(false);
        et_mobile.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new KeyInputUtil(et_mobile).init();
    }

    /**
     * A single handler serves three views, dispatched by id; the close icon only clears the number
     * field.
     */
    @OnClick({R.id.button_get_code, R.id.imageView_close, R.id.button_ok})
    void view_click(View view) {
        switch (view.getId()) {
            case R.id.button_get_code:
                getCodeAction();
                break;
            case R.id.imageView_close:
                et_mobile.setText("");
                break;
            case R.id.button_ok:
                // Validates again before submitting and shows one message for the first failure
                // found.
                if (checkAllEmpty()) {
                    new changeMobileTask(ctx);
                }
                break;
        }
    }

    /**
     * 检查手机号和验证码
     *
     * @return 是否可以提交
     */
    private boolean checkAllEmpty() {
        boolean isSuccess = false;
        // The number is checked first, so at most one toast appears; here the code is only checked
        // for being empty.
        if (!RegUtils.isMobileNO(et_mobile.getText().toString())) {
            T.showWJ(ctx, "手机号格式不正确");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            T.showWJ(ctx, "验证码不能为空");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取验证码
     */
    private void getCodeAction() {
        // The countdown starts before the request is sent, so the button is locked while the
        // request is in flight; a failed reply calls resetTime to unlock it.
        if (checkMobile()) {
            startTime();
            L.wj("mobile :" + et_mobile.getText().toString());
            new getCodeTask(ctx);
        }
    }

    /**
     * 判断手机号是否有效
     *
     * @return 是否有效
     */
    private boolean checkMobile() {
        boolean result = false;
        String telText = et_mobile.getText().toString().trim();
        // The emptiness test uses the raw text, so input made only of spaces falls through to
        // isTel on the trimmed string.
        if (TextUtils.isEmpty(et_mobile.getText())) {
            Toast.makeText(ctx, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
        } else if (!WKUtils.isTel(telText)) {
            Toast.makeText(ctx, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 开始计时
     */
    private void startTime() {
        timeLen = 60;
        // setClickable(false) blocks repeated code requests while the countdown runs.
        btn_code.setClickable(false);
        btn_code.setBackgroundResource(R.drawable.icon_code_bg);
        timer = new Timer();
        // Fires immediately (delay 0) and then every 1000 ms on the timer thread; the UI work is
        // posted to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick shows 59 and the sixtieth shows 0; the sixty-first takes
                        // timeLen to -1, and resetTime then clears the text that was just set.
                        --timeLen;
                        btn_code.setText(timeLen + "s 重新获取");
                        if (timeLen < 0) {
                            resetTime();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 重置时间
     */
    private void resetTime() {
        // Cancelling stops further ticks; the cleared text and swapped background show that the
        // button can be pressed again.
        timer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("");
        btn_code.setBackgroundResource(R.drawable.icon_code_done);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null if no code was ever requested, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        ActManager.getInstance().popOneActivity(this, "tag2");
    }

    /**
     * 修改手机号
     */
    class changeMobileTask extends WKAsyncTaskPro {

        public changeMobileTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected String doInBackground(boolean... bln) {
            return app().net.changeMobile(strPass, et_mobile.getText().toString(), et_code.getText().toString());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);

            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            // On success the locally cached login bean is updated: it gets the new mobile, is
            // wrapped in a BaseBean and is saved back as JSON.
            if (base.status == 0) {
                Type cvbType2 = new TypeToken<BaseBean<LoginBean>>() {
                }.getType();

                BaseBean<LoginBean> loginBaseBean = new BaseBean<LoginBean>();
                LoginBean lb = app().getLoginBean();
                lb.mobile = et_mobile.getText().toString();
                loginBaseBean.data = lb;
                app().setLoginBean(new Gson().toJson(loginBaseBean, cvbType2));

                app().toast("修改成功", 0);
                app().user_mobile = et_mobile.getText().toString();
                // Finishes every activity registered under "tag2", which includes this screen and
                // ActChangeMobile1.
                ActManager.getInstance().finishAllActivity("tag2");
            } else {
                T.showWJ(ctx, "" + base.message);
            }
        }
    }

    /**
     * 获取验证码
     */
    class getCodeTask extends WKAsyncTaskPro {
        public getCodeTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected String doInBackground(boolean... bln) {
            // "change_mobile" is sent with the number to tell the server what the code is for.
            return app().net.send_verify(et_mobile.getText().toString(), "change_mobile");
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean<GetVerifyCodeTask.Code>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<GetVerifyCodeTask.Code> base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                // The returned code is kept both in IApplication.lastCode and in resultCode.
                IApplication.lastCode = base.data.code;
                IApplication.showToast("验证码发送成功");
                resultCode = base.data.code;//验证码返回值
            } else {
                IApplication.showToast(base.message);
                // On failure the countdown stops, so the user can request a new code at once.
                resetTime();
            }
        }
    }
}
