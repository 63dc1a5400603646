/*
 * Robolectric tests that drive the user-centre screens against an in-process stub server: each
 * test logs a fresh user in through me(), starts one screen, types and clicks, then checks toasts,
 * started intents and the server's JSON rows. The JsonObject that logIn returns is read as the
 * server's live user record. Tests therefore seed it (finance and verify fields) before a screen
 * loads, and read a save's effect straight from it afterwards. click() and idle() drain the main
 * looper so posted work runs before the next check. waitFor covers results that arrive from a
 * network response.
 */
package cn.wk.apps.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.ActUserSettingFindPwd1;
import cn.wk.apps.act.SplashAct;
import cn.wk.apps.act.user.account.ActChangeMobile1;
import cn.wk.apps.act.user.account.ActChangeMobile2;
import cn.wk.apps.act.user.finance.FinanceAct;
import cn.wk.apps.act.user.finance.FinanceListAct;
import cn.wk.apps.act.user.finance.FinanceMainAct;
import cn.wk.apps.act.user.finance.ServiceManageAct;
import cn.wk.apps.act.user.setting.ModifyFinanceCountAct;
import cn.wk.apps.act.user.setting.ModifyFinancePwdAct;
import cn.wk.apps.act.user.setting.UserSafeAct;
import cn.wk.apps.act.user.setting.UserSettingAboutAct;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.apps.act.user.setting.UserSettingFeedAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.customview.ImageEditView;
import cn.wk.libs4a.WKBaseActivity;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * The user centre's screens as the user page, the settings and the account safety screen open
 * them (no extras but ActChangeMobile2's password).
 */
public class UserCentreTest extends AppTest {

    /** Logs a new user in and loads app().user as the user page does (GET my/user). */
    private static JsonObject me(String nickname) {
        // The user-info request runs only after logIn, because it fetches the logged-in user. Its
        // parsed data goes into IApplication.self.user, so screens that read that field see the
        // same user the server holds.
        JsonObject user = logIn(nickname);
        // The anonymous TypeToken subclass keeps the generic type BaseBean<UserBean> at run time.
        // Without it, Gson would fill data with a map and not a UserBean.
        BaseBean<UserBean> base = new Gson().fromJson(IApplication.self.net.userInfo(),
                new TypeToken<BaseBean<UserBean>>() {}.getType());
        IApplication.self.user = base.data;
        return user;
    }

    private static JsonObject finance(JsonObject user) {
        return user.getAsJsonObject("finance");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(WKBaseActivity a) {
        // The header's right button is each screen's Save or submit action. Tests also check
        // whether it is clickable as part of the screen's state.
        a.getHeader().rightClick.performClick();
    }

    /** Clicks, then lets ButterKnife's click debouncing (posted to the main looper) end. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Whether the service screen has its fee limit, which its Save checks the fee against. */
    private static boolean feeLimitShown(Activity act) {
        // This is an exact text match on the hint, including its full-width dash. If the hint's
        // wording changes, every waitFor that uses this check times out instead of failing fast.
        return ((EditText) act.findViewById(R.id.et_shoufei)).getHint().toString().equals("1－200元/次");
    }

    private static void idle() {
        // Robolectric's paused looper runs only the tasks already due. Posts delayed into the
        // future stay queued, because the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(Activity a) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive starts. If nothing was started it returns null, and this line then throws a
        // NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // ---- Profile ----

    @Test
    public void editTheNickname() {
        JsonObject user = me("老名字");
        UserUpdateAct update = start(UserUpdateAct.class);
        assertEquals("老名字", text(update, R.id.et_nickname));
        assertEquals(user.get("mobile").getAsString(), text(update, R.id.et_mobile));
        // The field with id et_email is expected to show the user's user_no.
        assertEquals(user.get("user_no").getAsString(), text(update, R.id.et_email));
        // Save stays unclickable until a field differs from the loaded profile. Typing the new
        // nickname is what enables it.
        assertFalse(update.getHeader().rightClick.isClickable());
        type(update, R.id.et_nickname, "新名字");
        assertTrue(update.getHeader().rightClick.isClickable());
        save(update);
        toasted("修改成功");
        assertTrue(update.isFinishing());
        assertEquals("新名字", user.get("nickname").getAsString());
        // Gender and birthday were never set, yet the saved record must hold them as empty
        // strings.
        assertEquals("", user.get("gender").getAsString());
        assertEquals("", user.get("birthday").getAsString());
    }

    @Test
    public void anUploadedAvatarIsSavedAtOnceAndTheScreenStays() throws Exception {
        JsonObject user = me("换头像");
        UserUpdateAct update = start(UserUpdateAct.class);
        click(update, R.id.avatar);
        pickPhoto(update);
        // The upload finishes on a background request. The server record gains an avatar_id only
        // once both the upload and the profile save are done.
        waitFor(() -> !user.get("avatar_id").getAsString().isEmpty());
        StubServer.Photo photo = server.photos.get(user.get("avatar_id").getAsString());
        assertEquals("AvatarPhoto", photo.type());
        assertEquals(photo.url(), user.get("avatar").getAsString());
        // The nickname is unchanged, so the avatar save leaves the other profile fields as they
        // were.
        assertEquals("换头像", user.get("nickname").getAsString());
        // Unlike the nickname save, an avatar save keeps the edit screen open.
        assertFalse(update.isFinishing());
    }

    // ---- Mobile ----

    @Test
    public void changeTheMobileAfterThePassword() {
        JsonObject user = me("换号");
        String old = user.get("mobile").getAsString(), mobile = newMobile();
        ActChangeMobile1 step1 = start(ActChangeMobile1.class);
        // Next stays disabled until a password has been typed.
        assertFalse(step1.findViewById(R.id.button_next).isEnabled());
        ((ImageEditView) step1.findViewById(R.id.editText_login_password)).setText("secret1");
        assertTrue(step1.findViewById(R.id.button_next).isEnabled());
        click(step1, R.id.button_next);
        // Step 1 checks the password, then starts step 2 with the password as an extra. The
        // assertions below confirm both the target and the extra.
        Intent next = started(step1);
        assertEquals(ActChangeMobile2.class.getName(), next.getComponent().getClassName());
        assertEquals("secret1", next.getStringExtra("password"));

        // Step 2 is started with the very intent step 1 built, as the app would start it.
        ActChangeMobile2 step2 = start(ActChangeMobile2.class, next);
        type(step2, R.id.editText_mobile, mobile);
        click(step2, R.id.button_get_code);
        toasted("验证码发送成功");
        // The stub server files each sent code under its mobile, tagged with the code's kind.
        assertEquals("change_mobile", server.smsCodes.get(mobile).get("kind").getAsString());
        type(step2, R.id.editText_code, server.smsCodes.get(mobile).get("code").getAsString());
        assertTrue(step2.findViewById(R.id.button_ok).isEnabled());
        click(step2, R.id.button_ok);
        toasted("修改成功");
        // Success finishes both steps, so step 2 also closes step 1 behind it.
        assertTrue(step1.isFinishing() && step2.isFinishing());
        // The change must reach both the stored login bean and the cached user_mobile.
        assertEquals(mobile, IApplication.self.getLoginBean().mobile);
        assertEquals(mobile, IApplication.self.user_mobile);
        // This assumes logIn gave the user the password secret1. In the server's JSON, status 0
        // marks success, so the new mobile logs in and the old one is reported as unregistered.
        assertTrue(IApplication.self.net.login(mobile, "secret1").contains("\"status\":0"));
        assertTrue(IApplication.self.net.login(old, "secret1").contains("该手机号未注册"));
    }

    @Test
    public void theMobileChangeRefusesAWrongPasswordCodeOrMobile() {
        JsonObject user = me("不换");
        ActChangeMobile1 step1 = start(ActChangeMobile1.class);
        ((ImageEditView) step1.findViewById(R.id.editText_login_password)).setText("wrong11");
        click(step1, R.id.button_next);
        toasted("密码错误");
        // A refused password starts no activity, so the started-activity queue stays empty.
        assertNull(shadowOf(step1).getNextStartedActivity());

        // Step 2 is opened directly with a password extra, so its own checks can be tested without
        // going through step 1.
        ActChangeMobile2 step2 = start(ActChangeMobile2.class, new Intent().putExtra("password", "secret1"));
        click(step2, R.id.button_get_code);
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.editText_mobile, user.get("mobile").getAsString());
        click(step2, R.id.button_get_code);
        // The user's own current mobile is already registered, so the code request is refused.
        toasted("该手机号已注册");
        String mobile = newMobile();
        type(step2, R.id.editText_mobile, mobile);
        // Confirming before any code has been typed is refused before any request is sent.
        click(step2, R.id.button_ok);
        toasted("验证码不能为空");
        click(step2, R.id.button_get_code);
        toasted("验证码发送成功");
        String code = server.smsCodes.get(mobile).get("code").getAsString();
        // This picks a code that surely differs from the one sent. If the sent code is 0000 it
        // types 1111; for any other code it types 0000.
        type(step2, R.id.editText_code, code.equals("0000") ? "1111" : "0000");
        click(step2, R.id.button_ok);
        toasted("验证码错误");
        assertFalse(step2.isFinishing());
        // The refused attempts leave the server's mobile unchanged.
        assertFalse(user.get("mobile").getAsString().equals(mobile));
    }

    // ---- Settings ----

    @Test
    public void logOutBackToTheSplash() {
        me("要走");
        UserSettingAct setting = start(UserSettingAct.class);
        assertEquals("注销当前帐号", text(setting, R.id.user_setting_logout));
        click(setting, R.id.user_setting_logout);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Logging out needs the dialog's positive button. The idle that follows runs the logout
        // work that the click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(IApplication.self.getLoginBean());
        assertEquals("", IApplication.self.user_token);
        // Once logged out, the same button flips to the login label.
        assertEquals("登录", text(setting, R.id.user_setting_logout));
        // The screen finishes only after a delay, so the test waits instead of asserting at once.
        waitFor(setting::isFinishing);
        // The splash is started from the application context, not from the settings activity, so
        // it is read from the application's shadow.
        assertEquals(SplashAct.class.getName(), shadowOf(IApplication.self).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchVersionCheckClearCacheAndAbout() {
        me("设置");
        // The push flag is set before the screen starts, because the switch takes its initial
        // state from this preference.
        IApplication.self.sp.setBoolean("push", true);
        UserSettingAct setting = start(UserSettingAct.class);
        CheckBox push = (CheckBox) setting.findViewById(R.id.switchView1);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(PushAgent.getInstance(setting).isEnabled());
        // The default passed here is true, so reading false proves the switch wrote the
        // preference.
        assertFalse(IApplication.self.sp.getBoolean("push", true));
        push.performClick();
        assertTrue(PushAgent.getInstance(setting).isEnabled());

        click(setting, R.id.setting_check);
        toasted("已经是最新版本了! ");
        // After the check, the version line shows the current version.
        assertEquals("当前是最新版本1.0.0", text(setting, R.id.version_txt));

        // A cached value is stored first so the clear has something to remove. Only the toast is
        // asserted.
        IApplication.self.sp.setString("cached", "x");
        click(setting, R.id.clean_data);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        toasted("缓存已清除");

        click(setting, R.id.setting_about);
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserSettingAboutAct.class.getName(), about.getComponent().getClassName());
        // The about screen is started with the intent settings sent, and it shows the same
        // version.
        assertEquals("当前版本1.0.0", text(start(UserSettingAboutAct.class, about), R.id.textView_version));
        click(setting, R.id.setting_feed);
        assertEquals(UserSettingFeedAct.class.getName(), opened(setting));
    }

    @Test
    public void sendFeedback() {
        JsonObject user = me("有话说");
        UserSettingFeedAct feed = start(UserSettingFeedAct.class);
        // Saving an empty feedback text is refused with a toast, and the screen stays open.
        save(feed);
        toasted("请输入您的意见或建议");
        type(feed, R.id.feed_edit, "希望增加夜间模式");
        save(feed);
        waitFor(feed::isFinishing);
        // This picks the feedback row by owner id. get() throws if the submit stored nothing for
        // this user.
        JsonObject sent = server.table("feedback").stream()
                .filter(f -> f.get("owner_id").getAsString().equals(user.get("id").getAsString())).findFirst().get();
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
    }

    // ---- Account safety ----

    @Test
    public void accountSafetyOpensEachChange() {
        JsonObject user = me("安全");
        UserSafeAct safe = start(UserSafeAct.class);
        // The mobile shows twice, as the account name and as the bound phone.
        assertEquals(user.get("mobile").getAsString(), text(safe, R.id.attest_zhanghao));
        assertEquals(user.get("mobile").getAsString(), text(safe, R.id.phone));
        // Each click starts one screen, and opened() consumes that start. The next assertion
        // therefore sees only the next click's target.
        click(safe, R.id.safe_modify_phone);
        assertEquals(ActChangeMobile1.class.getName(), opened(safe));
        click(safe, R.id.safe_modify_psw);
        assertEquals(ActUserSettingFindPwd1.class.getName(), opened(safe));
        click(safe, R.id.safe_modify_count);
        assertEquals(ModifyFinanceCountAct.class.getName(), opened(safe));
        click(safe, R.id.safe_modify_pwd);
        assertEquals(ModifyFinancePwdAct.class.getName(), opened(safe));

        // Only the in-app user bean is changed here, because the safety screen reads it when it is
        // created. For a passed investor, a fresh screen hides the withdrawal-account and
        // withdrawal-password entries.
        IApplication.self.user.verify.verify_state = "pass";
        IApplication.self.user.verify.verify_type = "InvestUserVerify";
        safe = start(UserSafeAct.class);
        assertEquals(View.GONE, safe.findViewById(R.id.safe_modify_count).getVisibility());
        assertEquals(View.GONE, safe.findViewById(R.id.safe_modify_pwd).getVisibility());
    }

    @Test
    public void changeTheWithdrawalAccountAfterItsPassword() {
        JsonObject user = me("改帐号");
        // The password and price are seeded on the server record. The screen checks the password
        // against the server, and the price shows that the update leaves it untouched.
        finance(user).addProperty("account_password", "123456");
        finance(user).addProperty("price", "50");
        ModifyFinanceCountAct act = start(ModifyFinanceCountAct.class);
        // The commit step stays hidden until the current withdrawal password has been checked.
        assertEquals(View.GONE, act.findViewById(R.id.commit_step).getVisibility());
        click(act, R.id.check_step_btn);
        toasted("请输入提现密码确认");
        type(act, R.id.account_password, "654321");
        click(act, R.id.check_step_btn);
        toasted("提现密码错误");
        type(act, R.id.account_password, "123456");
        click(act, R.id.check_step_btn);
        // The password check is a server request, so the switch to the commit step is awaited.
        waitFor(() -> act.findViewById(R.id.commit_step).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.check_step).getVisibility());

        click(act, R.id.commit_step_btn);
        toasted("请输入新的提现账号");
        type(act, R.id.account, "alipay@example.com");
        click(act, R.id.commit_step_btn);
        toasted("请输入真实姓名");
        type(act, R.id.account_name, "王五");
        click(act, R.id.commit_step_btn);
        toasted("修改成功");
        assertTrue(act.isFinishing());
        assertEquals("alipay@example.com", finance(user).get("withdrawal_no").getAsString());
        assertEquals("王五", finance(user).get("withdrawal_name").getAsString());
        // The account change writes only withdrawal_no and withdrawal_name, so the price and
        // password keep their seeded values.
        assertEquals("50", finance(user).get("price").getAsString());
        assertEquals("123456", finance(user).get("account_password").getAsString());
    }

    @Test
    public void setTheWithdrawalPasswordAfterTheIdCard() {
        JsonObject user = me("改密码");
        ModifyFinancePwdAct act = start(ModifyFinancePwdAct.class);
        click(act, R.id.check_step_btn);
        toasted("请输入身份证号");
        type(act, R.id.account, "110101199001011234");
        type(act, R.id.account_name, "赵六");
        click(act, R.id.check_step_btn);
        // Until the user has an attestation on the server, the ID-card step is refused.
        toasted("请先完成实名认证");
        JsonObject attested = new JsonObject();
        attested.addProperty("owner_id", user.get("id").getAsString());
        attested.addProperty("name", "赵六");
        attested.addProperty("id_card_no", "110101199001011234");
        attested.addProperty("state", "pass");
        // insert gives the row an id, which the next line reads to link the user's verify record
        // to it.
        server.insert("resource_user_verify", attested);
        user.getAsJsonObject("verify").addProperty("verify_id", attested.get("id").getAsString());
        user.getAsJsonObject("verify").addProperty("verify_type", "ResourceUserVerify");
        // The name is cleared to show that the empty-name check comes before the identity
        // comparison.
        type(act, R.id.account_name, "");
        click(act, R.id.check_step_btn);
        toasted("请输入真实姓名");
        type(act, R.id.account_name, "赵七");
        click(act, R.id.check_step_btn);
        // The name must match the attestation's name. Here a different name fails even with the
        // right ID-card number.
        toasted("身份信息不一致");
        type(act, R.id.account_name, "赵六");
        click(act, R.id.check_step_btn);
        waitFor(() -> act.findViewById(R.id.commit_step).getVisibility() == View.VISIBLE);

        type(act, R.id.account_password, "12345");
        click(act, R.id.commit_step_btn);
        // Five digits is below the six-digit minimum.
        toasted("请输入6-18位提现密码");
        type(act, R.id.account_password, "000000");
        type(act, R.id.account_password_confirm, "000001");
        click(act, R.id.commit_step_btn);
        // The confirmation must equal the password. Here the two differ in the last digit.
        toasted("请重新确认密码");
        type(act, R.id.account_password_confirm, "000000");
        click(act, R.id.commit_step_btn);
        toasted("修改成功");
        assertTrue(act.isFinishing());
        assertEquals("000000", finance(user).get("account_password").getAsString());
    }

    // ---- Balance and withdrawals ----

    private static JsonObject withMoney(String nickname) {
        JsonObject user = me(nickname);
        // Seeds a balance of 100, a withdrawal account and a password of 000000, so a withdrawal
        // can pass every check.
        finance(user).addProperty("enable_amount", 100);
        finance(user).addProperty("withdrawal_no", "pay@example.com");
        finance(user).addProperty("withdrawal_name", "钱七");
        finance(user).addProperty("account_password", "000000");
        return user;
    }

    @Test
    public void withdrawMovesTheAmountToLockedAndAddsARecord() {
        JsonObject user = withMoney("提现");
        FinanceMainAct main = start(FinanceMainAct.class);
        // The balance arrives from the server and is shown with two decimals.
        waitFor(() -> text(main, R.id.txt_zhanghu).equals("100.00"));
        assertEquals("0.00", text(main, R.id.txt_dongjie));
        // The minimum withdrawal, min, is 10, which sets the lower bound of the range shown in the
        // hint.
        assertEquals(10.0, main.min, 0);
        click(main, R.id.btn_tx);
        assertEquals(FinanceAct.class.getName(), opened(main));

        FinanceAct act = start(FinanceAct.class);
        waitFor(() -> text(act, R.id.txt_zhifubao).equals("pay@example.com"));
        assertEquals("钱七", text(act, R.id.txt_zhifubao_name));
        // The range runs from the minimum to the available balance, here 10.0 to 100.0.
        assertEquals("提现范围：10.0-100.0", ((EditText) act.findViewById(R.id.et_tixian_jine)).getHint().toString());
        View submit = act.findViewById(R.id.btn_tixian);
        type(act, R.id.et_tixian_mima, "000000");
        // Amounts outside the range keep submit disabled: 9.99 is below 10, and 100.01 is above
        // 100.
        type(act, R.id.et_tixian_jine, "9.99");
        assertFalse(submit.isEnabled());
        type(act, R.id.et_tixian_jine, "100.01");
        assertFalse(submit.isEnabled());
        // The field keeps at most two decimals by dropping extra digits, so 12.345 becomes 12.34,
        // not 12.35.
        type(act, R.id.et_tixian_jine, "12.345");
        assertEquals("12.34", text(act, R.id.et_tixian_jine));
        assertTrue(submit.isEnabled());
        submit.performClick();
        toasted("提现成功，等待管理员将余额转入您的支付宝账户！");
        // After a withdrawal, the balance is reloaded and the hint's upper bound falls to 100 −
        // 12.34 = 87.66.
        waitFor(() -> ((EditText) act.findViewById(R.id.et_tixian_jine)).getHint().toString().equals("提现范围：10.0-87.66"));
        assertEquals(87.66, finance(user).get("enable_amount").getAsDouble(), 1e-9);
        // The withdrawn amount moves from the available balance into the locked amount.
        assertEquals(12.34, finance(user).get("lock_amount").getAsDouble(), 1e-9);

        click(main, R.id.btn_tx_jilu);
        assertEquals(FinanceListAct.class.getName(), opened(main));
        FinanceListAct list = start(FinanceListAct.class);
        // The record list loads asynchronously. It must show a single record in the apply state,
        // with the account it was paid to.
        waitFor(() -> list.listUtils.list.size() == 1);
        assertEquals("12.34", list.listUtils.list.get(0).amount);
        assertEquals("apply", list.listUtils.list.get(0).state);
        assertEquals("pay@example.com", list.listUtils.list.get(0).account_no);
    }

    @Test
    public void aWithdrawalWithTheWrongPasswordOrNoAccountIsRefused() {
        JsonObject user = withMoney("不提");
        FinanceAct act = start(FinanceAct.class);
        waitFor(() -> text(act, R.id.txt_zhifubao).equals("pay@example.com"));
        type(act, R.id.et_tixian_jine, "20");
        type(act, R.id.et_tixian_mima, "111111");
        click(act, R.id.btn_tixian);
        toasted("提现密码错误");
        // The account is cleared on the server while the screen already shows it. The submit
        // therefore still reaches the server-side account check.
        finance(user).addProperty("withdrawal_no", "");
        type(act, R.id.et_tixian_mima, "000000");
        click(act, R.id.btn_tixian);
        toasted("请先设置提现账号");
        assertEquals(100, finance(user).get("enable_amount").getAsInt());
        // Neither refusal touches the balance or writes a withdrawal row.
        assertTrue(server.table("withdrawal").stream().noneMatch(w -> w.get("owner_id").equals(user.get("id"))));

        // A balance of 5 is below the minimum of 10. A freshly started screen then disables the
        // amount field and shows the minimum in its hint.
        finance(user).addProperty("enable_amount", 5);
        FinanceAct poor = start(FinanceAct.class);
        waitFor(() -> !poor.findViewById(R.id.et_tixian_jine).isEnabled());
        assertEquals("最小提现金额：10.0", ((EditText) poor.findViewById(R.id.et_tixian_jine)).getHint().toString());
    }

    @Test
    public void theWithdrawalRecordsComeInPages() {
        JsonObject user = me("多笔");
        for (int i = 1; i <= 12; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("owner_id", user.get("id").getAsString());
            w.addProperty("batch_no", "B" + i);
            w.addProperty("withdrawal_at", "2026-01-01 10:00:00");
            w.addProperty("amount", "10.00");
            w.addProperty("name", "");
            w.addProperty("account_kind", "alipay");
            w.addProperty("account_no", "");
            // Only the last record, B12, is still in the apply state; the other eleven are
            // finished.
            w.addProperty("state", i == 12 ? "apply" : "finish");
            w.addProperty("state_name", i == 12 ? "申请中" : "已完成");
            server.insert("withdrawal", w);
        }
        FinanceListAct list = start(FinanceListAct.class);
        // The first page holds 10 of the 12 records, newest first, so the last one inserted, B12,
        // leads.
        waitFor(() -> list.listUtils.list.size() == 10);
        assertEquals("B12", list.listUtils.list.get(0).batch_no);
        // loadMore fetches the next page, which adds the remaining 2 records; the oldest, B1, ends
        // the list.
        list.listUtils.loadMore();
        waitFor(() -> list.listUtils.list.size() == 12);
        assertEquals("B1", list.listUtils.list.get(11).batch_no);
    }

    // ---- Service management ----

    @Test
    public void switchTheServiceAndSaveItsFeeAndCount() {
        JsonObject user = me("服务");
        finance(user).addProperty("price", "50");
        finance(user).addProperty("withdrawal_no", "keep@example.com");
        ServiceManageAct act = start(ServiceManageAct.class);
        // Both the seeded price and the fee-limit hint must have loaded before the screen is used.
        waitFor(() -> text(act, R.id.et_shoufei).equals("50") && feeLimitShown(act));
        // No daily count has been stored, so the field shows the unlimited label.
        assertEquals("不限", text(act, R.id.et_cishu));
        click(act, R.id.switchView1);
        // The switch writes the service state on the server as soon as it is clicked, separately
        // from Save. The field name service_stae is used as it stands.
        waitFor(() -> finance(user).get("service_stae").getAsString().equals("open"));

        type(act, R.id.et_shoufei, "80");
        // Choosing the 10 item fills the count field and shows that item's tick icon.
        click(act, R.id.item_10);
        assertEquals("10", text(act, R.id.et_cishu));
        assertEquals(View.VISIBLE, act.findViewById(R.id.item_10_ico).getVisibility());
        assertEquals("保存", act.getHeader().getRightTxt().getText().toString());
        save(act);
        toasted("提交成功");
        waitFor(act::isFinishing);
        assertEquals("80", finance(user).get("price").getAsString());
        assertEquals("10", finance(user).get("daily_count").getAsString());
        // Saving the service touches only the price and the count, so the seeded withdrawal
        // account stays.
        assertEquals("keep@example.com", finance(user).get("withdrawal_no").getAsString());
    }

    @Test
    public void theUnlimitedCountIsSavedAsTheServersZero() {
        JsonObject user = me("不限");
        finance(user).addProperty("price", "50");
        finance(user).addProperty("daily_count", "10");
        ServiceManageAct act = start(ServiceManageAct.class);
        waitFor(() -> text(act, R.id.et_cishu).equals("10") && feeLimitShown(act));
        // Choosing the unlimited item makes Save send the count as "0". The assertion checks that
        // the server record holds "0" after the save.
        click(act, R.id.item_no);
        save(act);
        toasted("提交成功");
        assertEquals("0", finance(user).get("daily_count").getAsString());
    }

    @Test
    public void theFeeMustBeFromOneToTheLimitAndItsPageTellsWhy() {
        me("收费");
        ServiceManageAct act = start(ServiceManageAct.class);
        waitFor(() -> feeLimitShown(act));
        // The idle runs any work still posted after the limit loaded, so no queued update
        // overwrites the fields typed next.
        idle();
        type(act, R.id.et_shoufei, "");
        save(act);
        toasted("请填写服务收费");
        type(act, R.id.et_shoufei, "0.5");
        save(act);
        // A fee of 0.5 is below the 1-yuan minimum.
        toasted("服务收费必须不小于1元");
        type(act, R.id.et_shoufei, "201");
        save(act);
        // 201 is above the 200 limit, which is the limit the hint shows.
        toasted("您的服务收费不得大于 200 元");
        assertFalse(act.isFinishing());

        click(act, R.id.knowserve_btn);
        // The explanation opens as a popup window, which Robolectric tracks on the application's
        // shadow, not the activity's.
        waitFor(() -> shadowOf(IApplication.self).getLatestPopupWindow() != null);
        View page = shadowOf(IApplication.self).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) page.findViewById(R.id.txt)).getText().toString().startsWith("服务收费由您自行设定"));
    }
}
