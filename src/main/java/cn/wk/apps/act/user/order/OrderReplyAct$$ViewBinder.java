/*
 * Fills the @Bind fields of OrderReplyAct: bind finds each view in source by id and casts it to
 * the field's type. unbind sets the same seven fields back to null.
 */
package cn.wk.apps.act.user.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class OrderReplyAct$$ViewBinder<T extends OrderReplyAct> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted field name goes
   * into that error. castView fails the same way when the view's type does not match the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.startup_user, "field 'startup_user'");
    target.startup_user = finder.castView(view, R.id.startup_user, "field 'startup_user'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
    view = finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = finder.castView(view, R.id.star5, "field 'star5'");
  }

  /**
   * After unbind, the views are no longer reachable through the activity's fields.
   */
  @Override public void unbind(T target) {
    target.startup_user = null;
    target.editText = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
