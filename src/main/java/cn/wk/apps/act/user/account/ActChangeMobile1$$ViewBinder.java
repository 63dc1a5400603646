/*
 * Binds ActChangeMobile1's password field and next button to the views found in the source, and
 * sends clicks on the button to view_click through a debouncing listener; unbind clears both
 * fields.
 */
package cn.wk.apps.act.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActChangeMobile1$$ViewBinder<T extends ActChangeMobile1> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.editText_login_password, "field 'et_login_password'");
		target.et_login_password = finder.castView(view, R.id.editText_login_password, "field 'et_login_password'");
		view = finder.findRequiredView(source, R.id.button_next, "field 'btnNext' and method 'view_click'");
		target.btnNext = finder.castView(view, R.id.button_next, "field 'btnNext'");
		// The listener is attached to the same view as btnNext, so a click runs the screen's
		// submit logic.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.view_click();
			}
		});
	}

	@Override public void unbind(T target) {
		target.et_login_password = null;
		target.btnNext = null;
	}
}
