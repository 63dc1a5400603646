/*
 * Runs the launch screen. Its path depends on a stored restart flag: set, it shows the login and
 * register panel at once; clear, it shows an ad area, applies the stored push setting, loads an
 * advert in the background and checks for an app update. The update result either opens a download
 * dialog or starts a four-second timer, and the timer then leaves for the tab screen or reveals
 * the login panel. Tapping the ad sets openAD, which stops the timer from acting; on returning,
 * onResume moves on instead.
 */
package cn.wk.apps.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.WKCheckAppUpdate;
import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.WKJump;
import cn.wk.apps.account.ActRegister;
import cn.wk.apps.account.LoginAct;
import cn.wk.apps.act.home.bean.HomeAdListBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.bean.WKVersionBean;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.adview.ADViewBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SplashAct extends BaseActivity implements WKCheckAppUpdate.CheckAppUpdateBack {

    private ImageView img_ad;
    private FrameLayout frameLayout;
    private LinearLayout ad_linear;

    /**
     * Read from the "is_restart" preference in initLayoutView, defaulting to false; true skips the
     * ad, push and update work.
     */
    boolean isRestart = false;
    /**
     * Lets checkGotoTab act only once, since both the delayed timer and onResume can call it.
     */
    boolean isCheckGotoTab = false;
    /**
     * Set only by the ad click listener; it makes the timer do nothing and makes onResume navigate
     * on return from the ad.
     */
    private boolean openAD = false;
    /**
     * Filled by GetAdTask; only the first entry is shown and opened.
     */
    private ArrayList<ADViewBean> adViewBeans = null;

    @Override
    public int getLayoutId() {
        return R.layout.h_act_splash;
    }

    @Override
    public void initLayoutView() {
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        ad_linear = (LinearLayout) findViewById(R.id.ad_linear);
        img_ad = (ImageView) findViewById(R.id.img_ad);
        isRestart = app().sp.getBoolean("is_restart", false);

        if (isRestart) {
            ad_linear.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            img_ad.setClickable(false);
            frameLayout.setVisibility(View.GONE);
            ad_linear.setVisibility(View.VISIBLE);
            pushOpen();
            new GetAdTask(ctx);
            // The callback is registered before check starts, so the result reaches checkBack,
            // which drives the rest of the launch.
            WKCheckAppUpdate.getInstance().setCheckUpdateback(this);
            WKCheckAppUpdate.getInstance().check(this, new WKCheckAppUpdate.GetDataForUpdate() {
                @Override
                public String getData() {

                    // Supplies the raw version response that the update checker hands back to
                    // checkBack.
                    return app().net.version();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRestart) {
            // Cleared on resume, so the next launch takes the ad path unless the flag is set
            // again.
            app().sp.setBoolean("is_restart", false);
        } else {
            // True only after the user opened the ad, so coming back proceeds to the next screen.
            if (openAD) {
                checkGotoTab();
            } else {
                openAD = false;
                app().sp.setBoolean("is_restart", false);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void checkGotoTab() {
        if (isCheckGotoTab == false) {
            isCheckGotoTab = true;
            // A logged-in user goes to the tab screen; finish removes the splash from the back
            // stack.
            if (app().getLoginBean() != null) {
                startActivity(new Intent(this, TabNewAct.class));
                finish();
            } else {
                // Posted to the main thread's queue; the panel fades from transparent to opaque
                // over 300 ms, but only if it is not already visible.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        ad_linear.setVisibility(View.GONE);
                        if (frameLayout.getVisibility() != View.VISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                            anim.setDuration(300);
                            frameLayout.startAnimation(anim);
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.btn_register, R.id.btn_login})
    void btn_click(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(this, ActRegister.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否要清除全部数据 已经存在shareperfence的数据，如果版本号比当前版本小，则清空所有数据并且存当前版本号
     */
    @SuppressWarnings("unused")
    private void checkIsClearData() {

        try {
            // The saved code defaults to "0", so a first run clears the preferences; e.g. saved 5
            // and current 6 also clears, then 6 is stored. A non-numeric saved value throws and
            // nothing is stored.
            int saveCode = Integer.valueOf(app().sp.getString("bk_app_ver_code", "0"));
            int curCode = WKUtils.getVersionCode(this);
            if (saveCode == 0 || (saveCode != 0 && saveCode < curCode)) {
                app().sp.clear();
            }

            app().sp.setString("bk_app_ver_code", "" + WKUtils.getVersionCode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class GetAdTask extends WKAsyncTaskPro {

        public GetAdTask(Context context) {
            // The task passes isLocal through to the ad request and on to doOnPostExecute.
            super(context, true, false);
        }

        @Override
        protected String doInBackground(boolean... isLocal) {
            return app().net.adverts("serve_app_loading_page", isLocal);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {

            // TypeToken keeps the generic type so Gson can build the nested HomeAdListBean.
            Type cvbType = new TypeToken<BaseBean<HomeAdListBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<HomeAdListBean> listBean = gson.fromJson(result, cvbType);
            // A null advert list leaves adViewBeans null and the ad image unclickable.
            if (listBean.data.adverts != null) {
                adViewBeans = new ArrayList<ADViewBean>();
                int count = listBean.data.adverts.size();
                int i = 0;
                for (i = 0; i < count; i++) {
                    ADViewBean adBean = new ADViewBean(listBean.data.adverts.get(i).id, listBean.data.adverts.get(i).title,
                            listBean.data.adverts.get(i).image_url, listBean.data.adverts.get(i).target_url);
                    adViewBeans.add(adBean);
                }
                // An empty list creates an empty adViewBeans and schedules nothing.
                if (count != 0) {
                    Handler h = new Handler();
                    // Waits 500 ms before showing the first advert.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The image path from the server is relative; it is joined to the
                            // app's base image URL.
                            String img_url = app().BASE_IMG_URL + adViewBeans.get(0).img;
                            String targetUrl = adViewBeans.get(0).url;
                            String img_oldurl = app().sp.getString("loading_img");
                            String targetUrlOld = app().sp.getString("target_url");
                            if (!TextUtils.isEmpty(img_url)) {
                                if (img_ad != null) {
                                    // When both the URL and the target match the stored pair, the
                                    // stored URL is shown; otherwise the new pair is saved first,
                                    // and then shown.
                                    if (img_oldurl.equals(img_url) && targetUrlOld.equals(targetUrl)) {
                                        app().imageLoader.displayImage(img_oldurl, img_ad, app().options);
                                    } else {
                                        app().sp.setString("loading_img", img_url);
                                        app().sp.setString("target_url", targetUrl);
                                        app().imageLoader.displayImage(img_url, img_ad, app().options);
                                    }
                                }
                            }
                            // The image is made clickable only when the advert has a target URL.
                            if (!TextUtils.isEmpty(targetUrl)) {
                                img_ad.setClickable(true);
                                img_ad.setOnClickListener(img_listener);
                            }
                        }
                    }, 500);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener img_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before jumping, so the pending timer does not navigate while the ad screen is
            // open.
            openAD = true;
            ADViewBean b = adViewBeans.get(0);
            WKJump.i().startAct(b);
        }
    };

    private void pushOpen() {
        PushAgent mPushAgent = PushAgent.getInstance(ctx);
        mPushAgent.onAppStart();
        // Push defaults to disabled unless the "push" preference was set true.
        if(app().sp.getBoolean("push", false)){
            mPushAgent.enable();
        }else{
            mPushAgent.disable();
        }
    }

    private void delayStart() {
        // Gives the ad four seconds on screen before moving on, unless the user already opened it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!openAD) {
                    checkGotoTab();
                }
            }
        }, 4000);
    }

    @Override
    public void checkBack(String result) {
        try {
            Type cvbType = new TypeToken<BaseBean<WKVersionBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<WKVersionBean> base = gson.fromJson(result, cvbType);
            // A status of 0 marks a usable version response; any other status just starts the
            // timer.
            if (base.status == 0) {
                try {

                    int curVer = WKUtils.getVersionCode(activity);
                    // Dots are stripped and the rest is read as a number, e.g. "1.2.3" becomes 123
                    // and is compared to the installed version code, e.g. 122, which opens the
                    // dialog. A parse failure falls to delayStart.
                    if (Integer.valueOf(base.data.version_no.replace(".", "")) > curVer) {
                        showDownloadDialog(base.data);
                    } else {
                        delayStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    delayStart();
                }
            } else {
                delayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            delayStart();
        }
    }

    public void showDownloadDialog(final WKVersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // The release notes are rendered as HTML in the message.
        builder.setMessage(Html.fromHtml(versionBean.feature));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears all stored preferences, opens the download URL in a viewer and
                // closes the splash.
                app().sp.clear();
                Uri uri = Uri.parse(versionBean.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A forced update closes the app on cancel; an optional one dismisses the dialog
                // and continues with the timer.
                if (versionBean.force) {
                    finish();
                } else {
                    dialog.dismiss();
                    delayStart();
                }

            }
        });
        builder.create().show();
    }

}
