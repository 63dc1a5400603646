/*
 * onCreate sets ctx and activity before the layout is inflated. Views are filled by ButterKnife
 * first and then by reflection for @ViewInject, so both kinds are ready in initLayoutView().
 * injectViews walks up the class chain to Activity, so fields declared in base classes are filled
 * too.
 */
package cn.wk.libs4a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import cn.wk.libs4a.view.WKHeader;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Screen base: sets the layout from getLayoutId(), binds the views (ButterKnife and afinal's
 * ViewInject), then calls initLayoutView().
 */
public abstract class WKBaseActivity extends Activity {

	public Context ctx;
	public Activity activity;

	public abstract int getLayoutId();

	public abstract void initLayoutView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		activity = this;
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		injectViews(this);
		initLayoutView();
	}

	public WKApplication app() {
		return (WKApplication) getApplicationContext();
	}

	public WKHeader getHeader() {
		// Returns null when the layout has no view with id header; a view of another type there
		// throws ClassCastException.
		return (WKHeader) findViewById(R.id.header);
	}

	/**
	 * Fills each field marked @ViewInject with its view; a click names the activity's method,
	 * taking the View, that handles the view's clicks.
	 */
	static void injectViews(final Activity act) {
		for (Class<?> c = act.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					// A missing id leaves the field null and attaches no click handler.
					View view = act.findViewById(inject.id());
					field.setAccessible(true);
					field.set(act, view);
					if (view != null && inject.click().length() > 0) {
						// The handler is looked up from the runtime class, so a subclass's method
						// is found even for a field declared in a base class. A missing method
						// fails here, during onCreate, not on the first tap.
						final Method method = findMethod(act.getClass(), inject.click());
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(act, v);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					}
				} catch (Exception e) {
					// Any failure, including a missing click method, is rethrown with the field's
					// name and stops onCreate.
					throw new RuntimeException("@ViewInject " + field, e);
				}
			}
		}
	}

	private static Method findMethod(Class<?> c, String name) throws NoSuchMethodException {
		// Searches each class's declared methods upward, so private handlers count; only a method
		// taking a single View matches.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(name);
	}
}
