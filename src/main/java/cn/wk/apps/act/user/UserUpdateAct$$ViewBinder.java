/*
 * Butter Knife binder for UserUpdateAct: bind finds the four annotated views by id in source and
 * stores them in the target's fields, and unbind sets them back to null.
 */
package cn.wk.apps.act.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;
import cn.wk.libs4a.view.WKCircleImageView;

// Generated code from Butter Knife. Do not modify!
public class UserUpdateAct$$ViewBinder<T extends UserUpdateAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so every one of these views must exist in the
    // layout given as source.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    // Assigning target fields directly needs them to be non-private and in the same package.
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.et_nickname = null;
    target.et_mobile = null;
    target.et_email = null;
    target.avatar = null;
  }
}
