/*
 * Binds the splash activity's login and register buttons to its shared click handler. Each
 * listener is debounced and passes the pressed view through, and unbinding releases nothing.
 */
package cn.wk.apps.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class SplashAct$$ViewBinder<T extends cn.wk.apps.act.SplashAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the string names the bound
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'btn_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'btn_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btn_click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
