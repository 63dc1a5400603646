/*
 * Binds the new-password view and commit button of ActFindPwd2 into the target's fields and sends
 * commit clicks to the no-argument view_click; unbind clears both fields.
 */
package cn.wk.apps.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActFindPwd2$$ViewBinder<T extends ActFindPwd2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_new_pwd2, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.find_new_pwd2, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.button_modify_commit, "field 'btn_commit' and method 'view_click'");
    target.btn_commit = finder.castView(view, R.id.button_modify_commit, "field 'btn_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is not passed on, since only one view routes to this handler.
        target.view_click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_password = null;
    target.btn_commit = null;
  }
}
