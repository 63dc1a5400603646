/*
 * Starts four screens the way their callers do and checks that each stays open. It then drives the
 * plan-tab screen, whose layout depends on the logged-in user's verify_type. Finally, it stores a
 * login with a token the server does not accept, which is cleared and sends the app back to
 * SplashAct. Each test sets up the login before starting a screen, so the screen opens under that
 * user.
 */
package cn.wk.apps.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.view.CapitalActivity;
import cn.wk.apps.act.home.HomeAct;
import cn.wk.apps.act.plan.TabPlansAct;
import cn.wk.apps.act.timeline.TimeLineInfoAct;
import cn.wk.apps.act.timeline.TimeLineListBean;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The older screens: HomeAct and TabPlansAct as TabAct's tabs start them, TimeLineInfoAct as
 * FragmentTimeLine's rows do, CapitalActivity as Attest_CapitalAct's twin (README: Unreached).
 */
public class OlderScreensTest extends AppTest {

    @Test
    public void eachOlderScreenOpensAsItsCallerStartsIt() {
        logIn("older");
        // TimeLineInfoAct is started with an entry under the "bean" extra, built by testBean();
        // the other three screens get an empty Intent.
        TimeLineListBean.TimeLineBean entry = new TimeLineListBean().testBean();
        // Each row pairs a screen class with the Intent to start it, so the loop casts both back
        // out of the Object array.
        Object[][] screens = {
                {HomeAct.class, new Intent()},
                {TabPlansAct.class, new Intent()},
                {TimeLineInfoAct.class, new Intent().putExtra("bean", entry)},
                {CapitalActivity.class, new Intent()},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) s[0], (Intent) s[1]);
            // The class name in the message tells which row's screen finished itself.
            assertFalse(s[0] + " finished", a.isFinishing());
        }
    }

    @Test
    public void aResourceAttestedUserSeesThePlanTabsOthersDoNot() {
        // The returned user object is kept so the test can edit its verify block before the second
        // start.
        JsonObject user = logIn("resource");
        TabPlansAct plain = start(TabPlansAct.class);
        // Without a resource attestation, the screen shows linear2 and keeps the tab pager hidden.
        waitFor(() -> plain.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plain.findViewById(R.id.lay_content_container).getVisibility());

        // Edits the user in place; the next TabPlansAct sees ResourceUserVerify and shows the tab
        // bar and pager, with the first tab selected.
        user.getAsJsonObject("verify").addProperty("verify_type", "ResourceUserVerify");
        TabPlansAct tabs = start(TabPlansAct.class);
        ViewPager pager = tabs.findViewById(R.id.lay_content_container);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.linear).getVisibility());
        assertTrue(tabs.findViewById(R.id.textView_tab1).isSelected());

        // Tapping the second tab moves the pager to index 1 and moves the selected state from tab1
        // to tab2.
        tabs.findViewById(R.id.textView_tab2).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(tabs.findViewById(R.id.textView_tab2).isSelected());
        assertFalse(tabs.findViewById(R.id.textView_tab1).isSelected());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsDroppedAndTheAppStartsAgain() {
        // Stores a login for a fresh mobile from newMobile() with the token "gone", which the stub
        // server does not hold.
        IApplication.self.setLoginBean("{\"status\":0,\"message\":\"\",\"data\":"
                + "{\"mobile\":\"" + newMobile() + "\",\"auth_token\":\"gone\",\"nickname\":\"n\"}}");
        TabPlansAct tabs = start(TabPlansAct.class);
        // The rejected token brings a toast, clears the stored login and finishes the screen, and
        // SplashAct is started on the application context.
        toasted("请重新登录");
        assertNull(IApplication.self.getLoginBean());
        assertTrue(tabs.isFinishing());
        assertEquals(SplashAct.class.getName(), shadowOf(IApplication.self)
                .getNextStartedActivity().getComponent().getClassName());
    }
}
