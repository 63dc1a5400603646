/*
 * Checks the launch screen against the stub server: the advert it downloads and remembers, the
 * login panel it shows next, the update dialog that a higher server version brings, and the jump
 * to the tabs when a login is already stored. Every test starts SplashAct through launch(), which
 * names the same component the launcher would.
 */
package cn.wk.apps.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.LoginAct;
import cn.wk.apps.tab.TabNewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActTest extends AppTest {

    /**
     * Resolves the package's MAIN/LAUNCHER activity through the package manager and starts
     * SplashAct with an Intent naming that class, as a home-screen tap would; setup() runs create,
     * start and resume.
     */
    private SplashAct launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("cn.telravio.appserver");
        Intent launcher = new Intent().setClassName(IApplication.self,
                IApplication.self.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        ActivityController<SplashAct> controller = Robolectric.buildActivity(SplashAct.class, launcher).setup();
        return controller.get();
    }

    @Test
    public void showsTheServersAdvertThenTheLoginPanel() {
        SplashAct splash = launch();
        ImageView ad = splash.findViewById(R.id.img_ad);
        waitFor(() -> ad.getDrawable() != null);
        // The advert's URL is also saved in the app's preferences under loading_img.
        assertEquals(server.baseUrl() + "images/splash.png", IApplication.self.sp.getString("loading_img"));

        View panel = splash.findViewById(R.id.framelayout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.ad_linear).getVisibility());
        // No dialog here shows that the seeded version does not trigger the update prompt.
        assertNull(ShadowDialog.getLatestDialog());

        splash.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerBringsUpTheUpdateDialog() {
        // Raises the seeded version_no to 1.0.1; the finally block puts back 1.0.0 even if the
        // dialog never shows, so later tests see the seed unchanged.
        server.seed.getAsJsonObject("version").addProperty("version_no", "1.0.1");
        try {
            SplashAct splash = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
        } finally {
            server.seed.getAsJsonObject("version").addProperty("version_no", "1.0.0");
        }
    }

    @Test
    public void aStoredLoginGoesStraightToTheTabs() {
        // With a login stored before launch, the splash skips the panel, starts TabNewAct and
        // finishes.
        IApplication.self.setLoginBean("{\"status\":0,\"message\":\"\",\"data\":"
                + "{\"mobile\":\"13800000000\",\"auth_token\":\"t\",\"nickname\":\"n\"}}");
        SplashAct splash = launch();
        // The wait uses peek, which leaves the Intent queued so getNextStartedActivity below can
        // still read it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(TabNewAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
