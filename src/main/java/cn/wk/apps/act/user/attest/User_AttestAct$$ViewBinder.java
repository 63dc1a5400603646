/*
 * Wires the user_attestbtn view of a User_AttestAct to its view_click method through a
 * DebouncingOnClickListener. findRequiredView reports an error if that view is absent, and unbind
 * has nothing to clear.
 */
package cn.wk.apps.act.user.attest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class User_AttestAct$$ViewBinder<T extends User_AttestAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_attestbtn, "method 'view_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.view_click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
