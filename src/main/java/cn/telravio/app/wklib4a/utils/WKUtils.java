/*
 * Small app helpers: a phone-number check delegated to RegUtils, this package's version code and
 * name from the PackageManager, copying plain text to the clipboard, and loading an HTML string
 * into a WebView.
 */
package cn.telravio.app.wklib4a.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

public class WKUtils {

	public static boolean isTel(String tel) {
		return RegUtils.isMobileNO(tel);
	}

	/**
	 * 0 when the package can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// Flags 0 asks for no extra package details; only the version fields are read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is only the clip's label; the copied content is the text argument.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * Shows the html in the web view, scripts on.
	 */
	public static void initWebView(Context context, WebView webView, String html) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
