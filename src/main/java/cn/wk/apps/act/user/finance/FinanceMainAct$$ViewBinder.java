/*
 * Binds four views of the finance screen for ButterKnife: bind looks up each id in the source,
 * casts the view and stores it in the matching field of the target, and unbind sets those fields
 * back to null.
 */
package cn.wk.apps.act.user.finance;

import android.view.View;

import cn.telravio.appserver.R;

public class FinanceMainAct$$ViewBinder<T extends cn.wk.apps.act.user.finance.FinanceMainAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted field name is
    // used in that error message, so every bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.txt_dongjie, "field 'txt_dongjie'");
    target.txt_dongjie = finder.castView(view, R.id.txt_dongjie, "field 'txt_dongjie'");
    view = finder.findRequiredView(source, R.id.txt_zhanghu, "field 'txt_zhanghu'");
    target.txt_zhanghu = finder.castView(view, R.id.txt_zhanghu, "field 'txt_zhanghu'");
    view = finder.findRequiredView(source, R.id.btn_tx, "field 'btn_tx'");
    target.btn_tx = finder.castView(view, R.id.btn_tx, "field 'btn_tx'");
    view = finder.findRequiredView(source, R.id.btn_tx_jilu, "field 'btn_tx_jilu'");
    target.btn_tx_jilu = finder.castView(view, R.id.btn_tx_jilu, "field 'btn_tx_jilu'");
  }

  @Override public void unbind(T target) {
    target.txt_dongjie = null;
    target.txt_zhanghu = null;
    target.btn_tx = null;
    target.btn_tx_jilu = null;
  }
}
