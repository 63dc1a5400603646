/*
 * Binds ten views of the order detail screen into the fields of an OrderDetailAct and clears them
 * again, following the ButterKnife ViewBinder contract. For each field, bind looks up the view by
 * its resource id in the source and casts it to the field's declared type. unbind sets every field
 * to null so the target holds no view references afterwards.
 */
package cn.wk.apps.act.user.order.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class OrderDetailAct$$ViewBinder<T extends cn.wk.apps.act.user.order.detail.OrderDetailAct> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls finds a required view and then casts it; the quoted text names the target
   * field in ButterKnife's error when the view is missing. Example: R.id.textView_user_name fills
   * tv_serve_user, not a field named after the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_order_no, "field 'tv_order_no'");
    target.tv_order_no = finder.castView(view, R.id.textView_order_no, "field 'tv_order_no'");
    view = finder.findRequiredView(source, R.id.textView_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.textView_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.textView_serve_state, "field 'tv_serve_state'");
    target.tv_serve_state = finder.castView(view, R.id.textView_serve_state, "field 'tv_serve_state'");
    view = finder.findRequiredView(source, R.id.textView_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.textView_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.textView_order_description, "field 'tv_order_description'");
    target.tv_order_description = finder.castView(view, R.id.textView_order_description, "field 'tv_order_description'");
    view = finder.findRequiredView(source, R.id.textView_introduce, "field 'tv_introduce'");
    target.tv_introduce = finder.castView(view, R.id.textView_introduce, "field 'tv_introduce'");
    view = finder.findRequiredView(source, R.id.textView_question, "field 'tv_question'");
    target.tv_question = finder.castView(view, R.id.textView_question, "field 'tv_question'");
    view = finder.findRequiredView(source, R.id.textView_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.textView_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.textView_user_name, "field 'tv_serve_user'");
    target.tv_serve_user = finder.castView(view, R.id.textView_user_name, "field 'tv_serve_user'");
    // The container for the state panel is cast to LinearLayout, so the layout must declare
    // linearlayou_state as that type.
    view = finder.findRequiredView(source, R.id.linearlayou_state, "field 'll_state'");
    target.ll_state = finder.castView(view, R.id.linearlayou_state, "field 'll_state'");
  }

  /**
   * Clears the same ten fields that bind assigns, so adding a binding means adding its null line
   * here too.
   */
  @Override public void unbind(T target) {
    target.tv_order_no = null;
    target.tv_order_time = null;
    target.tv_serve_state = null;
    target.tv_order_price = null;
    target.tv_order_description = null;
    target.tv_introduce = null;
    target.tv_question = null;
    target.tv_time = null;
    target.tv_serve_user = null;
    target.ll_state = null;
  }
}
