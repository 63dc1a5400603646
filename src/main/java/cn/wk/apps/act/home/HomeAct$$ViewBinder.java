/*
 * Binds HomeAct's four view fields to the views with the matching ids found through source, and
 * clears them again. bind looks each id up with findRequiredView, passing a field description for
 * its error message, then casts the view to the field's type. unbind nulls the same four fields so
 * the target no longer holds the views.
 */
package cn.wk.apps.act.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

public class HomeAct$$ViewBinder<T extends HomeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview1, "field 'listView'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'");
    target.img_empty = finder.castView(view, R.id.img_empty, "field 'img_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.img_empty = null;
    target.tv_empty = null;
    target.ll_empty = null;
  }
}
