/*
 * Connects the settings screen's layout to UserSettingAct. bind looks up each view in the source
 * by resource id and stores three of them in the target's fields. It also gives six views a
 * debouncing click listener, and every one of those listeners forwards to the target's single
 * btn_click handler. findRequiredView is used for every lookup, so each id must exist in the
 * layout that is bound. unbind clears only the stored fields.
 */
package cn.wk.apps.act.user.setting;

import android.view.View;

import butterknife.ButterKnife;

public class UserSettingAct$$ViewBinder<T extends cn.wk.apps.act.user.setting.UserSettingAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves two bindings here: the logout view fills btn_login and also gets a click
    // listener.
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.user_setting_logout, "field 'btn_login' and method 'btn_click'");
    target.btn_login = finder.castView(view, cn.telravio.appserver.R.id.user_setting_logout, "field 'btn_login'");
    // Butter Knife's debouncing listener ignores a repeat tap that arrives before the first one
    // has been handled, so a double tap starts only one action.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.switchView1, "field 'switchView'");
    target.switchView = finder.castView(view, cn.telravio.appserver.R.id.switchView1, "field 'switchView'");
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.version_txt, "field 'version_txt'");
    target.version_txt = finder.castView(view, cn.telravio.appserver.R.id.version_txt, "field 'version_txt'");
    // The remaining four views are click targets only, so no field is stored for them and unbind
    // has nothing to clear.
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.setting_feed, "method 'btn_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.view_check_version, "method 'btn_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.setting_check, "method 'btn_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.setting_about, "method 'btn_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
    view = finder.findRequiredView(source, cn.telravio.appserver.R.id.clean_data, "method 'btn_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_click(p0);
        }
      });
  }

  /**
   * Only the three field references are nulled here; the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.btn_login = null;
    target.switchView = null;
    target.version_txt = null;
  }
}
