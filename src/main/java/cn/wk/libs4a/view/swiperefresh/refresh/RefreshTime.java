package cn.wk.libs4a.view.swiperefresh.refresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the last list refresh, kept in the app's preferences as the text shown.
 */
public class RefreshTime {

	private static final String PREFS_NAME = "wk_refresh_time";
	private static final String KEY = "refresh_time";

	/**
	 * The stored text; "" before the first refresh.
	 */
	public static String getRefreshTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY, "");
	}

	public static void setRefreshTime(Context context, String time) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(KEY, time).commit();
	}
}
