/*
 * Connects the step one password-recovery screen to its layout for ButterKnife. bind looks up five
 * views by id on the source and stores four of them in the activity's fields. It routes clicks
 * from four views to the activity's single view_click handler, which dispatches on the view id.
 * unbind only clears the stored fields and leaves the click listeners on the views.
 */
package cn.wk.apps.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActUserSettingFindPwd1$$ViewBinder<T extends cn.wk.apps.account.ActUserSettingFindPwd1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the given description, if the layout lacks this id, so every
    // id used here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.find_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.find_tel, "field 'et_tel'");
    view = finder.findRequiredView(source, R.id.find_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.find_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.find_get_codebtn, "field 'btn_find_get_code' and method 'view_click'");
    target.btn_find_get_code = finder.castView(view, R.id.find_get_codebtn, "field 'btn_find_get_code'");
    // The debouncing listener filters taps that arrive before the previous one has been handled,
    // so a double tap does not call view_click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_next, "field 'btnNext' and method 'view_click'");
    target.btnNext = finder.castView(view, R.id.button_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_call, "field 'tv_call' and method 'view_click'");
    target.tv_call = finder.castView(view, R.id.textView_call, "field 'tv_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
    // The delete icon gets a click listener but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.imageView_delete, "method 'view_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_tel = null;
    target.et_code = null;
    target.btn_find_get_code = null;
    target.btnNext = null;
    target.tv_call = null;
  }
}
