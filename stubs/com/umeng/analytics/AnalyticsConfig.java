// Stand-in for Umeng analytics (com.umeng.analytics, not served by any registry): the channel is a
// fixed name, as no build here sets one.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return "stub";
    }
}
