/*
 * Checks the older tab host TabAct and its user tab TabUserAct for a logged-in user. The first
 * test follows the current tab tag and the highlighted label as tabs switch, and waits for the
 * unread badge to match the user's unread notices on the server. It then starts the user tab
 * itself from the host's content intent and checks where its buttons lead. The second test starts
 * the user tab with the network off and checks that the login survives with no re-login toast.
 */
package cn.wk.apps.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.TabAct;
import cn.wk.apps.act.home.HomeAct;
import cn.wk.apps.act.user.notice.UserNoticesAct;
import cn.wk.apps.act.user.order.OrderListAct;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older tab host TabAct and its user tab TabUserAct (Robolectric's TabHost starts no tab activity: the test does). */
public class OlderTabTest extends AppTest {

    @Test
    public void theOlderTabHostSwitchesToTheUserTabAndItsLinksWork() {
        JsonObject me = logIn("老标签");
        TabAct tabs = start(TabAct.class);
        TabHost host = tabs.getTabHost();
        // A label drawn in this colour marks the selected tab.
        int selected = tabs.getResources().getColor(R.color.color_style);
        assertEquals("TabShiXiangAct", host.getCurrentTabTag());
        assertEquals(selected, ((TextView) tabs.findViewById(R.id.tab_txt_1)).getCurrentTextColor());
        // content() reads the tab's intent from its spec, because the host never starts the tab's
        // activity.
        assertEquals(HomeAct.class.getName(), content(host, "TabShiXiangAct").getComponent().getClassName());

        tabs.findViewById(R.id.tab_rb_2).performClick();
        assertEquals("TabUserAct", host.getCurrentTabTag());
        assertEquals(selected, ((TextView) tabs.findViewById(R.id.tab_txt_5)).getCurrentTextColor());
        // The unread badge: the seed's unread notices of a new user.
        long unread = server.table("notification").stream().filter(n -> n.get("owner_id").equals(me.get("id"))
                && n.get("state").getAsString().equals("unread")).count();
        waitFor(() -> ((TextView) tabs.findViewById(R.id.tab_msgnum)).getText().toString().equals(unread + ""));
        // A zero count hides the badge as INVISIBLE instead of showing 0.
        assertEquals(unread == 0 ? View.INVISIBLE : View.VISIBLE, tabs.findViewById(R.id.tab_msgnum).getVisibility());

        // The user tab is started by hand with the intent from the host's TabUserAct spec.
        TabUserAct user = start(TabUserAct.class, content(host, "TabUserAct"));
        waitFor(() -> ((TextView) user.findViewById(R.id.center_name)).getText().toString().equals("老标签"));
        ((WKHeader) user.findViewById(R.id.header)).rightClick.performClick();
        // Each button is checked by the intent it launched, which started(user) returns; none of
        // the target screens is started.
        assertEquals(UserSettingAct.class.getName(), started(user).getComponent().getClassName());
        user.findViewById(R.id.btn_tongzhi).performClick();
        assertEquals(UserNoticesAct.class.getName(), started(user).getComponent().getClassName());
        user.findViewById(R.id.btn_dingdan).performClick();
        assertEquals(OrderListAct.class.getName(), started(user).getComponent().getClassName());
        // "计划书" and "预约" switch the host's tab.
        user.findViewById(R.id.btn_jihuashu).performClick();
        // These two buttons change the current tab of the host started above instead of launching
        // a screen, and the first label is highlighted again.
        assertEquals("TabPlanAct", host.getCurrentTabTag());
        user.findViewById(R.id.btn_yuyue).performClick();
        assertEquals("TabShiXiangAct", host.getCurrentTabTag());
        assertEquals(selected, ((TextView) tabs.findViewById(R.id.tab_txt_1)).getCurrentTextColor());
    }

    @Test
    public void theUserTabKeepsTheLoginWhenItsRequestFails() {
        logIn("老断网");
        // With the user request failing offline, the stored login must stay and no request to log
        // in again is shown.
        offline(() -> start(TabUserAct.class));
        assertNotNull(IApplication.self.getLoginBean());
        assertFalse(ShadowToast.showedToast("请重新登录"));
    }

    private static Intent content(TabHost host, String tag) {
        // The shadow of the TabHost gives the spec by tag, and the spec's shadow gives its content
        // intent.
        return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
    }
}
