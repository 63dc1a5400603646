/*
 * Connects FinanceAct to its layout: bind looks up each view in the source by resource id and
 * stores it in the matching activity field, and unbind clears those same seven fields. The quoted
 * field description names the field in the error raised when a required view is missing.
 */
package cn.wk.apps.act.user.finance;

import android.view.View;

public class FinanceAct$$ViewBinder<T extends cn.wk.apps.act.user.finance.FinanceAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.txt_zhifubao, "field 'txt_zhifubao'");
    // castView converts the found view to the declared type of the target field, here a TextView.
    target.txt_zhifubao = finder.castView(view, cn.telravio.appserver.R.id.txt_zhifubao, "field 'txt_zhifubao'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.txt_zhifubao_name, "field 'txt_zhifubao_name'");
    target.txt_zhifubao_name = finder.castView(view, cn.telravio.appserver.R.id.txt_zhifubao_name, "field 'txt_zhifubao_name'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.et_tixian_jine, "field 'et_tixian_jine'");
    target.et_tixian_jine = finder.castView(view, cn.telravio.appserver.R.id.et_tixian_jine, "field 'et_tixian_jine'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.et_tixian_mima, "field 'et_tixian_mima'");
    target.et_tixian_mima = finder.castView(view, cn.telravio.appserver.R.id.et_tixian_mima, "field 'et_tixian_mima'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.btn_tixian, "field 'btn_tixian'");
    target.btn_tixian = finder.castView(view, cn.telravio.appserver.R.id.btn_tixian, "field 'btn_tixian'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.btn_change, "field 'btn_change'");
    target.btn_change = finder.castView(view, cn.telravio.appserver.R.id.btn_change, "field 'btn_change'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.txt_tixian_info, "field 'txt_tixian_info'");
    // txt_tixian_info is declared as a plain View, so the found view is assigned with no cast.
    target.txt_tixian_info = view;
  }

  @Override public void unbind(T target) {
    // Nulling every field set in bind keeps the binder from holding the activity's views after
    // unbind.
    target.txt_zhifubao = null;
    target.txt_zhifubao_name = null;
    target.et_tixian_jine = null;
    target.et_tixian_mima = null;
    target.btn_tixian = null;
    target.btn_change = null;
    target.txt_tixian_info = null;
  }
}
