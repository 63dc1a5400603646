/*
 * Binds the eight view fields of a ModifyFinancePwdAct from a layout source and nulls them in
 * unbind. Each view is looked up with findRequiredView, which fails when the id is missing, and
 * then castView fits it to the field's type. The field account is bound to the id account and
 * account_name to account_name, even though the activity uses these two fields for the ID number
 * and real name. The quoted strings only name fields in error messages.
 */
package cn.wk.apps.act.user.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class ModifyFinancePwdAct$$ViewBinder<T extends ModifyFinancePwdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // As in the other binder, the ids check_step and commit_step fill fields whose names end in
    // _linear.
    view = finder.findRequiredView(source, R.id.check_step, "field 'check_step_linear'");
    target.check_step_linear = finder.castView(view, R.id.check_step, "field 'check_step_linear'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.account_name, "field 'account_name'");
    target.account_name = finder.castView(view, R.id.account_name, "field 'account_name'");
    view = finder.findRequiredView(source, R.id.check_step_btn, "field 'check_step_btn'");
    target.check_step_btn = finder.castView(view, R.id.check_step_btn, "field 'check_step_btn'");
    view = finder.findRequiredView(source, R.id.commit_step, "field 'commit_step_linear'");
    target.commit_step_linear = finder.castView(view, R.id.commit_step, "field 'commit_step_linear'");
    view = finder.findRequiredView(source, R.id.account_password, "field 'account_password'");
    target.account_password = finder.castView(view, R.id.account_password, "field 'account_password'");
    view = finder.findRequiredView(source, R.id.account_password_confirm, "field 'account_password_confirm'");
    target.account_password_confirm = finder.castView(view, R.id.account_password_confirm, "field 'account_password_confirm'");
    view = finder.findRequiredView(source, R.id.commit_step_btn, "field 'commit_step_btn'");
    target.commit_step_btn = finder.castView(view, R.id.commit_step_btn, "field 'commit_step_btn'");
  }

  /**
   * Clears the same eight fields that bind set.
   */
  @Override public void unbind(T target) {
    target.check_step_linear = null;
    target.account = null;
    target.account_name = null;
    target.check_step_btn = null;
    target.commit_step_linear = null;
    target.account_password = null;
    target.account_password_confirm = null;
    target.commit_step_btn = null;
  }
}
