/*
 * Wraps the Umeng social SDK so a screen can share a title, text, link and image to SINA, WEIXIN,
 * WEIXIN_CIRCLE or QZONE, and can authorize, read profile data and revoke authorization per
 * platform. A share goes from showShareView, which stores the content and registers the QQ
 * handlers, through initSDK and initContent to a centered popup whose buttons post through
 * mController. Authorization, profile and logout results reach the caller only as Messages sent to
 * a caller-supplied Handler, with obj set to true or false. Profile fields go to the application's
 * sp store under uid, screen_name and profile_image_url, which clear blanks again. The owning
 * Activity must pass its onActivityResult calls to activityResult so SSO logins can finish.
 */
package cn.telravio.app.wklib4a.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;
import java.util.Set;

public class WKUmShareUtils {

    /**
     * Set by showShareView and used by the popup buttons as the Activity to post from; null until
     * the first showShareView call.
     */
    private Activity activity;
    /**
     * The popup currently on screen; replaced on each showShareView call and dismissed after any
     * button click.
     */
    private PopupWindow popSelection;

    /**
     * App credentials for the WEIXIN handlers built in initSDK; the constructor overwrites these
     * defaults.
     */
    public String weixinAppID = "";
    public String weixinAppSecret = "";
    /**
     * App credentials passed to the QQ and QZone SSO handlers in setQZoneSDK.
     */
    public String tencentAppID = "";
    public String tencentAppKEY = "";

    /**
     * Share content, overwritten by each showShareView call before initContent reads it.
     */
    private String txt = "分享的txt";
    private String title = "分享的title";
    private String url = "http://www.umeng.com";

    /**
     * Every share, authorization, profile and logout call goes through this service, and its
     * config holds the SSO handlers that activityResult looks up by request code.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Guards initSDK so the SINA, Tencent Weibo and WEIXIN handlers are registered once per
     * instance.
     */
    boolean isInitOK = false;

    private Context ctx;

    public WKUmShareUtils(Context context, String weixinAppID, String weixinAppSecret, String tencentAppID, String tencentAppKEY) {
        this.ctx = context;

        this.weixinAppID = weixinAppID;
        this.weixinAppSecret = weixinAppSecret;

        this.tencentAppID = tencentAppID;
        this.tencentAppKEY = tencentAppKEY;
    }

    /**
     * Throws ClassCastException if the application object is not a WKApplication.
     */
    public WKApplication app() {
        return (WKApplication) ctx.getApplicationContext();
    }

    public void showShareView(String title, String txt, String url, UMImage image, Activity activity) {
        this.txt = txt;
        this.title = title;
        this.url = url;
        this.activity = activity;
        setQZoneSDK(activity);//设置QQ空间 SSO
        this.initUmShare(image, activity);
    }

    /**
     * Each handler is added to the SDK and also set on mController's config, so activityResult can
     * find it by request code when the QQ login screen returns.
     */
    public void setQZoneSDK(Activity activity) {
        // 添加QQ空间SSO授权支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, tencentAppID, tencentAppKEY);
        qZoneSsoHandler.addToSocialSDK();//添加QQ空间 SSO

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, tencentAppID,
                tencentAppKEY);
        qqSsoHandler.addToSocialSDK();//添加QQ2.0分享 SSO
        mController.getConfig().setSsoHandler(qZoneSsoHandler);//设置QQ空间 SSO
        mController.getConfig().setSsoHandler(qqSsoHandler);//设置qq2.0分享 SSO

    }

    private void initSDK() {
        if (!isInitOK) {
            isInitOK = true;
            mController.getConfig().setSsoHandler(new SinaSsoHandler());//添加新浪SSO授权分享
            mController.getConfig().setSsoHandler(new TencentWBSsoHandler());//添加腾讯微博
            UMWXHandler wxHandler = new UMWXHandler(ctx, weixinAppID, weixinAppSecret);//添加微信SSO授权分享
            wxHandler.addToSocialSDK();

            // 设置微信朋友圈分享内容
            UMWXHandler wxCircleHandler = new UMWXHandler(ctx, weixinAppID, weixinAppSecret);//添加微信朋友圈
            // setToCircle marks this second handler for the circle target, giving WEIXIN_CIRCLE
            // its own handler next to the plain WEIXIN one.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }
    }

    /**
     * Sets a default plain-text content plus one media object per platform, which that platform
     * uses when posted. A null or empty url leaves the WEIXIN and circle target URLs unset, and a
     * null image is skipped only for the WEIXIN content.
     */
    private void initContent(UMImage image) {
        // String concatenation turns a null url into the text null here.
        mController.setShareContent(title + "\n" + txt + "\n" + url);// 添加新浪微博
        mController.setShareImage(image);
        //完全支持QQ平台
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(txt);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);

        //设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(txt);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(image);
        mController.setShareMedia(qzone);

        //微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(txt);
        weixinContent.setTitle(title);
        if (!(url == null || url.equals(""))) {
            weixinContent.setTargetUrl(url);
        }
        if (image != null) {
            weixinContent.setShareImage(image);
        }
        mController.setShareMedia(weixinContent);

        // 微信 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(txt);
        circleMedia.setTitle(txt);
        circleMedia.setShareImage(image);
        if (!(url == null || url.equals(""))) {
            circleMedia.setTargetUrl(url);
        }
        mController.setShareMedia(circleMedia);
    }

    /**
     * Inflates the picker layout and routes every button, including close and the blank click_back
     * area, to selectionListener.
     */
    private void showCompanySelection(Activity activity) {
        View sView = View.inflate(ctx, R.layout.self_umeng_share_popupwindow, null);
        sView.findViewById(R.id.close).setOnClickListener(this.selectionListener);
        sView.findViewById(R.id.sina).setOnClickListener(this.selectionListener);
        sView.findViewById(R.id.weixin).setOnClickListener(this.selectionListener);
        sView.findViewById(R.id.circle).setOnClickListener(this.selectionListener);
        sView.findViewById(R.id.zone).setOnClickListener(this.selectionListener);
        // 单击空白部分也可以取消窗口
        sView.findViewById(R.id.click_back).setOnClickListener(this.selectionListener);
        popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the window or the back key dismiss it.
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setOutsideTouchable(true);
        popSelection.setFocusable(true);
        popSelection.setAnimationStyle(android.R.style.Animation_Dialog);
        // Anchored on the given activity's decor view, so that activity must be attached to a
        // window when this runs.
        popSelection.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

    }

    /**
     * initSDK runs before content is set and the popup shown, so the handlers exist before any
     * button posts a share.
     */
    private void initUmShare(UMImage image, Activity activity) {
        initSDK();
        initContent(image);
        showCompanySelection(activity);
    }

    /**
     * The request code selects the SSO handler registered with mController; codes with no handler
     * are ignored.
     */
    public void activityResult(int requestCode, int resultCode, Intent intent) {
        //腾讯微博回调等等。。。
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    /**
     * Maps each popup button to a SHARE_MEDIA target and posts the content prepared by
     * initContent, using the activity stored by showShareView.
     */
    private View.OnClickListener selectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.sina) {
                mController.postShare(activity, SHARE_MEDIA.SINA, snsPostListener);
            } else if (vid == R.id.weixin) {
                mController.postShare(activity, SHARE_MEDIA.WEIXIN, snsPostListener);
            } else if (vid == R.id.circle) {
                mController.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
            } else if (vid == R.id.zone) {
                mController.postShare(activity, SHARE_MEDIA.QZONE, snsPostListener);
            } else if (vid == R.id.click_back) {

            }
            // Runs for every button, so close and click_back, which post nothing, still close the
            // popup.
            if (null != popSelection && popSelection.isShowing()) {
                popSelection.dismiss();
            }
        }
    };

    /**
     * Reports through handler: a non-empty uid sends what set to msg with obj true; an empty uid
     * or a cancel sends obj false with what left unset; an error shows a toast and sends nothing.
     */
    public void oAuthAction(SHARE_MEDIA mediaType, final int msg, final Handler handler, final Context context) {
        mController.doOauthVerify(context, mediaType, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                WKApplication.showToast("授权出错");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                String uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    //授权成功
                    Message m = handler.obtainMessage();
                    m.what = msg;
                    m.obj = true;
                    m.sendToTarget();
                } else {
                    Message m = handler.obtainMessage();
                    m.obj = false;
                    m.sendToTarget();
                    WKApplication.showToast("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Message m = handler.obtainMessage();
                m.obj = false;
                m.sendToTarget();
                WKApplication.showToast("您已经取消授权操作");
            }
        });
    }

    /**
     * Blanks the three profile keys that getPlatformInfo stores; logoutOAuth calls it after a
     * successful revoke.
     */
    public void clear() {
        app().sp.setString("uid", "");
        app().sp.setString("screen_name", "");
        app().sp.setString("profile_image_url", "");
    }

    /**
     * On status 200 with data, stores the profile fields, saves the whole map through
     * WKAccessTokenKeeper under a per-platform name, and sends what 10010 with obj true; any other
     * result logs the status and sends obj false.
     */
    public void getPlatformInfo(final SHARE_MEDIA platform, final Handler handler) {
        mController.getPlatformInfo(ctx, platform, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if (status == 200 && info != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        // 只记录键名，避免把令牌等敏感值写入日志
                        sb.append(key + "\r\n");
                        // WEIXIN names the fields openid, nickname and headimgurl, so they are
                        // copied under the common keys; other platforms already use uid,
                        // screen_name and profile_image_url.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            if (key.equals("openid")) {
                                app().sp.setString("uid", info.get("openid").toString());
                            }
                            if (key.equals("nickname")) {
                                app().sp.setString("screen_name", info.get("nickname").toString());
                            }
                            if (key.equals("headimgurl")) {
                                app().sp.setString("profile_image_url", info.get("headimgurl").toString());
                            }
                        } else {
                            if (key.equals("uid") || key.equals("screen_name") || key.equals("profile_image_url")) {
                                app().sp.setString(key, info.get(key).toString());
                            }
                        }
                    }
                    Log.d("UMengData", sb.toString());
                    // Platforms other than these four get profile fields stored but no token
                    // record.
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_weixin_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.TENCENT) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_qq_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_qzone_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_sina_sdk_android", ctx, info);
                    }

                    Message m = handler.obtainMessage();
                    m.what = 10010;
                    m.obj = true;
                    m.sendToTarget();
                } else {
                    Log.d("UMengData", "发生错误：" + status);
                    Message m = handler.obtainMessage();
                    m.obj = false;
                    m.sendToTarget();
                }
            }
        });
    }

    /**
     * Revokes authorization on a new thread; on status 200 clears the stored profile and sends
     * what set to msg with obj true, otherwise only a toast is shown and the handler gets no
     * message.
     */
    public void logoutOAuth(final SHARE_MEDIA platform, final int msg, final Handler handlerLogout, final Context context) {
        new Thread() {
            public void run() {
                mController.deleteOauth(context, platform,
                        new SocializeListeners.SocializeClientListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, SocializeEntity entity) {
                                if (status == 200) {
                                    clear();
                                    Message m = handlerLogout.obtainMessage();
                                    m.what = msg;
                                    m.obj = true;
                                    m.sendToTarget();
                                } else {
                                    WKApplication.showToast("取消授权失败");
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * Both callbacks are empty, so share outcomes are not reported to callers.
     */
    private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        }
    };


}
