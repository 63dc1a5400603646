/*
 * Connects LoginAct to its layout: bind looks up each required view in source, casts it into the
 * activity's matching field, and sends clicks on four views to view_click; unbind clears the four
 * fields again. findRequiredView fails with the quoted description when an id is missing, so the
 * layout must contain every id used here.
 */
package cn.wk.apps.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;
import cn.wk.apps.customview.ImageEditView;

public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.login_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.login_pwd, "field 'pwd'");
    // This view is both the loginButton field and a click source, so one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.loginbtn, "field 'loginButton' and method 'view_click'");
    target.loginButton = finder.castView(view, R.id.loginbtn, "field 'loginButton'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call view_click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_close, "field 'imageView_close'");
    target.imageView_close = finder.castView(view, R.id.imageView_close, "field 'imageView_close'");
    view = finder.findRequiredView(source, R.id.textView_forget, "method 'view_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'view_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_xieyi, "method 'view_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.view_click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.phone = null;
    target.pwd = null;
    target.loginButton = null;
    target.imageView_close = null;
  }
}
