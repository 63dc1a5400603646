/*
 * Keeps the push on/off choice in the "push" preference and applies it to the Umeng PushAgent.
 * init() reapplies the stored choice, which is on when it was never set. setEnable stores a new
 * choice before turning the agent on or off, and showInfo logs the stored value. Disabling passes
 * mUnregisterCallback, which only logs.
 */
package cn.wk.apps.utils;

import android.util.Log;

import cn.wk.libs4a.WKApplication;

import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

/**
 * Turns push on or off as the "push" preference says.
 */
public class PushUtil {

    private WKApplication app;
    public PushAgent mPushAgent;
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String registrationId) {
            Log.i("WK", "push unregistered");
        }
    };

    public PushUtil(WKApplication app) {
        this.app = app;
        mPushAgent = PushAgent.getInstance(app);
    }

    public void init() {
        setEnable(app.sp.getBoolean("push", true));
    }

    public void setEnable(boolean enable) {
        app.sp.setBoolean("push", enable);
        if (enable) {
            mPushAgent.enable();
        } else {
            mPushAgent.disable(mUnregisterCallback);
        }
    }

    public void showInfo() {
        Log.i("WK", "push enabled: " + app.sp.getBoolean("push", true));
    }
}
