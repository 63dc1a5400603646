/*
 * Shows a message as a short toast; showWJ just passes through to showShort, so both behave alike.
 */
package cn.telravio.app.wklib4a.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class T {

	public static void showWJ(Context context, String message) {
		showShort(context, message);
	}

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
