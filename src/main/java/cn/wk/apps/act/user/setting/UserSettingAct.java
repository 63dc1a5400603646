/*
 * Runs the user settings screen. It shows a push toggle backed by the saved "push" preference, a
 * button whose label follows the login state, and a version label, and every tap goes through
 * btn_click. A version check hands app().net.version() to WKCheckAppUpdate, which reports back
 * through checkBack; that method parses the JSON, compares version numbers and may offer a
 * download dialog. Logout resets the saved flags and the credentials on the shared application
 * object, then restarts the app after a short delay. The activity also publishes itself as
 * app().settingAct.
 */
package cn.wk.apps.act.user.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.WKCheckAppUpdate;
import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.LoginAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.bean.WKVersionBean;
import cn.wk.libs4a.WKApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 个人中心-设置页面
 *
 */
public class UserSettingAct extends BaseActivity implements WKCheckAppUpdate.CheckAppUpdateBack {
    /**
     * Filled in by the generated ViewBinder. Its label switches between logout and login in
     * setShowStatus.
     */
    @Bind(R.id.user_setting_logout) Button btn_login;
    @Bind(R.id.switchView1) CheckBox switchView;
    @Bind(R.id.version_txt)TextView version_txt;


    @Override
    public int getLayoutId() {
        return R.layout.h_act_user_setting;
    }

    @Override
    public void initLayoutView() {
        app().push.showInfo();
        // The default is true, so push shows as enabled when the preference has never been saved.
        if(app().sp.getBoolean("push", true)){
            switchView.setChecked(true);
        }else{
            switchView.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not call
        // push.setEnable.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                app().push.setEnable(isChecked);
            }
        });

        setShowStatus();
        app().settingAct = this;

        getHeader().setLeftAsBack();
        version_txt.setText("当前版本是"+ WKUtils.getVersionName(ctx));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is checked again on every resume, so it is current after returning from
        // LoginAct or after a logout.
        setShowStatus();
    }

    private void setShowStatus(){
        if (app().getLoginBean() != null) {
            btn_login.setText("注销当前帐号");

        }else{
            btn_login.setText("登录");
        }
    }

    /**
     * A single handler serves all six ids wired by the ViewBinder, and it branches on the id of
     * the tapped view.
     */
    @OnClick({R.id.setting_feed,R.id.setting_check, R.id.setting_about,R.id.clean_data, R.id.user_setting_logout, R.id.view_check_version})
    void btn_click(View view){
        switch (view.getId()) {
            case R.id.setting_feed:
                startActivity(new Intent(ctx, UserSettingFeedAct.class));
                break;
            case R.id.clean_data:
                app().cleanCache();
                break;
            // Both version entries fall through to the same update check.
            case R.id.view_check_version:
            case R.id.setting_check:
                // The callback is registered before clickCheck so that the result is delivered to
                // checkBack on this instance.
                WKCheckAppUpdate.getInstance().setCheckUpdateback(UserSettingAct.this);
                WKCheckAppUpdate.getInstance().clickCheck(UserSettingAct.this, new WKCheckAppUpdate.GetDataForUpdate() {
                    @Override
                    public String getData() {

                        return app().net.version();
                    }
                });
                break;
            case R.id.setting_about:
                startActivity(new Intent(ctx, UserSettingAboutAct.class));
                break;
            case R.id.user_setting_logout:
                if (app().getLoginBean() == null) {
                    startActivity(new Intent(ctx, LoginAct.class));
                }else{
                    // Logging out needs confirmation; no action is attached to the "否" button.
                    WKApplication.showMsg("是否注销当前登录?", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, push is disabled, the "push" preference is reset to
                            // true, and the logout and is_restart flags are saved. Then the login
                            // bean, mobile number and token are cleared before the label is
                            // refreshed.
                            app().push.mPushAgent.disable(app().push.mUnregisterCallback);
                            app().sp.setBoolean("push",true);
                            app().sp.setBoolean("logout",true);
                            app().sp.setBoolean("is_restart",true);
                            app().setLoginBean("");
                            app().user_mobile = "";
                            app().user_token = "";
                            setShowStatus();
                            // The restart is posted 500 ms later on this thread's looper, after
                            // the label has already switched to login.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    app().restart();
                                }
                            },500);
                        }
                    }, "否", null);
                }
                break;
        }
    }


    @Override
    public void checkBack(String result) {
        Log.e("wj", "result:" + result);
        try {
            Type cvbType = new TypeToken<BaseBean<WKVersionBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<WKVersionBean> base = gson.fromJson(result, cvbType);
            // Only status 0 counts as success. A parse failure, missing data or a bad version
            // number ends in the catch below, which shows an error toast to the user.
            if(base.status == 0){

                if(checkNews(base.data.version_no)){
                    version_txt.setText("有新版本"+ base.data.version_no);
                    showDownloadDialog(base.data.url,base.data.feature);
                }else {
                    IApplication.showToast("已经是最新版本了! ");
                    version_txt.setText("当前是最新版本"+ WKUtils.getVersionName(ctx));
                }
            }else{
                Toast.makeText(ctx,"访问服务器出错",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx,"访问服务器出错",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the dots from the server version and compares the resulting integer with the
     * installed version code. For example, "1.2.3" becomes 123, which counts as newer than version
     * code 120. A null version_no throws before the comparison.
     */
    private boolean checkNews(String version_no){
        int cur_ver_new = new Integer(version_no.replace(".", ""));
        return (cur_ver_new>WKUtils.getVersionCode(ctx)) ? true : false;
    }

    /**
     * Shows the update prompt with msg rendered as HTML. Confirming opens downloadUrl through an
     * ACTION_VIEW intent, and cancelling only dismisses the dialog.
     */
    public void showDownloadDialog(final String downloadUrl, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
