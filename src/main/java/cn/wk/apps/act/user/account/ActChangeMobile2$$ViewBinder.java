/*
 * Binds ActChangeMobile2's number field, code field, get-code button and ok button to the views
 * found in the source. Clicks on the get-code button, the ok button and the close icon all go to
 * the same view_click(View) through debouncing listeners, which dispatch on the view id. unbind
 * clears the four fields but leaves the listeners in place.
 */
package cn.wk.apps.act.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActChangeMobile2$$ViewBinder<T extends ActChangeMobile2> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.editText_mobile, "field 'et_mobile'");
		target.et_mobile = finder.castView(view, R.id.editText_mobile, "field 'et_mobile'");
		view = finder.findRequiredView(source, R.id.editText_code, "field 'et_code'");
		target.et_code = finder.castView(view, R.id.editText_code, "field 'et_code'");
		view = finder.findRequiredView(source, R.id.button_get_code, "field 'btn_code' and method 'view_click'");
		target.btn_code = finder.castView(view, R.id.button_get_code, "field 'btn_code'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				// The clicked view is passed on, so view_click can tell the get-code button apart
				// by its id.
				target.view_click(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'view_click'");
		target.button_ok = finder.castView(view, R.id.button_ok, "field 'button_ok'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.view_click(p0);
			}
		});
		// The close icon gets only a click listener and no field, since the screen never reads it.
		view = finder.findRequiredView(source, R.id.imageView_close, "method 'view_click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.view_click(p0);
			}
		});
	}

	@Override public void unbind(T target) {
		target.et_mobile = null;
		target.et_code = null;
		target.btn_code = null;
		target.button_ok = null;
	}
}
