/*
 * Logs a message at debug level under a fixed tag; null logs as "null".
 */
package cn.telravio.app.wklib4a.utils;

import android.util.Log;

public class L {

	public static void wj(String message) {
		Log.d("wj", "" + message);
	}

}
