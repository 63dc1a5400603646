// Stand-in for Umeng push (com.umeng.message, not served by any registry): no messages ever come;
// it only keeps whether push is enabled, in memory, one agent per Application.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;
    private final Context app;
    private boolean enabled;

    private PushAgent(Context app) {
        this.app = app;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /** Switches push off, then tells callback on the main Looper; there is no registration id. */
    public void disable(final IUmengUnregisterCallback callback) {
        enabled = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUnregistered("");
                }
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }
}
