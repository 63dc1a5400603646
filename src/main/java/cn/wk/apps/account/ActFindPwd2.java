/*
 * Second recovery step: reads the mobile and code that ActFindPwd1 put in the Intent, takes a new
 * password, and sends all three through findPasswordTask. Commit is enabled only while
 * RegUtils.isPassWord accepts the text, and the click checks again for empty input and a length of
 * 6 to 18. When the server returns status 0, finishAllActivity("tag1") closes this screen and
 * ActFindPwd1 together.
 */
package cn.wk.apps.account;

import android.content.Context;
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
import cn.wk.apps.customview.ImageEditView;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.ActManager;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActFindPwd2 extends BaseActivity {

    @Bind(R.id.find_new_pwd2)
    ImageEditView et_password;
    private String paramCode, paramMobile;
    @Bind(R.id.button_modify_commit)
    Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h_act_user_find_pwd_lay2;
    }

    @Override
    public void initLayoutView() {
        ActManager.getInstance().pushOneActivity(this, "tag1");
        // If an extra is missing, getStringExtra returns null, and the "" + in doInBackground then
        // sends the text "null".
        paramMobile = getIntent().getStringExtra("mobile");
        paramCode = getIntent().getStringExtra("code");
        btn_commit.setEnabled(false);
        // The watcher sits on the EditText inside ImageEditView, so each keystroke reruns
        // checkCanNext.
        et_password.getEditText().addTextChangedListener(mTextWatcher);
    }


    @Override
    protected void onResume() {
        super.onResume();

        KeyInputUtil mKeyInputUtil = new KeyInputUtil(et_password.getEditText());
        mKeyInputUtil.init();
    }

    TextWatcher mTextWatcher = new TextWatcher() {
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

    private void checkCanNext() {
        if (RegUtils.isPassWord(et_password.getText().toString())) {
            btn_commit.setEnabled(true);
        } else {
            btn_commit.setEnabled(false);
        }
    }

    @OnClick(R.id.button_modify_commit)
    void view_click() {
        String pass = et_password.getText().toString();
        // Example: a 5-character password shows the 6-to-18 toast, an 18-character one is sent,
        // and a 19-character one is rejected.
        int count = pass.length();
        if (TextUtils.isEmpty(pass)) {
            T.showWJ(ctx, "密码不能为空");
        } else if (count < 6 || count > 18) {
            T.showWJ(ctx, "请输入6至18位密码");
        } else
            new findPasswordTask(ctx);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Popping here keeps the "tag1" group from holding an activity that is already destroyed.
        ActManager.getInstance().popOneActivity(this, "tag1");
    }

    class findPasswordTask extends WKAsyncTaskPro {

        public findPasswordTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.findPassword("" + paramMobile, "" + paramCode, et_password.getText().toString());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :" + result);

            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, cvbType);
            String msg = base.message();
            if (base.status == 0) {
                T.showWJ(ActFindPwd2.this.ctx, "成功");
                // Closes every activity pushed under "tag1", which here means both recovery steps.
                ActManager.getInstance().finishAllActivity("tag1");
            } else {
                T.showWJ(ActFindPwd2.this.ctx, "失败：" + msg);
            }
        }
    }
}
