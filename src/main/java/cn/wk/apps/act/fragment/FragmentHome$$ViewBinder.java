/*
 * Connects FragmentHome's listView field to the R.id.listview1 view on bind and sets it back to
 * null on unbind.
 */
package cn.wk.apps.act.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

public class FragmentHome$$ViewBinder<T extends FragmentHome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, naming the quoted field in its
    // error.
    view = finder.findRequiredView(source, R.id.listview1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview1, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
