// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here. The share content is dropped; every share, sign-in,
// profile and sign-out request reports onStart and then that it was not done (a status other than 200,
// an error), on the main Looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    /** Any status but 200 means the request was not done. */
    private static final int NOT_DONE = -1;

    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareMedia(BaseShareContent media) {
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, NOT_DONE, null);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(new SocializeException("no " + platform + " sign-in in this build"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(NOT_DONE, null);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(NOT_DONE, null);
            }
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
