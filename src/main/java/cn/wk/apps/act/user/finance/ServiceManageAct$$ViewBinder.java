/*
 * Binds the views of a ServiceManageAct by resource id into its fields and sends taps on the four
 * count options to the activity's view_click. bind must run before the activity reads those
 * fields, and unbind sets each of them back to null.
 */
package cn.wk.apps.act.user.finance;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;
import cn.wk.libs4a.switchview.SwitchView;

public class ServiceManageAct$$ViewBinder<T extends ServiceManageAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, citing the quoted field description, when the id is absent from
    // source, so a layout missing any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.et_shoufei, "field 'price'");
    target.price = finder.castView(view, R.id.et_shoufei, "field 'price'");
    view = finder.findRequiredView(source, R.id.et_cishu, "field 'daily_count'");
    target.daily_count = finder.castView(view, R.id.et_cishu, "field 'daily_count'");
    view = finder.findRequiredView(source, R.id.switchView1, "field 'switchView'");
    target.switchView = finder.castView(view, R.id.switchView1, "field 'switchView'");
    view = finder.findRequiredView(source, R.id.item_5, "field 'item_5' and method 'view_click'");
    target.item_5 = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // quick double tap calls view_click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_10, "field 'item_10' and method 'view_click'");
    target.item_10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_20, "field 'item_20' and method 'view_click'");
    target.item_20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_no, "field 'item_no' and method 'view_click'");
    target.item_no = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    // The marker views get no listener; the activity only toggles their visibility in clickItem.
    view = finder.findRequiredView(source, R.id.item_5_ico, "field 'item_5_ico'");
    target.item_5_ico = view;
    view = finder.findRequiredView(source, R.id.item_10_ico, "field 'item_10_ico'");
    target.item_10_ico = view;
    view = finder.findRequiredView(source, R.id.item_20_ico, "field 'item_20_ico'");
    target.item_20_ico = view;
    view = finder.findRequiredView(source, R.id.item_no_ico, "field 'item_no_ico'");
    target.item_no_ico = view;
  }

  @Override
  public void unbind(T target) {
    // After this the activity holds no views, so any later use of these fields, such as clickItem
    // or a late task reply, would hit null.
    target.price = null;
    target.daily_count = null;
    target.switchView = null;
    target.item_5 = null;
    target.item_10 = null;
    target.item_20 = null;
    target.item_no = null;
    target.item_5_ico = null;
    target.item_10_ico = null;
    target.item_20_ico = null;
    target.item_no_ico = null;
  }
}
