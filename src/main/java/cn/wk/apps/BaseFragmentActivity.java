/*
 * Base for fragment screens: context holds the Activity, and app() returns the application as
 * IApplication.
 */
package cn.wk.apps;

import android.content.Context;
import android.os.Bundle;

import cn.wk.libs4a.WKBaseFragmentActivity;

public abstract class BaseFragmentActivity extends WKBaseFragmentActivity {

	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so code run during the base class's creation already finds
		// it.
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public IApplication app() {
		return (IApplication) getApplicationContext();
	}
}
