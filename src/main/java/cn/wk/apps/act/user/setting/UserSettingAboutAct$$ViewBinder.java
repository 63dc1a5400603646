/*
 * Binds the logo image and version text views of a UserSettingAboutAct by id, failing if either is
 * absent, and nulls both fields in unbind.
 */
package cn.wk.apps.act.user.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class UserSettingAboutAct$$ViewBinder<T extends UserSettingAboutAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_logo, "field 'img_logo'");
    target.img_logo = finder.castView(view, R.id.imageView_logo, "field 'img_logo'");
    view = finder.findRequiredView(source, R.id.textView_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.textView_version, "field 'tv_version'");
  }

  @Override public void unbind(T target) {
    target.img_logo = null;
    target.tv_version = null;
  }
}
