package cn.wk.libs4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import cn.telravio.app.wklib4a.utils.WKUmShareUtils;
import cn.wk.apps.utils.SPUtil;

import com.itotem.imageloader.core.DisplayImageOptions;
import com.itotem.imageloader.core.ImageLoader;
import com.itotem.imageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: server address, preferences, image loader, request headers, toasts and the
 * list of live activities.
 */
public class WKApplication extends Application {

	/**
	 * The server: the system property base_url when set (it must end with "/"), else the service
	 * host. Images are served from the same address.
	 */
	public static String BASE_URL = baseUrl();
	public static String BASE_IMG_URL = BASE_URL;
	public static String NO_NET_TIP = "网络连接失败，请检查网络";

	private static WKApplication instance;
	private static Handler handler;

	public SPUtil sp;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public boolean isSaveHttpData = true;
	public String user_type = "serve_user";
	public String user_mobile = "";
	public String user_token = "";
	/**
	 * Live activities, oldest first.
	 */
	public List<Activity> mList = new ArrayList<Activity>();

	private static String baseUrl() {
		return System.getProperty("base_url", "http://www.service-host.example/");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler = new Handler(Looper.getMainLooper());
		BASE_URL = baseUrl();
		BASE_IMG_URL = BASE_URL;
		sp = new SPUtil(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACT).build();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				mList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				mList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Safe from any thread: the toast is shown on the main thread.
	 */
	public static void showToast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMsg(String msg) {
		showToast(msg);
	}

	/**
	 * A yes/no dialog over the newest live activity.
	 */
	public static void showMsg(String title, String yes, DialogInterface.OnClickListener yesL, String no,
			DialogInterface.OnClickListener noL) {
		if (instance.mList.isEmpty()) {
			return;
		}
		new AlertDialog.Builder(instance.mList.get(instance.mList.size() - 1)).setTitle(title)
				.setPositiveButton(yes, yesL).setNegativeButton(no, noL).show();
	}

	public String user_mobile() {
		return user_mobile;
	}

	public String user_token() {
		return user_token;
	}

	public String app_key() {
		return getPackageName();
	}

	public String scale_type() {
		return "" + getResources().getDisplayMetrics().density;
	}

	public String getIMEI() {
		return "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getDevice_token() {
		return "";
	}

	/**
	 * Appended to a request's URL to make its cache key: replies are kept per user.
	 */
	public String getCacheKey() {
		return user_token;
	}

	public void recycleImageView(ImageView view) {
		view.setImageDrawable(null);
	}

	public void shareFenxiang(Activity activity, String title, String url) {
		new WKUmShareUtils(activity, "", "", "", "").showShareView(title, title, url, null, activity);
	}
}
