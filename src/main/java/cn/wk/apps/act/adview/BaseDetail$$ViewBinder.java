/*
 * Connects a BaseDetail to its layout. It looks up the WebView and the booking TextView by id and
 * casts them into the target's web and tv_yuyue fields. Taps on the TextView are forwarded to
 * target.click, and unbind drops both view references.
 */
package cn.wk.apps.act.adview;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

public class BaseDetail$$ViewBinder<T extends BaseDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'web'");
    target.web = finder.castView(view, R.id.webview, "field 'web'");
    view = finder.findRequiredView(source, R.id.textView_yuyue, "field 'tv_yuyue' and method 'click'");
    target.tv_yuyue = finder.castView(view, R.id.textView_yuyue, "field 'tv_yuyue'");
    // Debouncing ignores a further tap until the main thread has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.web = null;
    target.tv_yuyue = null;
  }
}
