// Stand-in for Umeng analytics (com.umeng.analytics, not served by any registry): nothing is
// recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }
}
