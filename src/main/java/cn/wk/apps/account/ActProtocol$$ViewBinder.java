/*
 * Looks up the WebView with id web in the source and assigns it to ActProtocol's web field; unbind
 * sets it back to null.
 */
package cn.wk.apps.account;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class ActProtocol$$ViewBinder<T extends ActProtocol> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.web = finder.castView(view, R.id.web, "field 'web'");
  }

  @Override public void unbind(T target) {
    target.web = null;
  }
}
