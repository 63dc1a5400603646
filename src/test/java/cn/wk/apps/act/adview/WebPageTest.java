/*
 * Checks the web screens against the stub server's pages. It covers WKWebAct and its share popup,
 * WKWebViewAct's back and forward buttons and its header for other sources, WKWebForJSAct's
 * bundled page and JavaScript bridge, and the third-party sign-in settings screen. Robolectric's
 * WebView shadow records loaded URLs, history and navigation calls, so the tests read those
 * instead of rendering.
 */
package cn.wk.apps.act.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.setting.UserSettingOAuthAct;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.WKWebAct;
import cn.wk.libs4a.view.WKWebForJSAct;
import cn.wk.libs4a.view.WKWebViewAct;

import java.io.InputStream;

import org.junit.Test;

/** The web page screens, sharing from them, third-party sign-in. */
public class WebPageTest extends AppTest {

    /**
     * URL of a static page the stub server serves under web/pages/.
     */
    private static String page(String code) {
        return server.baseUrl() + "web/pages/" + code;
    }

    @Test
    public void theWebPageSharesFromItsHeaderOntoTheShareService() {
        Intent intent = new Intent(IApplication.self, WKWebAct.class).putExtra("url", page("serve_fee")).putExtra("title", "收费说明");
        WKWebAct act = start(WKWebAct.class, intent);
        assertEquals(page("serve_fee"), shadowOf((WebView) act.findViewById(R.id.ad_webview)).getLastLoadedUrl());

        // The header's right image opens the share popup; tapping WeChat in it dismisses the
        // popup.
        act.findViewById(R.id.head_right_img).performClick();
        PopupWindow share = shadowOf(IApplication.self).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.weixin).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void theOtherWebPagesLoadAndTheirControlsAct() throws Exception {
        Intent intent = new Intent(IApplication.self, WKWebViewAct.class).putExtra("isFrom", "weibo").putExtra("url", page("serve_fee"));
        WKWebViewAct weibo = start(WKWebViewAct.class, intent);
        WebView content = weibo.findViewById(R.id.content);
        assertEquals(page("serve_fee"), shadowOf(content).getLastLoadedUrl());
        // Two history entries give the back button a page to return to; the shadow counts each
        // goBack and goForward call the buttons make.
        shadowOf(content).pushEntryToHistory(page("serve_fee"));
        shadowOf(content).pushEntryToHistory(page("serve_verify_intro")); // a link followed
        weibo.findViewById(R.id.imageButton_back).performClick();
        weibo.findViewById(R.id.imageButton_next).performClick();
        assertEquals(1, shadowOf(content).getGoBackInvocations());
        assertEquals(1, shadowOf(content).getGoForwardInvocations());

        // With isFrom set to notice instead of weibo, the header shows the generic details title.
        intent = new Intent(IApplication.self, WKWebViewAct.class).putExtra("isFrom", "notice").putExtra("url", page("serve_fee"));
        WKWebViewAct other = start(WKWebViewAct.class, intent);
        assertEquals("详情", ((WKHeader) other.findViewById(R.id.header)).title.getText().toString());

        WKWebForJSAct js = start(WKWebForJSAct.class);
        WebView web = js.findViewById(R.id.ad_webview);
        // With no url extra, the JS screen loads the bundled test.html asset; its right header
        // button then calls runJSBack with fixed arguments through a javascript: URL.
        assertEquals("file:///android_asset/test.html", shadowOf(web).getLastLoadedUrl());
        js.getHeader().rightClick.performClick();
        assertEquals("javascript:runJSBack('playaudio','22')", shadowOf(web).getLastLoadedUrl());
        // A bridge object is registered under the name test, and the asset itself defines the
        // runJSBack function that the button calls.
        assertNotNull(shadowOf(web).getJavascriptInterface("test"));
        try (InputStream in = js.getAssets().open("test.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("function runJSBack"));
        }
    }

    @Test
    public void signInWithAPlatformIsNotAuthorisedAndABoundOneIsNotUnbound() {
        // Seeding a unionid in the WeChat SDK preferences makes the screen show WeChat as bound
        // and Sina as not.
        IApplication.self.getSharedPreferences("wiki_weixin_sdk_android", 0).edit().putString("unionid", "u1").commit();
        UserSettingOAuthAct act = start(UserSettingOAuthAct.class);
        TextView sina = act.findViewById(R.id.sina_o), weixin = act.findViewById(R.id.weixin_o);
        assertEquals("未绑定", sina.getText().toString());
        assertEquals("已绑定", weixin.getText().toString());

        // The Sina tap ends in an authorisation error toast and the label stays unbound; the
        // WeChat tap below fails to unbind and stays bound.
        act.findViewById(R.id.sina_oauth).performClick();
        toasted("授权出错");
        assertEquals("未绑定", sina.getText().toString());

        act.findViewById(R.id.weixin_oauth).performClick();
        toasted("取消授权失败");
        assertEquals("已绑定", weixin.getText().toString());
    }
}
