package cn.wk.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.wk.libs4a.WKBaseActivity;

/**
 * The app's screen base.
 */
public abstract class BaseActivity extends WKBaseActivity {

	/**
	 * Screen width in pixels.
	 */
	public int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		width = getResources().getDisplayMetrics().widthPixels;
		super.onCreate(savedInstanceState);
	}

	@Override
	public IApplication app() {
		return (IApplication) getApplicationContext();
	}

	public View getRootView() {
		return getWindow().getDecorView();
	}

	/**
	 * Opens the dialer on the service line.
	 */
	public void showDial() {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + IApplication.tel400)));
	}
}
