/*
 * First step of changing the mobile number, where the user confirms the login password. The next
 * button is enabled only while RegUtils.isPassWord accepts the text, and a click sends the
 * password to the server through verifyPasswordTask. On status 0 the password is passed as the
 * "password" extra to ActChangeMobile2. The activity registers under "tag2" in ActManager and
 * removes itself on destroy, so a later finishAllActivity("tag2") can close both steps together.
 */
package cn.wk.apps.act.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.customview.ImageEditView;
import cn.wk.apps.utils.ActManager;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActChangeMobile1 extends BaseActivity{

    @Bind(R.id.editText_login_password)
    ImageEditView et_login_password;
    @Bind(R.id.button_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h_act_change_mobile_lay1;
    }

    @Override
    public void initLayoutView() {
        // Registering under "tag2" lets ActChangeMobile2 close this screen through
        // finishAllActivity("tag2") after a successful change.
        ActManager.getInstance().pushOneActivity(this, "tag2");
        // Starts disabled because the check only runs when the text changes, so an untouched empty
        // field never enables the button.
        btnNext.setEnabled(false);
        et_login_password.getEditText().addTextChangedListener(mTextWater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new KeyInputUtil(et_login_password.getEditText()).init();
    }

    /**
     * 密码检测
     */
    private void checkCanNext() {

        // Runs on every edit, so any text the check rejects turns the button off again.
        if (RegUtils.isPassWord(et_login_password.getText().toString())) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Only onTextChanged does work; it re-evaluates the button state after each change to the
     * password field.
     */
    TextWatcher mTextWater = new TextWatcher() {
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

    /**
     * 下一步
     */
    @OnClick(R.id.button_next)
    void view_click() {
        // Only an empty password is rejected here; the format rule is enforced through the enabled
        // state of the button.
        if (TextUtils.isEmpty(et_login_password.getText().toString())) {
            T.showWJ(ctx, "密码不能为空");
        } else {
            // The task reads the password field again in the background, so the value sent is
            // whatever the field holds at that moment.
            new verifyPasswordTask(ctx);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActManager.getInstance().popOneActivity(this, "tag2");
    }

    /**
     * 验证密码
     */
    class verifyPasswordTask extends WKAsyncTaskPro {

        public verifyPasswordTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected String doInBackground(boolean... bln) {
            return app().net.verify_Password(et_login_password.getText().toString());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);

            // The reply is parsed as a plain BaseBean, and only status and message are read from
            // it.
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            // Status 0 means the password was accepted; the text is forwarded so the second step
            // can send it along with the new number.
            if (base.status == 0) {
                Intent mIntent = new Intent(ctx,ActChangeMobile2.class);
                mIntent.putExtra("password",et_login_password.getEditText().getText().toString());
                startActivity(mIntent);
            } else {
                T.showWJ(ctx, "" + base.message);
            }
        }
    }
}
