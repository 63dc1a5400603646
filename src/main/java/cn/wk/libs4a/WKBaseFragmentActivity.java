package cn.wk.libs4a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * FragmentActivity base: sets the layout from getLayoutId(), binds the views, then calls init().
 */
public abstract class WKBaseFragmentActivity extends FragmentActivity {

	public abstract int getLayoutId();

	public abstract void init();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		init();
	}

	public WKApplication app() {
		return (WKApplication) getApplicationContext();
	}
}
