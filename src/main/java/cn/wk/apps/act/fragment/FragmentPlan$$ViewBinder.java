/*
 * Binds FragmentPlan's two tab labels, routing a click on either to view_click with the clicked
 * view, and clears both fields on unbind. DebouncingOnClickListener ignores clicks that arrive in
 * quick succession, so a rapid double tap calls view_click once.
 */
package cn.wk.apps.act.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class FragmentPlan$$ViewBinder<T extends FragmentPlan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_tab1, "field 'tv_tab1' and method 'view_click'");
    target.tv_tab1 = finder.castView(view, R.id.textView_tab1, "field 'tv_tab1'");
    // The clicked view is passed through so view_click can tell the two tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_tab2, "field 'tv_tab2' and method 'view_click'");
    target.tv_tab2 = finder.castView(view, R.id.textView_tab2, "field 'tv_tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tv_tab1 = null;
    target.tv_tab2 = null;
  }
}
