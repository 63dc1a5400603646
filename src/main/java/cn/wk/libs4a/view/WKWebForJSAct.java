/*
 * Shows a bundled asset page in a WebView with JavaScript on and sets up calls in both directions.
 * The activity registers itself as the page's "test" object, so page scripts can call
 * startFunction and runJS. Java calls into the page by loading "javascript:" URLs, either from the
 * header click or through runJSBack. The bridge methods are not called on the UI thread, so every
 * view change they make is posted to it first.
 */
package cn.wk.libs4a.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

/**
 * 展示直接网页
 * Activity
 */
public class WKWebForJSAct extends WKBaseActivity {

	WebView webView;
	private String url = "";
	private TextView msgView = null;
	/**
	 * Created while the activity is built on the main thread, so anything posted to it runs there,
	 * where the WebView must be used.
	 */
	private Handler handler = new Handler();
	
	@Override
	public int getLayoutId() {
		// 加载layout
		return R.layout.wk_act_web_for_js;
	}
	@SuppressLint("JavascriptInterface")
	@Override
	public void initLayoutView() {
		// 初始化layout 
		url = getIntent().getStringExtra("url");
		msgView =(TextView)findViewById(R.id.msg);
		webView = (WebView) super.findViewById(R.id.ad_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every navigation inside this
				// WebView instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String which = "playaudio";
				// Calls the page's runJSBack function with the fixed arguments "playaudio" and
				// "22".
				webView.loadUrl("javascript:runJSBack('"+which+"','22')");
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);//启用JS
		webView.loadUrl("file:///android_asset/test.html");//加载url
		webView.addJavascriptInterface(this, "test");//加载值，参数1：为当前类，参数2：js调用方法的别名
		
		// 创建但未绑定到任何控件
		new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//调用JavaScript中的javacalljs()函数，无参
				webView.loadUrl("javascript:javacalljs()");
				
				//调用JavaScript中的javacalljswithargs()函数，带一个参数
				webView.loadUrl("javascript:javacalljswithargs('hello world')");
			}
		};
	}

	//js调用的java函数
	@JavascriptInterface
	public void startFunction(){
		Toast.makeText(this, "js调用了java函数", Toast.LENGTH_SHORT).show();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Appends to the existing text, so each call from the page adds one more line.
				msgView.setText(msgView.getText()+"\njs调用了java函数");
			}
		});
	}
	//js调用的java函数，传递参数
	@JavascriptInterface
	public void startFunction(final String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				msgView.setText(msgView.getText()+"\njs调用了java函数传递参数："+str);
			}
		});
	}
	
	/**
	 * js调用的java方法，1秒后回调runJSBack，参数未使用
	 * @param type	js事件类型
	 */
	@JavascriptInterface
	public void runJS(String type, String id, String url, String img,
			String info,int count,int time) {
		// Ignores all its arguments and calls runJSBack("", "args") after 1000 ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				runJSBack("","args");
			}
		}, 1000L);
	}
	
	/**
	 * 调用js中的方法
	 * @param type js中传进的参数
	 * @param args	js中传进的参数
	 */
	@JavascriptInterface
	public void runJSBack(final String type,final String args) {
		// Posted because the WebView may only be driven from the UI thread, and this method can
		// also be reached from page script.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Both values are escaped before they are placed between single quotes, so a quote
				// in the input cannot end the JS string early.
				webView.loadUrl("javascript:runJSBack('"+escapeJs(type)+"','"+escapeJs(args)+"')");
			}
		});
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
