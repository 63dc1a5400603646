/*
 * Looks up the five views of the first password-recovery screen in the given source, stores them
 * in the target activity's fields, and sends clicks on the get-code button, the next button and
 * the call text to the target's single view_click. bind must run before the activity reads those
 * fields, and unbind clears them afterwards so the activity stops holding the views.
 */
package cn.wk.apps.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class ActFindPwd1$$ViewBinder<T extends ActFindPwd1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.find_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.find_tel, "field 'et_tel'");
    view = finder.findRequiredView(source, R.id.find_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.find_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.find_get_codebtn, "field 'btn_find_get_code' and method 'view_click'");
    target.btn_find_get_code = finder.castView(view, R.id.find_get_codebtn, "field 'btn_find_get_code'");
    // The debouncing listener filters repeated clicks arriving in quick succession, so one tap
    // does not start view_click twice.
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
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.et_tel = null;
    target.et_code = null;
    target.btn_find_get_code = null;
    target.btnNext = null;
    target.tv_call = null;
  }
}
