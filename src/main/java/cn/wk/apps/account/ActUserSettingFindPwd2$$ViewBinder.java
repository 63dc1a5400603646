/*
 * Connects the step two screen to its layout. bind stores the two password inputs and the commit
 * button in the activity's fields and sends commit clicks to view_click, which takes no view
 * argument because it serves a single button. unbind clears those three fields.
 */
package cn.wk.apps.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActUserSettingFindPwd2$$ViewBinder<T extends cn.wk.apps.account.ActUserSettingFindPwd2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_new_pwd2, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.find_new_pwd2, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.find_new_pwd2_confirm, "field 'find_new_pwd2_confirm'");
    target.find_new_pwd2_confirm = finder.castView(view, R.id.find_new_pwd2_confirm, "field 'find_new_pwd2_confirm'");
    view = finder.findRequiredView(source, R.id.button_modify_commit, "field 'btn_commit' and method 'view_click'");
    target.btn_commit = finder.castView(view, R.id.button_modify_commit, "field 'btn_commit'");
    // The debouncing listener filters taps that arrive before the previous one has been handled,
    // so one press does not start two password-change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_password = null;
    target.find_new_pwd2_confirm = null;
    target.btn_commit = null;
  }
}
