/*
 * Bridges the app's JUnit 3 Robotium test cases into JUnit 4 tests run under Robolectric. run gets
 * a test case, the name of its test method and the screen the test must reach. It builds a Device
 * on the case's Instrumentation, calls setUp, invokes the method by reflection, and always tears
 * down and switches the Device off. A test passes only when no main-thread failure was recorded
 * and the Device launched the expected activity class.
 */
package cn.wk.apps.test;

import static org.junit.Assert.assertTrue;

import cn.wk.apps.AppTest;
import cn.wk.apps.act.user.UserUpdateAct;
import cn.wk.apps.act.user.finance.FinanceListAct;
import cn.wk.apps.act.user.finance.ServiceManageAct;
import cn.wk.apps.act.user.setting.UserSafeAct;
import cn.wk.apps.act.user.setting.UserSettingAct;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Runs the app's own Robotium tests (cn.wk.apps.test, JUnit 3) under Robolectric: the test thread
 * drives the app's main thread, which loops on its own, on a Device that keeps time and launches
 * the screens the app starts.
 */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = {ShadowInputInjection.class, Device.SettlingSleeper.class, Device.SettlingSolo.class}, qualifiers = "w360dp-h720dp-xxhdpi")
public class AppUiTests extends AppTest {

    private static void run(MyInstrumentationTestCase test, String method, Class<?> screen) throws Throwable {
        // Made before setUp, so its clock and main-thread tick already run while setUp starts the
        // first screen.
        Device device = new Device(test.getInstrumentation());
        test.setUp();
        try {
            test.getClass().getMethod(method).invoke(test);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so JUnit reports the test case's own assertion error
            // or exception.
            throw e.getCause();
        } finally {
            test.tearDown();
            device.off();
        }
        // Failures caught by the Device's main-thread tick surface only when the test method
        // itself returned without throwing.
        if (device.failure != null) throw device.failure;
        assertTrue("the test reached " + screen.getSimpleName(), device.launched.contains(screen));
    }

    @Test
    public void userInfoUpdate() throws Throwable {
        run(new TestUserInfoUpdate(), "testUdpateUserName", UserUpdateAct.class);
    }

    @Test
    public void userSetting() throws Throwable {
        run(new TestUserSetting(), "testUserSetting", UserSettingAct.class);
    }

    @Test
    public void serviceManage() throws Throwable {
        run(new TestUserFuwuguanli(), "testUdpateUserFuwuguanli", ServiceManageAct.class);
    }

    @Test
    public void withdraw() throws Throwable {
        run(new TestUserTixian(), "testTixian", FinanceListAct.class);
    }

    @Test
    public void accountSafety() throws Throwable {
        run(new TestUserSafe(), "testUserSetting", UserSafeAct.class);
    }
}
