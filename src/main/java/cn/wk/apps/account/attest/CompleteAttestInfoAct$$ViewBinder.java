/*
 * Fills the seven widget fields of a CompleteAttestInfoAct from a view hierarchy and clears them
 * again. bind pairs each layout id with the field of the same name: findRequiredView locates the
 * view in source, and castView converts it to the field's type. The quoted field name labels any
 * error. unbind sets every field back to null, so the activity keeps no view references after
 * teardown.
 */
package cn.wk.apps.account.attest;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class CompleteAttestInfoAct$$ViewBinder<T extends cn.wk.apps.account.attest.CompleteAttestInfoAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id and field pair must stay in step. ButterKnife's findRequiredView raises an error
   * naming the field when the id is absent from source; it does not hand back null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.level_txt, "field 'level_txt'");
    target.level_txt = finder.castView(view, R.id.level_txt, "field 'level_txt'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.daily_count, "field 'daily_count'");
    target.daily_count = finder.castView(view, R.id.daily_count, "field 'daily_count'");
    view = finder.findRequiredView(source, R.id.withdrawal_no, "field 'withdrawal_no'");
    target.withdrawal_no = finder.castView(view, R.id.withdrawal_no, "field 'withdrawal_no'");
    view = finder.findRequiredView(source, R.id.withdrawal_name, "field 'withdrawal_name'");
    target.withdrawal_name = finder.castView(view, R.id.withdrawal_name, "field 'withdrawal_name'");
    view = finder.findRequiredView(source, R.id.account_password, "field 'account_password'");
    target.account_password = finder.castView(view, R.id.account_password, "field 'account_password'");
    view = finder.findRequiredView(source, R.id.account_password2, "field 'account_password2'");
    target.account_password2 = finder.castView(view, R.id.account_password2, "field 'account_password2'");
  }

  /**
   * Must list every field bound above; a field left out here keeps its view after unbind.
   */
  @Override public void unbind(T target) {
    target.level_txt = null;
    target.price = null;
    target.daily_count = null;
    target.withdrawal_no = null;
    target.withdrawal_name = null;
    target.account_password = null;
    target.account_password2 = null;
  }
}
