/*
 * Shows a web page from the intent's "url" extra in a zoomable WebView, with image buttons for
 * back, forward and reload. initLayoutView reads the extras first, then findView binds the views,
 * and only then does setData configure and load the WebView, which needs those views. While a page
 * loads, a progress dialog stays on screen until the page finishes.
 */
package cn.wk.libs4a.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

import java.util.List;

public class WKWebViewAct extends WKBaseActivity implements View.OnClickListener {

	WebView webView;
	String url = "";
	boolean isListUrlModel = false;
	String title_name = null;
	String cookieStr = "";
	private ImageView backButton, nextButton, refreshButton;

	@Override
	public int getLayoutId() {
		// 加载layout
		return R.layout.wk_act_web_weibo;
	}

	@Override
	public void initLayoutView() {
		// 初始化layout 
		WKHeader header = (WKHeader) findViewById(R.id.header);
		// If there are no extras or no "isFrom" key, equals throws a NullPointerException, which
		// is caught here. The url then stays "", and setData loads nothing.
		try {
			Intent in = getIntent();
			if (in.getExtras().getString("isFrom").equals("weibo")) {
				url = in.getExtras().getString("url");
			}else {
				// Only callers that are not "weibo" get the fixed title. Both branches read the
				// same "url" extra.
				header.setTitle("详情");
				url = in.getExtras().getString("url");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Must come before setData, because setData uses webView.
		findView();
		setData();
	}

	public void setData() {
		try {
			// The cookie sync singleton is created before the WebView is used. Any failure is
			// printed and ignored.
			CookieSyncManager.createInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			webView.setFocusable(true);
			webView.requestFocus();
			// Passing true also clears the disk cache, so each visit fetches the page again.
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			WebSettings settings = webView.getSettings();

			// The page lays out at its own viewport width and is then zoomed out to fit the
			// screen.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			// With an empty url, no page is loaded and no client is set, so no progress dialog
			// appears.
			if (!url.equals("")) {

				webView.loadUrl(url);
				WebViewClient wc = new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						WKProgressDlg.showDialog(ctx, "");
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Every onPageStarted is paired with this stop. refreshButtons has an
						// empty body.
						WKProgressDlg.stopDialog();
						refreshButtons();
					}

					@Override
					public void doUpdateVisitedHistory(WebView view, String url,
							boolean isReload) {
						super.doUpdateVisitedHistory(view, url, isReload);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// The default returns false, so the WebView loads the link itself.
						return super.shouldOverrideUrlLoading(view, url);
					}

				};
				webView.setWebViewClient(wc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goAppStore(String packageName) {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
		intentM.setData(Uri.parse("market://details?id=" + packageName));
		intentM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final List<ResolveInfo> list = getPackageManager()
				.queryIntentActivities(intentM,
						PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && list.size() > 0) {
			ctx.startActivity(intentM);
		} else
			WKApplication.showMsg("您的手机上安装应用市场，请手动下载！");
	}

	void findView() {
		webView = (WebView) findViewById(R.id.content);
		backButton = (ImageView) findViewById(R.id.imageButton_back);
		nextButton = (ImageView) findViewById(R.id.imageButton_next);
		refreshButton = (ImageView) findViewById(R.id.imageButton_refresh);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	public void refreshButtons() {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. goBack and goForward do nothing when there is no history in that
		// direction.
		int id = v.getId();
		if (id == R.id.imageButton_back) {
			webView.goBack();

		} else if (id == R.id.imageButton_next) {
			webView.goForward();
		} else if (id == R.id.imageButton_refresh) {
			webView.reload();
		}
	}
}
