/*
 * Robolectric tests for the main tab screen, TabNewAct, run against the stub server: the unread
 * badge, the attestation gate that may open another screen on launch, the to-do order list, the
 * plan lists and plan detail, and the user page's entries. tabs() starts the screen and waits
 * until its user request has filled IApplication.self.user. attest() writes verify fields onto the
 * server's user record, so each test chooses the attestation state the gate and lists react to.
 * click() advances the looper's clock by 300 ms, so both immediate and briefly delayed posts run
 * before the next check.
 */
package cn.wk.apps.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.CompleteAttestInfoAct;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.plan.PlanInfoAct;
import cn.wk.apps.act.user.UserUpdateAct;
import cn.wk.apps.act.user.attest.User_CapitalAct;
import cn.wk.apps.act.user.finance.FinanceMainAct;
import cn.wk.apps.act.user.finance.ServiceManageAct;
import cn.wk.apps.act.user.notice.UserNoticesAct;
import cn.wk.apps.act.user.order.OrderListAct;
import cn.wk.apps.act.user.order.detail.OrderDetailAct;
import cn.wk.apps.act.user.setting.UserSafeAct;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;

import stubserver.StubServer;

public class MainTabsTest extends AppTest {

    /** Gives the user an attestation on the server, as an administrator's decision leaves it. */
    private static JsonObject attest(JsonObject user, String type, String state) {
        JsonObject v = user.getAsJsonObject("verify");
        // The verify id is the user id prefixed with 7, so a user with id 12 gets 712.
        v.addProperty("verify_id", "7" + user.get("id").getAsString());
        v.addProperty("verify_type", type);
        v.addProperty("verify_state", state);
        // Any state other than pass gets the pending label.
        v.addProperty("verify_state_name", state.equals("pass") ? "已认证" : "审核中");
        return user;
    }

    /** TabNewAct as login opens it, once its GET my/user has filled app().user. */
    private static TabNewAct tabs() {
        TabNewAct tabs = start(TabNewAct.class, new Intent(IApplication.self, TabNewAct.class));
        // Tests that log in a second user first set this field to null. That way the wait really
        // covers the new user's request, not the previous user.
        waitFor(() -> IApplication.self.user != null);
        return tabs;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Unlike a plain idle, idleFor moves the clock forward, so tasks posted with up to 300 ms
        // delay also run.
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String opened(Activity a) {
        return started(a).getComponent().getClassName();
    }

    /** A selected tab button shows its title in the app's colour. */
    private static boolean selected(Activity a, int tab) {
        return ((TextView) a.findViewById(tab).findViewById(R.id.textView_tab)).getCurrentTextColor()
                == a.getResources().getColor(R.color.color_style);
    }

    private static ListView rows(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        // The pull header and the footer count as adapter items, so a count above 2 means at least
        // one real row has loaded.
        waitFor(() -> list.getChildCount() > 1 && list.getAdapter().getCount() > 2);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheUnreadBadgeAndSendAUserWithNoAttestationToAttest() {
        JsonObject user = logIn("小陈");
        TabNewAct tabs = tabs();
        assertEquals(user.get("mobile").getAsString(), IApplication.self.user.mobile);
        // A user with no attestation is sent straight to the register-attestation screen when the
        // tabs open.
        assertEquals(RegisterAttestAct.class.getName(), opened(tabs));
        waitFor(() -> tabs.findViewById(R.id.tab_msgnum).getVisibility() == View.VISIBLE);
        // The unread count of 2 comes from the notifications the stub server seeds for a new user.
        assertEquals(2, IApplication.self.unreadMsg);
        assertTrue(selected(tabs, R.id.tabItemView01));

        // Every notice read: the next tab click (the first one asks at once) hides the badge.
        for (JsonObject n : server.table("notification"))
            if (n.get("owner_id").getAsString().equals(user.get("id").getAsString())) n.addProperty("state", "read");
        // The tab click asks the server for the unread count again. With every notice read, the
        // badge hides by becoming INVISIBLE, not GONE.
        click(tabs, R.id.tabItemView02);
        waitFor(() -> tabs.findViewById(R.id.tab_msgnum).getVisibility() == View.INVISIBLE);
        assertTrue(selected(tabs, R.id.tabItemView02) && !selected(tabs, R.id.tabItemView01));
        assertEquals(1, tabs.mViewpager.getCurrentItem());
        // The gate fires again on the tab click, so the unattested user is again sent to attest.
        assertEquals(RegisterAttestAct.class.getName(), opened(tabs));
    }

    @Test
    public void theAttestationGateAsksAPassedServeUserForServiceAndFinanceInfoOnly() {
        // A passed serve user without serve_finance_info is sent to complete the info. The user's
        // level name is passed along as an extra.
        JsonObject user = attest(logIn("小林"), "ResourceUserVerify", "pass");
        user.addProperty("serve_user_level_name", "初级服务者");
        TabNewAct tabs = tabs();
        Intent next = started(tabs);
        assertEquals(CompleteAttestInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals("初级服务者", next.getStringExtra("serve_user_level_name"));

        // Once the info is complete, or while the attestation waits, or for an investor: nothing.
        for (String[] c : new String[][] {{"ResourceUserVerify", "pass", "true"}, {"BrandUserVerify", "submit", "false"},
                {"InvestUserVerify", "pass", "false"}}) {
            // Each case logs in a new user and sets serve_finance_info as a string. The null user
            // on the next line makes tabs() wait for that user's own request.
            attest(logIn("小林"), c[0], c[1]).addProperty("serve_finance_info", c[2]);
            IApplication.self.user = null;
            TabNewAct again = tabs();
            // The second of idle lets any launch-time gate run before the user-tab click checks
            // the gate a second time.
            idle(1000);
            click(again, R.id.tabItemView04);
            // The assertion message is the verify type, so a failure names the case.
            assertNull(c[0], shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void theToDoListShowsTheOrdersToServeAndOpensOne() {
        JsonObject user = attest(logIn("小周"), "InvestUserVerify", "pass");
        TabNewAct tabs = tabs();
        ListView list = rows(tabs, R.id.listview1);
        // Three orders plus the pull header and the footer make five items.
        assertEquals(3 + 2, list.getAdapter().getCount()); // the pull header and the footer around 3 orders
        assertEquals(0, list.getChildAt(0).getHeight()); // the pull header hides while the list is idle
        View first = list.getChildAt(1);
        assertEquals("与张明交流融资计划", ((TextView) first.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("2026-12-20 14:00", ((TextView) first.findViewById(R.id.textView_start_time)).getText().toString());

        first.performClick();
        Intent detail = started(tabs);
        assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
        // The order id travels as a string extra, and the server row it names must belong to this
        // serve user.
        JsonObject order = server.find("order", detail.getStringExtra("id"));
        assertEquals(user.get("id").getAsString(), order.get("serve_user_id").getAsString());
        assertEquals("SO0001", order.get("order_no").getAsString());
    }

    @Test
    public void anEmptyToDoListShowsItsEmptyPicture() {
        JsonObject user = attest(logIn("小吴"), "InvestUserVerify", "pass");
        // All of this user's orders are removed before the tabs start, so the list loads empty.
        server.table("order").removeIf(o -> o.get("serve_user_id").getAsString().equals(user.get("id").getAsString()));
        TabNewAct tabs = tabs();
        PullToRefreshListView list = tabs.findViewById(R.id.listview1);
        waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).getVisibility() == View.VISIBLE);
        // With no orders, the adapter holds only the header and the footer. Child 1 is the visible
        // empty picture.
        assertEquals(2, list.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void anInvestorSeesThePlansMarksOneTwiceAndViewsItsContact() {
        JsonObject user = attest(logIn("小郑"), "InvestUserVerify", "pass");
        String me = user.get("id").getAsString();
        TabNewAct tabs = tabs();
        click(tabs, R.id.tabItemView02);
        // The interested list is opened first, while it is still empty, and the test then returns
        // to the full list.
        click(tabs, R.id.radioButton2); // the interested plans: none yet
        PullToRefreshListView liked = tabs.findViewById(R.id.wk_pull_refresh_list);
        waitFor(() -> liked.getVisibility() == View.VISIBLE && liked.getChildAt(1).getVisibility() == View.VISIBLE);
        click(tabs, R.id.radioButton1);

        ListView list = rows(tabs, R.id.wk_pull_refresh_list);
        // All 12 plans arrive on a single page, plus the header and the footer. linear2, the
        // no-plans panel, stays hidden.
        assertEquals(12 + 2, list.getAdapter().getCount()); // every plan once, on one page
        assertEquals(View.GONE, tabs.findViewById(R.id.linear2).getVisibility());
        View first = list.getChildAt(1);
        assertEquals("智能家居控制系统", ((TextView) first.findViewById(R.id.textView_plan_name)).getText().toString());
        // Each field is followed by two spaces, so the joined text ends with them.
        assertEquals("智能硬件  物联网  ", ((TextView) first.findViewById(R.id.textView_plan_fields)).getText().toString());
        // Position 1 is the first plan, because the pull header occupies position 0.
        list.performItemClick(first, 1, first.getId());
        Intent next = started(tabs);
        assertEquals(PlanInfoAct.class.getName(), next.getComponent().getClassName());
        // The plan id is an int extra; it is converted to a string to look the plan up on the
        // server.
        String id = String.valueOf(next.getIntExtra("id", 0));
        JsonObject plan = server.find("plan", id);

        PlanInfoAct info = start(PlanInfoAct.class, next);
        waitFor(() -> text(info, R.id.textView_name).equals("智能家居控制系统"));
        assertEquals(2, ((GridView) info.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("北京", text(info, R.id.textView_plan_city));
        assertEquals(1, ((LinearLayout) info.findViewById(R.id.planinfo_filelinear)).getChildCount());
        assertEquals("标记感兴趣", text(info, R.id.textView_sign));

        // Each click toggles the mark on the server. The user's id appears in interest_user_ids as
        // a quoted string and is then removed again.
        click(info, R.id.textView_sign);
        waitFor(() -> text(info, R.id.textView_sign).equals("取消感兴趣"));
        assertTrue(plan.getAsJsonArray("interest_user_ids").toString().contains("\"" + me + "\""));
        click(info, R.id.textView_sign);
        waitFor(() -> text(info, R.id.textView_sign).equals("标为感兴趣"));
        assertFalse(plan.getAsJsonArray("interest_user_ids").toString().contains("\"" + me + "\""));

        click(info, R.id.textView_contact);
        // The contact line is filled in only after the click.
        waitFor(() -> text(info, R.id.textView_contact).equals("张明 13800000000"));
        PlanInfoAct again = start(PlanInfoAct.class, next);
        // A freshly started detail screen shows the contact at once, so the revealed contact
        // persists across screens.
        waitFor(() -> text(again, R.id.textView_contact).equals("张明 13800000000"));
    }

    @Test
    public void theInterestedListShowsAMarkedPlanAndAnotherServeUserSeesNoPlans() {
        JsonObject investor = attest(logIn("小何"), "InvestUserVerify", "pass");
        // The fourth seeded plan is marked interesting to the investor directly on the server.
        JsonObject plan = server.table("plan").get(3);
        plan.add("interest_user_ids", new com.google.gson.JsonArray());
        plan.getAsJsonArray("interest_user_ids").add(investor.get("id").getAsString());
        TabNewAct tabs = tabs();
        click(tabs, R.id.tabItemView02);
        click(tabs, R.id.radioButton2);
        ListView list = rows(tabs, R.id.wk_pull_refresh_list);
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertEquals(plan.get("name").getAsString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.textView_plan_name)).getText().toString());

        // A passed brand user with finance info complete opens no gate screen. In both radio tabs,
        // the empty panel linear2 shows and the plan list stays hidden.
        attest(logIn("小冯"), "BrandUserVerify", "pass").addProperty("serve_finance_info", "true");
        IApplication.self.user = null;
        TabNewAct other = tabs();
        click(other, R.id.tabItemView02);
        for (int radio : new int[] {R.id.radioButton2, R.id.radioButton1}) {
            click(other, radio);
            waitFor(() -> other.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, other.findViewById(R.id.wk_pull_refresh_list).getVisibility());
        }
    }

    @Test
    public void theUserPageShowsTheUserAndOpensEachEntry() {
        JsonObject user = attest(logIn("小赵"), "InvestUserVerify", "pass");
        TabNewAct tabs = tabs();
        click(tabs, R.id.tabItemView04);
        // The user page is reached through the fourth tab button, yet it sits at pager index 2.
        assertEquals(2, tabs.mViewpager.getCurrentItem());
        waitFor(() -> text(tabs, R.id.center_name).equals("小赵"));
        assertEquals("已认证", text(tabs, R.id.btn_shiming1));
        assertEquals("2", text(tabs, R.id.msg_num));

        // Each entry pairs a button id with the activity it must open. opened() consumes each
        // start, so every loop pass checks only its own click.
        Object[][] entries = {{R.id.btn_shiming, User_CapitalAct.class}, {R.id.btn_tongzhi, UserNoticesAct.class},
                {R.id.btn_dingdan, OrderListAct.class}, {R.id.user_update, UserUpdateAct.class},
                {R.id.btn_xiugai, UserSafeAct.class}, {R.id.btn_genghuan, UserSettingAct.class},
                {R.id.button_manager, ServiceManageAct.class}, {R.id.button_withdraw, FinanceMainAct.class}};
        for (Object[] e : entries) {
            click(tabs, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), opened(tabs));
        }
        ((WKHeader) tabs.findViewById(R.id.header)).rightClick.performClick();
        assertEquals(UserSettingAct.class.getName(), opened(tabs));
        // These two buttons switch the pager without starting anything: one to the plans page (1),
        // the other to the to-do page (0).
        click(tabs, R.id.btn_jihuashu);
        assertEquals(1, tabs.mViewpager.getCurrentItem());
        click(tabs, R.id.btn_yuyue);
        assertEquals(0, tabs.mViewpager.getCurrentItem());
    }

    @Test
    public void aNewAvatarPickedOnTheUserPageIsUploadedAndSaved() throws Exception {
        JsonObject user = attest(logIn("小钱"), "InvestUserVerify", "pass");
        TabNewAct tabs = tabs();
        click(tabs, R.id.tabItemView04);
        click(tabs, R.id.center_img);
        pickPhoto(tabs);
        // The upload and the profile save run in the background. avatar_id is filled once both are
        // done, and the nickname is left as it was.
        waitFor(() -> !user.get("avatar_id").getAsString().isEmpty());
        StubServer.Photo photo = server.photos.get(user.get("avatar_id").getAsString());
        assertEquals("AvatarPhoto", photo.type());
        assertEquals(photo.url(), user.get("avatar").getAsString());
        assertEquals("小钱", user.get("nickname").getAsString());
        // The avatar shown by the app is refreshed from the server after the save, so the in-app
        // user's avatar ends up equal to the photo's URL.
        waitFor(() -> photo.url().equals(IApplication.self.user.avatar));
    }
}
