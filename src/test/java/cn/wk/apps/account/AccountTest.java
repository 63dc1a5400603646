/*
 * Runs the account screens against the stub server: log in, register with an SMS code and an
 * optional avatar, reset a forgotten password, change the password from account safety, and open
 * the licence, protocol and guide screens. Each test types into the real views, clicks the real
 * buttons, and then checks three things: the toast, the next activity's intent, and the user or
 * session records the server now holds. The inherited helpers start activities, wait on conditions
 * and expect toasts. A fresh mobile number from newMobile keeps the users of different tests apart
 * on the shared server.
 */
package cn.wk.apps.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.GuideAct;
import cn.wk.apps.customview.ImageEditView;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * Many tests read state that is shared across the run: IApplication.self holds the login bean and
 * the user token, and IApplication.lastCode is compared with the SMS code that the server records.
 */
public class AccountTest extends AppTest {

    /**
     * Fills the mobile and password fields but does not click, so each test chooses when to
     * submit.
     */
    private static LoginAct typeLogin(String mobile, String password) {
        LoginAct login = start(LoginAct.class);
        ((ImageEditView) login.findViewById(R.id.login_phone)).setText(mobile);
        ((ImageEditView) login.findViewById(R.id.login_pwd)).setText(password);
        return login;
    }

    /**
     * The same account logs in twice. The first login goes to the guide, and the second goes
     * straight to the tabs, which shows that the app remembers that the guide has been seen.
     */
    @Test
    public void logInOpensTheGuideFirstThenTheTabsAndIsKept() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1", "小王");
        LoginAct login = typeLogin(mobile, "secret1");
        login.findViewById(R.id.loginbtn).performClick();
        // A successful login closes the login screen instead of leaving it under the next one, as
        // the isFinishing check confirms.
        assertEquals(GuideAct.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(mobile, IApplication.self.getLoginBean().mobile);
        // The token the app keeps must map on the server to this very user object, which proves
        // that the session is the one the login created.
        assertEquals(server.userByMobile(mobile), server.sessions.get(IApplication.self.user_token));

        // A new LoginAct is started, so the second login does not reuse the finished screen.
        login = typeLogin(mobile, "secret1");
        login.findViewById(R.id.loginbtn).performClick();
        assertEquals(TabNewAct.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void logInIsRefusedForAWrongPasswordAndChecksItsFields() {
        String mobile = newMobile();
        server.addUser(mobile, "secret1", "小王");
        LoginAct login = typeLogin(mobile, "secret2");
        // The button is enabled here even though the password is wrong, because the enabling rule
        // looks only at the shape of the input. Here that is 11 digits and 7 characters.
        assertTrue(login.findViewById(R.id.loginbtn).isEnabled());
        login.findViewById(R.id.loginbtn).performClick();
        // The server refuses the login. No activity is started, and no login bean is set.
        toasted("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(IApplication.self.getLoginBean());

        // The button waits for a mobile number and a password of 6 to 18 characters.
        ((ImageEditView) login.findViewById(R.id.login_phone)).setText("12345");
        // Five digits are not a mobile number, so the button stays disabled even though the
        // password is long enough.
        assertFalse(login.findViewById(R.id.loginbtn).isEnabled());
        ((ImageEditView) login.findViewById(R.id.login_phone)).setText("19912345678");
        assertTrue(login.findViewById(R.id.loginbtn).isEnabled());
        ((ImageEditView) login.findViewById(R.id.login_phone)).setText(mobile);
        ((ImageEditView) login.findViewById(R.id.login_pwd)).setText("12345");
        // A 5-character password is below the minimum of 6, so the button is disabled again.
        assertFalse(login.findViewById(R.id.loginbtn).isEnabled());
        ((ImageEditView) login.findViewById(R.id.login_pwd)).setText("");
        // performClick calls the click listener whatever the enabled state, so the handler's own
        // checks for an empty password and an empty account still run and each shows its toast.
        login.findViewById(R.id.loginbtn).performClick();
        toasted("请输入密码");
        ((ImageEditView) login.findViewById(R.id.login_phone)).setText("");
        login.findViewById(R.id.loginbtn).performClick();
        toasted("请输入账号");
    }

    @Test
    public void theLoginScreenShowsTheUserLicence() {
        LoginAct login = start(LoginAct.class);
        login.findViewById(R.id.btn_xieyi).performClick();
        // The popup is opened asynchronously, so the test waits for the application's shadow to
        // report it.
        waitFor(() -> shadowOf(IApplication.self).getLatestPopupWindow() != null);
        View page = shadowOf(IApplication.self).getLatestPopupWindow().getContentView();
        assertEquals("用户注册和服务协议",
                ((TextView) page.findViewById(cn.wk.libs4a.R.id.textView_title)).getText().toString());
    }

    /** Gets a code for mobile and types it, leaving the first step's commit to the caller. */
    private static ActRegister typeRegistration(String mobile) {
        // Asking for a code needs both a mobile number and a password. With either missing, the
        // request is refused before it reaches the server, as the next test shows for the mobile.
        ActRegister register = start(ActRegister.class);
        ((EditText) register.findViewById(R.id.register_tel)).setText(mobile);
        ((EditText) register.findViewById(R.id.register_pwd)).setText("secret1");
        register.findViewById(R.id.textView_code).performClick();
        // The server keys SMS codes by mobile number, so the entry shows that the request arrived.
        waitFor(() -> server.smsCodes.containsKey(mobile));
        String code = server.smsCodes.get(mobile).get("code").getAsString();
        toasted("验证码发送成功");
        // The app keeps the last code it was sent, which lets the callers type it without reading
        // the server's map.
        assertEquals(code, IApplication.lastCode);
        return register;
    }

    /**
     * Takes the registration through its two steps: the code step, then the profile step with the
     * nickname and the agreement checkbox.
     */
    @Test
    public void registerWithAnSmsCode() {
        String mobile = newMobile();
        ActRegister register = typeRegistration(mobile);
        String code = IApplication.lastCode;

        // A wrong code keeps the first step, with the server's word.
        ((EditText) register.findViewById(R.id.register_code)).setText(code.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.register_commit).performClick();
        // The server's rejection arrives as a toast with different text, so the test waits for any
        // toast other than the one that confirmed sending the code.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !"验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, register.findViewById(R.id.step1).getVisibility());

        ((EditText) register.findViewById(R.id.register_code)).setText(code);
        register.findViewById(R.id.register_commit).performClick();
        waitFor(() -> register.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        ((EditText) register.findViewById(R.id.nickname)).setText("新用户");
        register.findViewById(R.id.register_commit).performClick();
        // Without the agreement box ticked, the commit stops in the app. The server has no user
        // yet, which the null check confirms.
        toasted("您是否同意用户注册和服务协议？");
        assertNull(server.userByMobile(mobile));

        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        register.findViewById(R.id.register_commit).performClick();
        Intent next = started(register);
        // A successful registration logs the new user in at once. The login bean and the server's
        // session both point at the user that was just created.
        assertEquals(RegisterAttestAct.class.getName(), next.getComponent().getClassName());
        JsonObject user = server.userByMobile(mobile);
        assertEquals("新用户", user.get("nickname").getAsString());
        assertEquals("secret1", user.get("password").getAsString());
        assertEquals("新用户", IApplication.self.getLoginBean().nickname);
        assertEquals(user, server.sessions.get(IApplication.self.user_token));
    }

    /**
     * Sets an avatar on the profile step and checks that the new account refers to the uploaded
     * photo.
     */
    @Test
    public void registerWithAnAvatarUploadsIt() throws Exception {
        String mobile = newMobile();
        ActRegister register = typeRegistration(mobile);
        ((EditText) register.findViewById(R.id.register_code)).setText(IApplication.lastCode);
        register.findViewById(R.id.register_commit).performClick();
        waitFor(() -> register.findViewById(R.id.step2).getVisibility() == View.VISIBLE);

        register.findViewById(R.id.avatar_btn).performClick();
        pickPhoto(register);
        toasted("上传成功");
        // The newest avatar is the one with the highest numeric id. Comparing as numbers matters:
        // ids 9 and 10 would order wrongly as strings.
        StubServer.Photo photo = server.photos.values().stream()
                .filter(p -> p.type().equals("AvatarPhoto"))
                .max(java.util.Comparator.comparingInt(p -> Integer.parseInt(p.id()))).get();

        ((EditText) register.findViewById(R.id.nickname)).setText("有头像");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        // Runs pending main-thread work before the commit, so any work the upload posted has
        // finished before the final submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        register.findViewById(R.id.register_commit).performClick();
        // The commit goes to the server asynchronously, so the test waits until the user exists.
        waitFor(() -> server.userByMobile(mobile) != null);
        assertEquals(photo.id(), server.userByMobile(mobile).get("avatar_id").getAsString());
    }

    @Test
    public void registerChecksTheMobileBeforeSendingACode() {
        // No SMS is requested in either case. The app checks the mobile before it calls the
        // server.
        ActRegister register = start(ActRegister.class);
        register.findViewById(R.id.textView_code).performClick();
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.register_tel)).setText("1234");
        register.findViewById(R.id.textView_code).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAForgottenPassword() {
        String mobile = newMobile();
        server.addUser(mobile, "oldpass1", "小李");
        ActFindPwd1 find1 = start(ActFindPwd1.class);
        ((EditText) find1.findViewById(R.id.find_tel)).setText(mobile);
        find1.findViewById(R.id.find_get_codebtn).performClick();
        waitFor(() -> server.smsCodes.containsKey(mobile));
        String code = server.smsCodes.get(mobile).get("code").getAsString();
        ((EditText) find1.findViewById(R.id.find_code)).setText(code);
        find1.findViewById(R.id.button_next).performClick();
        Intent next = started(find1);
        assertEquals(ActFindPwd2.class.getName(), next.getComponent().getClassName());

        // The second screen is started with the first screen's own outgoing intent, so it gets
        // whatever extras the first one passed.
        ActFindPwd2 find2 = start(ActFindPwd2.class, next);
        ((ImageEditView) find2.findViewById(R.id.find_new_pwd2)).setText("newpass1");
        find2.findViewById(R.id.button_modify_commit).performClick();
        toasted("成功");
        // After the reset, the first screen of the flow is finished as well, so the whole flow
        // leaves the back stack.
        assertTrue(find1.isFinishing());

        // net.login returns the raw response body. The old password is now refused, and the new
        // one gets status 0.
        assertTrue(IApplication.self.net.login(mobile, "oldpass1").contains("密码错误"));
        assertTrue(IApplication.self.net.login(mobile, "newpass1").contains("\"status\":0"));
    }

    @Test
    public void aCodeIsNotSentToResetTheAccountOfAnUnknownMobile() {
        String mobile = newMobile();
        ActFindPwd1 find1 = start(ActFindPwd1.class);
        ((EditText) find1.findViewById(R.id.find_tel)).setText(mobile);
        find1.findViewById(R.id.find_get_codebtn).performClick();
        toasted("该手机号未注册");
        assertFalse(server.smsCodes.containsKey(mobile));
    }

    @Test
    public void changeThePasswordFromAccountSafety() {
        // logIn returns the server's own user object, which is why the password change shows up in
        // it at the end without a new lookup.
        JsonObject user = logIn("小赵");
        String mobile = user.get("mobile").getAsString();
        ActUserSettingFindPwd1 find1 = start(ActUserSettingFindPwd1.class);
        // This screen fills in the logged-in user's mobile by itself. The code request below
        // relies on that number.
        assertEquals(mobile, ((EditText) find1.findViewById(R.id.find_tel)).getText().toString());
        find1.findViewById(R.id.find_get_codebtn).performClick();
        waitFor(() -> server.smsCodes.containsKey(mobile));
        ((EditText) find1.findViewById(R.id.find_code)).setText(server.smsCodes.get(mobile).get("code").getAsString());
        find1.findViewById(R.id.button_next).performClick();
        Intent next = started(find1);
        assertEquals(ActUserSettingFindPwd2.class.getName(), next.getComponent().getClassName());

        ActUserSettingFindPwd2 find2 = start(ActUserSettingFindPwd2.class, next);
        ((ImageEditView) find2.findViewById(R.id.find_new_pwd2)).setText("newpass1");
        ((ImageEditView) find2.findViewById(R.id.find_new_pwd2_confirm)).setText("newpass2");
        find2.findViewById(R.id.button_modify_commit).performClick();
        // When the two new passwords differ, a hint view is shown and nothing reaches the server.
        assertEquals(View.VISIBLE, find2.findViewById(R.id.tishi).getVisibility());
        // The main looper is drained so that work posted after the mismatch has run before the
        // next attempt.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ((ImageEditView) find2.findViewById(R.id.find_new_pwd2_confirm)).setText("newpass1");
        find2.findViewById(R.id.button_modify_commit).performClick();
        toasted("密码修改成功");
        assertEquals("newpass1", user.get("password").getAsString());
    }

    @Test
    public void theProtocolScreenShowsThePageItIsAskedFor() {
        // The screen reads the static TYPE when it starts, so TYPE must be set first. It also
        // stays set for any later test that starts the same screen.
        ActProtocol.TYPE = 100;
        ActProtocol protocol = start(ActProtocol.class);
        WKHeader header = protocol.findViewById(R.id.header);
        // The title comes from the loaded page, so the test waits for it instead of reading it at
        // once.
        waitFor(() -> "用户注册和服务协议".equals(header.title.getText().toString()));
    }

    @Test
    public void theGuidePagesEndInTheTabs() {
        GuideAct guide = start(GuideAct.class);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        // Steps through pages 1 to 3 one at a time, without smooth scrolling, so the pager ends on
        // its fourth page.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Searching from the pager finds the join button on whichever of the pager's child pages
        // holds it.
        pager.findViewById(R.id.join_btn).performClick();
        assertEquals(TabNewAct.class.getName(), started(guide).getComponent().getClassName());
    }
}
