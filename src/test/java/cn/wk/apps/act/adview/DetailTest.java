/*
 * Drives the splash advert's targets and the detail screens against the stub server's seed and
 * tables. tapSplashAdvert moves the wanted advert to the front of the seed, taps it on a fresh
 * SplashAct and returns the Intent that was started. open instead starts a detail screen directly,
 * with the url and id extras such a tap carries. Tests wait for the screen's requests to land, tap
 * its header or booking button, and read the server's follow and order tables through records to
 * check what was written.
 */
package cn.wk.apps.act.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.SplashAct;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.WKWebAct;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The splash advert's targets and the detail pages: follow, booking, payment. */
public class DetailTest extends AppTest {

    /** The Intent that tapping the splash advert starts while the seed's advert id comes first. */
    private static Intent tapSplashAdvert(String advertId) {
        // The seed array is edited in place, so a deep copy is kept for the finally block to
        // restore.
        JsonArray adverts = server.seed.getAsJsonArray("adverts");
        JsonArray saved = adverts.deepCopy();
        for (int i = 0; i < adverts.size(); i++)
            if (adverts.get(i).getAsJsonObject().get("id").getAsString().equals(advertId)) adverts.set(0, adverts.get(i).deepCopy());
        try {
            SplashAct splash = start(SplashAct.class);
            ImageView ad = splash.findViewById(R.id.img_ad);
            // Waits until the advert image has a click listener, since a tap before that starts
            // nothing.
            waitFor(ad::hasOnClickListeners);
            while (shadowOf(IApplication.self).getNextStartedActivity() != null) ;
            ad.performClick();
            return shadowOf(IApplication.self).getNextStartedActivity();
        } finally {
            // add replaces the adverts member with the saved copy, undoing the reorder even when
            // the tap or wait fails.
            server.seed.add("adverts", saved);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, String target) {
        // The id extra is the last path segment of target: for web/stars/1 the url is the base URL
        // plus that path and the id is 1.
        Intent intent = new Intent(IApplication.self, cls).putExtra("url", server.baseUrl() + target)
                .putExtra("id", target.substring(target.lastIndexOf('/') + 1));
        return start(cls, intent);
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static List<JsonObject> records(String model, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        // Linear scan of a stub-server table, keeping rows whose key matches value as a string;
        // returns an empty list when none match.
        for (JsonObject r : server.table(model)) if (r.get(key).getAsString().equals(value)) found.add(r);
        return found;
    }

    @Test
    public void theSplashAdvertOpensTheScreenItsTargetNames() {
        // Each pair is an advert id and the screen class its tap should open; the web page, the
        // four detail kinds and the organisation page are all covered.
        String[][] cases = {{"3", WKWebAct.class.getName()}, {"4", ActDakaDetail.class.getName()},
                {"5", ActJointBrandDetail.class.getName()}, {"6", ActJointInvestDetail.class.getName()},
                {"7", ActJointResourceDetail.class.getName()}, {"8", ActJointInvestOrganize.class.getName()}};
        for (String[] c : cases) {
            Intent opened = tapSplashAdvert(c[0]);
            assertEquals(c[1], opened.getComponent().getClassName());
            String url = opened.getStringExtra("url");
            // Every target URL lies under web/, and the id extra equals its last segment, the same
            // rule open() follows.
            assertTrue(url, url.startsWith(server.baseUrl() + "web/"));
            assertEquals(url.substring(url.lastIndexOf('/') + 1), opened.getStringExtra("id"));
        }
        // Advert 3 is started for real to check that the web screen takes the page's title and
        // loads the fee page into its web view.
        WKWebAct web = start(WKWebAct.class, tapSplashAdvert("3"));
        assertEquals("收费说明", ((TextView) web.findViewById(R.id.head_center_title)).getText().toString());
        assertEquals(server.baseUrl() + "web/pages/serve_fee", loaded(web.findViewById(R.id.ad_webview)));
    }

    /** The first investor row of the organisation's list, once there is one. */
    private static View investorRow(ListView list) {
        // Returns the first laid-out child that contains click_view, or null while no investor row
        // is on screen yet.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.click_view) != null) return list.getChildAt(i).findViewById(R.id.click_view);
        return null;
    }

    @Test
    public void theInvestOrganisationShowsItselfAndItsInvestorsAndOpensOne() {
        ActJointInvestOrganize page = start(ActJointInvestOrganize.class, tapSplashAdvert("8"));
        TextView name = page.findViewById(R.id.textView_name);
        waitFor(() -> "晨星资本".equals(name.getText().toString()));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.wk_pull_refresh_list)).getRefreshableView();
        waitFor(() -> investorRow(list) != null);
        View row = investorRow(list);
        assertEquals("陈刚", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("合伙人", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Tapping the investor row starts ActJointInvestDetail with that investor's id, 1.
        row.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ActJointInvestDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
    }

    @Test
    public void theDetailPageLoadsAndFollowsAndUnfollowsFromItsHeader() {
        JsonObject me = logIn("关注者");
        ActDakaDetail page = open(ActDakaDetail.class, "web/stars/1");
        WKHeader header = page.getHeader();
        // The header shows the unfollowed label first; the page counts as ready only once the web
        // view has loaded the URL and the detail bean has arrived.
        waitFor(() -> "关注".equals(header.rightTxt.getText().toString()));
        waitFor(() -> (server.baseUrl() + "web/stars/1").equals(loaded(page.web)) && page.resultDetailBean != null);
        assertEquals("大咖详情", header.title.getText().toString());
        assertEquals("预约", page.tv_yuyue.getText().toString());
        assertTrue(page.tv_yuyue.isClickable());

        // One tap writes exactly one follow record owned by this user, of type Star for target 1,
        // and switches the label.
        header.rightClick.performClick();
        waitFor(() -> "已关注".equals(header.rightTxt.getText().toString()));
        assertEquals(1, records("follow", "owner_id", me.get("id").getAsString()).size());
        JsonObject follow = records("follow", "owner_id", me.get("id").getAsString()).get(0);
        assertEquals("Star", follow.get("type").getAsString());
        assertEquals("1", follow.get("target_id").getAsString());

        // Opened again, the page shows the follow the server holds; a tap takes it back.
        ActDakaDetail again = open(ActDakaDetail.class, "web/stars/1");
        // The second instance reads the follow back from the server; its tap deletes the record,
        // leaving this owner none.
        waitFor(() -> "已关注".equals(again.getHeader().rightTxt.getText().toString()));
        again.getHeader().rightClick.performClick();
        waitFor(() -> "关注".equals(again.getHeader().rightTxt.getText().toString()));
        assertTrue(records("follow", "owner_id", me.get("id").getAsString()).isEmpty());
    }

    @Test
    public void eachKindOfDetailLoadsItsRecordsPage() {
        logIn("访客");
        // Brand and invest details each load their own URL into the web view once their detail
        // bean arrives; the brand page offers booking.
        ActJointBrandDetail brand = open(ActJointBrandDetail.class, "web/brand_users/1");
        waitFor(() -> brand.resultDetailBean != null);
        assertEquals(server.baseUrl() + "web/brand_users/1", loaded(brand.web));
        assertEquals("预约", brand.tv_yuyue.getText().toString());
        ActJointInvestDetail invest = open(ActJointInvestDetail.class, "web/invest_users/1");
        waitFor(() -> invest.resultDetailBean != null);
        assertEquals(server.baseUrl() + "web/invest_users/1", loaded(invest.web));
    }

    @Test
    public void aServiceClosedForBookingShowsItsStateAndTakesNoTap() {
        logIn("访客");
        // The seeded resource service is closed to booking, so the button shows the paused label
        // and is not clickable.
        ActJointResourceDetail page = open(ActJointResourceDetail.class, "web/resource_users/1");
        waitFor(() -> page.resultDetailBean != null);
        assertEquals("暂停预约", page.tv_yuyue.getText().toString());
        assertFalse(page.tv_yuyue.isClickable());
        assertEquals(server.baseUrl() + "web/resource_users/1", loaded(page.web));
    }

    @Test
    public void bookingCreatesAnOrderThatStaysUnpaidWhenThePaymentAnswersUnpaid() throws Exception {
        JsonObject me = logIn("预约人");
        ActDakaDetail page = open(ActDakaDetail.class, "web/stars/1");
        waitFor(() -> page.resultDetailBean != null);
        // Tapping the booking button opens the payment dialog, showing the service title and the
        // 99 price on the Alipay row.
        page.tv_yuyue.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("创业咨询", ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        TextView ali = dialog.findViewById(R.id.textView_pay_ali);
        assertEquals("￥99元，支付宝支付", ali.getText().toString());

        // The Alipay tap creates an unpaid alipay order for service 1; the payment reports failure
        // by toast and the dialog stays showing.
        ali.performClick();
        toasted("支付失败");
        List<JsonObject> orders = records("order", "user_id", me.get("id").getAsString());
        assertEquals(1, orders.size());
        assertEquals("alipay", orders.get(0).get("pay_type").getAsString());
        assertEquals("unpaid", orders.get(0).get("pay_state").getAsString());
        assertEquals("1", orders.get(0).get("service_id").getAsString());
        assertTrue(dialog.isShowing());

        // WeChat: the order is made, the dialog closes, nothing is paid.
        dialog.findViewById(R.id.textView_pay_wx).performClick();
        // The WeChat tap adds a second order; get(1) below takes it to be the later of the two,
        // which relies on the table keeping insertion order.
        waitFor(() -> records("order", "user_id", me.get("id").getAsString()).size() == 2);
        waitFor(() -> !dialog.isShowing());
        JsonObject wx = records("order", "user_id", me.get("id").getAsString()).get(1);
        assertEquals("wechat", wx.get("pay_type").getAsString());
        assertEquals("unpaid", wx.get("pay_state").getAsString());
    }
}
