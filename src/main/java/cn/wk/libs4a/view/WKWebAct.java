/*
 * An in-app browser activity that loads the "url" extra in a WebView with JavaScript, zoom, wide
 * viewport and no cache, and shows the "title" extra in the header. The header has share and close
 * buttons. close_btn also serves as a flag: the WebViewClient makes it visible on the first
 * navigation the page triggers. While it is gone the back button finishes the activity, and once
 * it is visible the back button steps back through the WebView's history.
 */
package cn.wk.libs4a.view;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

// 域名webview
public class WKWebAct extends WKBaseActivity {

	WebView webView;
	private String url = "";
	private String title = "";
	public static Share share;

	@Override
	public int getLayoutId() {
		return R.layout.wk_act_webview;
	}

	@Override
	public void initLayoutView() {
		((ImageView) this.findViewById(R.id.head_right_img))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Any failure while sharing is caught and ignored, and the page stays
							// as it is.
							app().shareFenxiang(activity, title, url);
						} catch (Exception e) {
						}
					}
				});
		final TextView close_btn = (TextView) this.findViewById(R.id.close_btn);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageButton) this.findViewById(R.id.head_left_img))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (close_btn.getVisibility() == View.GONE) {
							finish();
						} else {
							webView.goBack();
						}
					}
				});
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) this.findViewById(R.id.head_center_title))
					.setText(title);
		}
		webView = (WebView) super.findViewById(R.id.ad_webview);
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				close_btn.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.canGoBack();
		webView.loadUrl(url.startsWith("http") ? url : "http://" + url);
	}

	public interface Share {
		public void share(String title, String url, String img);
	}
}
