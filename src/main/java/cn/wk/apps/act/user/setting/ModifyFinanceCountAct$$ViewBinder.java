/*
 * Binds the seven view fields of a ModifyFinanceCountAct from a layout source, and clears them
 * again in unbind. For each id, bind calls findRequiredView, which fails when the view is absent,
 * and then castView, which fits the view to the field's declared type. The quoted text names the
 * field only for error messages.
 */
package cn.wk.apps.act.user.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class ModifyFinanceCountAct$$ViewBinder<T extends ModifyFinanceCountAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id check_step fills the field check_step_linear, and commit_step fills
    // commit_step_linear, so the id and field names differ for the two panels.
    view = finder.findRequiredView(source, R.id.check_step, "field 'check_step_linear'");
    target.check_step_linear = finder.castView(view, R.id.check_step, "field 'check_step_linear'");
    view = finder.findRequiredView(source, R.id.account_password, "field 'account_password'");
    target.account_password = finder.castView(view, R.id.account_password, "field 'account_password'");
    view = finder.findRequiredView(source, R.id.check_step_btn, "field 'check_step_btn'");
    target.check_step_btn = finder.castView(view, R.id.check_step_btn, "field 'check_step_btn'");
    view = finder.findRequiredView(source, R.id.commit_step, "field 'commit_step_linear'");
    target.commit_step_linear = finder.castView(view, R.id.commit_step, "field 'commit_step_linear'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.account_name, "field 'account_name'");
    target.account_name = finder.castView(view, R.id.account_name, "field 'account_name'");
    view = finder.findRequiredView(source, R.id.commit_step_btn, "field 'commit_step_btn'");
    target.commit_step_btn = finder.castView(view, R.id.commit_step_btn, "field 'commit_step_btn'");
  }

  /**
   * Nulls the same seven fields that bind set, so the target no longer refers to the views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.check_step_linear = null;
    target.account_password = null;
    target.check_step_btn = null;
    target.commit_step_linear = null;
    target.account = null;
    target.account_name = null;
    target.commit_step_btn = null;
  }
}
