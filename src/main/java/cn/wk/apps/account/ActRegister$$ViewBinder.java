/*
 * Connects the @Bind fields of ActRegister to views in its inflated layout, and later drops those
 * links. bind looks up each view by resource ID through the ButterKnife finder and casts it to the
 * field's declared type. unbind sets the same nine fields back to null, so a field added to
 * ActRegister with @Bind needs a matching line in both methods.
 */
package cn.wk.apps.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActRegister$$ViewBinder<T extends cn.wk.apps.account.ActRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is not found in the source view tree, and the quoted
    // field name is the label used in that failure message.
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.register_tel, "field 'telEdit'");
    target.telEdit = finder.castView(view, cn.telravio.appserver.R.id.register_tel, "field 'telEdit'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.register_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, cn.telravio.appserver.R.id.register_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, cn.telravio.appserver.R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.textView_code, "field 'getCodeBtn'");
    target.getCodeBtn = finder.castView(view, cn.telravio.appserver.R.id.textView_code, "field 'getCodeBtn'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.register_pwd, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, cn.telravio.appserver.R.id.register_pwd, "field 'pwdEdit'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.imageView_close, "field 'imageView_close'");
    target.imageView_close = finder.castView(view, cn.telravio.appserver.R.id.imageView_close, "field 'imageView_close'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.step1, "field 'linear_step1'");
    target.linear_step1 = finder.castView(view, cn.telravio.appserver.R.id.step1, "field 'linear_step1'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.step2, "field 'linear_step2'");
    target.linear_step2 = finder.castView(view, cn.telravio.appserver.R.id.step2, "field 'linear_step2'");
    // root_view is declared as a plain View, so the found view is assigned without going through
    // castView.
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.root_view, "field 'root_view'");
    target.root_view = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets, so the target keeps no references to views after
    // unbinding.
    target.telEdit = null;
    target.codeEdit = null;
    target.nickname = null;
    target.getCodeBtn = null;
    target.pwdEdit = null;
    target.imageView_close = null;
    target.linear_step1 = null;
    target.linear_step2 = null;
    target.root_view = null;
  }
}
