/*
 * First step of password recovery: the phone field is filled from the logged-in account and
 * locked, the user requests an SMS code and types it, and Next sends the number and code to the
 * server for checking. Requesting a code starts a one-second Timer countdown that keeps the
 * request button unclickable until it runs out or the send fails, and onDestroy cancels it. Each
 * edit of the code field re-checks both fields and enables Next only when both pass RegUtils. On a
 * successful check the number and code go to ActUserSettingFindPwd2 as extras, and both screens
 * register with ActManager under the same tag.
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置第一步输入手机号，验证码页面
 *
 */
public class ActUserSettingFindPwd1 extends BaseActivity {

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

    /**
     * Created by startTime and cancelled by resetTime and onDestroy; it stays null until the first
     * code request.
     */
    Timer timer;

    String resultCode = ""; 
    /**
     * Only the code field gets this watcher, because the phone field is disabled and filled once
     * in initLayoutView.
     */
    TextWatcher mTextWater = new TextWatcher() {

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
        return R.layout.h_act_user_find_pwd_lay1;
    }

    @Override
    public void initLayoutView() {
        ActManager.getInstance().pushOneActivity(this, "tag1");
        tv_call.setText(IApplication.tel400);
        et_tel.setEnabled(false);
        et_tel.setText(app().getLoginBean().mobile);
        // Next starts disabled and only checkCanNext enables it, so a code must be typed before it
        // can be pressed.
        btnNext.setEnabled(false);
        et_code.addTextChangedListener(mTextWater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new KeyInputUtil(et_tel).init();
    }

    private void checkCanNext() {
        // Both checks run on every edit, so any change that makes either one fail turns Next off
        // again.
        if(RegUtils.isMobileNO(et_tel.getText().toString()) && RegUtils.isVerifyCode(et_code.getText().toString())){
            btnNext.setEnabled(true);
        }else{
            btnNext.setEnabled(false);
        }
    }

    @OnClick({R.id.button_next, R.id.find_get_codebtn,
            R.id.imageView_delete, R.id.textView_call})
    void view_click(View view) {
        // The delete icon also routes here but has no case, so its click falls through the switch
        // without effect.
        switch (view.getId()) {
            case R.id.textView_call:
                showDial();
                break;
            case R.id.find_get_codebtn:
                getCodeAction();
                break;
            case R.id.button_next:
                L.wj("click button  next ...");
                // checkCode only rejects an empty code; otherwise the number and code are sent
                // exactly as typed.
                if (checkCode())
                    new VerifyCodeTask(ctx, et_tel.getText().toString(), et_code.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from posting updates to this screen's button after it is
        // destroyed; timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        ActManager.getInstance().popOneActivity(this, "tag1");
    }


    private boolean checkCode() {
        boolean result = true;
        String strCode = et_code.getText().toString();
        if (TextUtils.isEmpty(strCode)) {
            T.showWJ(ctx, "验证码不能为空");
            result = false;
        }
        return result;
    }


    private boolean checkMobile() {
        boolean result = false;
        String telText = et_tel.getText().toString().trim();
        // Emptiness is tested on the untrimmed text, so a number made only of spaces passes this
        // test and is left to WKUtils.isTel on the trimmed text.
        if (TextUtils.isEmpty(et_tel.getText())) {
            Toast.makeText(ctx, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
        } else if (!WKUtils.isTel(telText)) {
            Toast.makeText(ctx, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 点击获取验证码
     */

    private void getCodeAction() {
        if (checkMobile()) {
            // The countdown starts before the reply arrives; getCodeTask calls resetTime on a
            // failed send, which relies on timer having been set here.
            startTime();
            L.wj("mobile :" + et_tel.getText().toString());
            new getCodeTask(ctx);
        }
    }


    /**
     * 开始重新获取验证码的倒计时
     */
    private void startTime() {
        btn_find_get_code.setClickable(false);
        btn_find_get_code.setBackgroundResource(R.drawable.icon_code_bg);
        timer = new Timer();
        // With delay 0 and period 1000 ms the first tick runs at once and takes timeLen from 60 to
        // 59. The button therefore shows 59s down to 0s, and the tick about 60 seconds in reaches
        // -1 and calls resetTime.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the count and the button are only
                // touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLen--;
                        btn_find_get_code.setText(timeLen + "s 重新获取");
                        if (timeLen < 0)
                            resetTime();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Seconds left on the countdown; resetTime puts it back to 60 so the next request counts a
     * full minute again.
     */
    int timeLen = 60;
    
    /**
     * Cancels timer, so it must only follow startTime; a cancelled Timer cannot be rescheduled,
     * which is why startTime builds a new one each time.
     */
    private void resetTime() {
        timer.cancel();
        timeLen = 60;
        btn_find_get_code.setClickable(true);
        btn_find_get_code.setText("");
        btn_find_get_code.setBackgroundResource(R.drawable.icon_code_done);
    }

    class getCodeTask extends WKAsyncTaskPro {
        public getCodeTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            String result = app().net.send_verify(et_tel.getText().toString(), "find_password");
            return result;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // Reuses GetVerifyCodeTask.Code as the data type, so the reply is parsed in the same
            // shape as in that task.
            Type cvbType = new TypeToken<BaseBean<GetVerifyCodeTask.Code>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<GetVerifyCodeTask.Code> base = gson.fromJson(result, cvbType);
            // On status 0 the code is kept both in IApplication.lastCode and in resultCode. Any
            // other status shows the server's message and ends the countdown so a new code can be
            // requested.
            if (base.status == 0) {
                IApplication.lastCode = base.data.code;
                IApplication.showToast("验证码发送成功");
                resultCode = base.data.code;
            } else {
                IApplication.showToast(base.message);
                resetTime();
            }
        }
    }



    class VerifyCodeTask extends WKAsyncTaskPro {
        /**
         * Captured at click time, so step two receives exactly the values that were sent for
         * verification.
         */
        private String paramCode;
        private String paramMobile;

        public VerifyCodeTask(Context context, String reqMobile, String reqCode) {
            super(context);
            this.paramCode = reqCode;
            this.paramMobile = reqMobile;
        }

        @Override
        protected String doInBackground(boolean... params) {
            // The "" + prefix turns a null value into the text "null" rather than passing null on.
            String result = app().net.verify_Code("find_password", "" + paramMobile, "" + paramCode);
            return result;
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);
            Type cvbType = new TypeToken<BaseBean>() {}.getType();// 带泛型的json解析
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            // Only status 0 moves on; ActUserSettingFindPwd2 reads the mobile and code extras back
            // under these same keys.
            if (base.status == 0) {
                Intent mIntent = new Intent(ctx, ActUserSettingFindPwd2.class);
                mIntent.putExtra("mobile", "" + paramMobile);
                mIntent.putExtra("code", "" + paramCode);
                startActivity(mIntent);
            } else {
                T.showWJ(ctx, "" + base.message);
            }
        }
    }

}
