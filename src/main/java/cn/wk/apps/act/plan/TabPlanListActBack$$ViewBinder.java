/*
 * Wires the two tab TextViews of TabPlanListActBack to its fields and routes taps on either one to
 * view_click; unbind clears both fields again.
 */
package cn.wk.apps.act.plan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class TabPlanListActBack$$ViewBinder<T extends cn.wk.apps.act.plan.TabPlanListActBack> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so both tab views must exist in
    // whatever layout is bound.
    view = finder.findRequiredView(source, R.id.textView_tab1, "field 'tv_tab1' and method 'view_click'");
    target.tv_tab1 = finder.castView(view, R.id.textView_tab1, "field 'tv_tab1'");
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps runs
    // one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_tab2, "field 'tv_tab2' and method 'view_click'");
    target.tv_tab2 = finder.castView(view, R.id.textView_tab2, "field 'tv_tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tab1 = null;
    target.tv_tab2 = null;
  }
}
