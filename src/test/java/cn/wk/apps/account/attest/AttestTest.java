/*
 * Runs the attestation screens against the stub server: choosing a role, the investor, brand,
 * resource and routine forms, and the tags and the service and finance info that come after them.
 * Each test fills the real views, uploads photos through the photo popup and submits, then reads
 * the verify record that the server stored for the user. Reviews are driven through the server's
 * own state change: a rejection sends the user to the result screen, and the form reopens with
 * if_patch to be corrected and submitted again. loadUser copies the server's current user into
 * IApplication.self.user, which lets the screens and the asserts see the new verify state.
 */
package cn.wk.apps.account.attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;

import stubserver.StubServer;

public class AttestTest extends AppTest {

    /**
     * The screens read their mode from one boolean extra, either if_register or if_patch.
     */
    private static Intent intent(Class<?> cls, String key, boolean value) {
        return new Intent(IApplication.self, cls).putExtra(key, value);
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Returns the popup that was shown most recently, even after it has been dismissed, so callers
     * must check isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(IApplication.self).getLatestPopupWindow();
    }

    /**
     * Picks the named row in the single-choice popup that the view opens, and waits for it to close.
     * A popup opened before the screen's categories arrived has no rows, so it is closed and opened
     * again until it has them.
     */
    private static void choose(Activity act, int id, String name) {
        // The view's click opens the popup, which lists the choices as rows in company_group.
        act.findViewById(id).performClick();
        waitFor(() -> {
            if (popup() == null || !popup().isShowing()) return false;
            if (((ViewGroup) popup().getContentView().findViewById(R.id.company_group)).getChildCount() > 0) return true;
            // An empty popup is closed and the view clicked again. The lambda returns false, so
            // the wait retries until the rows exist or the wait gives up.
            popup().dismiss();
            act.findViewById(id).performClick();
            return false;
        });
        PopupWindow window = popup();
        ViewGroup group = window.getContentView().findViewById(R.id.company_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView row = group.getChildAt(i).findViewById(R.id.radio_btn);
            // Every row is checked and none is skipped. A name that matches no row leaves the
            // popup open, and the wait below then fails.
            if (row.getText().toString().equals(name)) row.performClick();
        }
        waitFor(() -> !window.isShowing());
        // The chosen name must now appear in the view that opened the popup.
        assertEquals(name, text(act, id));
    }

    /** Ticks the first item of a multiple-choice grid, once the categories have filled it. */
    private static void tickFirst(Activity act, int gridId) {
        // Each child of the grid is a row, and the first child of that row is the first item. Its
        // img view becomes visible once the item is ticked.
        ViewGroup grid = act.findViewById(gridId);
        waitFor(() -> grid.getChildCount() > 0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).findViewById(R.id.name).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) grid.getChildAt(0)).getChildAt(0).findViewById(R.id.img).getVisibility());
    }

    /** Uploads a picked picture through the view's photo popup; the last VerifyPhoto on the server. */
    private static StubServer.Photo upload(Activity act, int imgId, int delId) throws Exception {
        // Clicking the picture opens the photo popup. pickPhoto completes the choice, and the
        // picture's delete button appears once the upload is done.
        act.findViewById(imgId).performClick();
        pickPhoto(act);
        waitFor(() -> act.findViewById(delId).getVisibility() == View.VISIBLE);
        // Robolectric queues every started intent and getNextStartedActivity takes one at a time.
        // The loop drops the picker's and the cropper's intents, so the next started() call sees
        // what the form itself starts.
        while (shadowOf(act).getNextStartedActivity() != null) {
            // the picker's and the cropper's intents
        }
        // The newest verify photo is the one with the highest numeric id, because ids compare as
        // numbers. This assumes that no other upload happened between the click and this lookup.
        return server.photos.values().stream().filter(p -> p.type().equals("VerifyPhoto"))
                .max((a, b) -> Integer.parseInt(a.id()) - Integer.parseInt(b.id())).get();
    }

    /** The user as GET my/user gives it, kept by the app as its screens keep it. */
    private static UserBean loadUser() {
        // The response body is parsed into the same envelope type the screens use, and only its
        // data part is kept.
        BaseBean<UserBean> base = new Gson().fromJson(IApplication.self.net.userInfo(),
                new TypeToken<BaseBean<UserBean>>() {}.getType());
        return IApplication.self.user = base.data;
    }

    /** What an administrator does through console/change. */
    private static void review(String model, String id, String state, String remark) throws Exception {
        // The API class and its constructor are reached through reflection instead of being called
        // directly. setAccessible lets the test call them even if they are not public.
        Class<?> api = Class.forName("stubserver.AttestApi");
        Constructor<?> make = api.getDeclaredConstructor(StubServer.class);
        make.setAccessible(true);
        Method change = api.getDeclaredMethod("changeState", String.class, String.class, String.class, String.class);
        change.setAccessible(true);
        // A new API object is built on the shared server for each call, and the server's state
        // changes as if an administrator had reviewed the record.
        change.invoke(make.newInstance(server), model, id, state, remark);
    }

    /**
     * The user's verify_id names a record in the table for the given model, and that record is
     * looked up in the server's store.
     */
    private static JsonObject verifyOf(JsonObject user, String model) {
        return server.find(model, user.getAsJsonObject("verify").get("verify_id").getAsString());
    }

    @Test
    public void chooseATypeAfterReadingHowToChoose() {
        logIn("选类型");
        RegisterAttestAct choose = start(RegisterAttestAct.class, intent(RegisterAttestAct.class, "if_register", true));
        assertFalse(choose.findViewById(R.id.next_btn).isEnabled());
        // The help text arrives asynchronously. Until pageStr has it, the help popup would have
        // nothing to show.
        waitFor(() -> !choose.pageStr.isEmpty());
        ((WKHeader) choose.findViewById(R.id.attest_header)).rightClick.performClick();
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.txt)).getText().toString().contains("品牌方"));
        ((WKHeader) popup().getContentView().findViewById(R.id.popup_header)).leftClick.performClick();
        assertFalse(popup().isShowing());

        choose.findViewById(R.id.imagebutton_3).performClick();
        // The selected button is drawn by swapping views: the plain button becomes INVISIBLE and
        // its selected twin becomes VISIBLE.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.imagebutton_33).getVisibility());
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.imagebutton_3).getVisibility());
        choose.findViewById(R.id.next_btn).performClick();
        Intent next = started(choose);
        assertEquals(Attest_BrandAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("if_register", false));
    }

    /** Fills the investor's form but for the photos; commit waits for a photo. */
    private static Attest_CapitalAct fillCapital(Intent intent) {
        Attest_CapitalAct form = start(Attest_CapitalAct.class, intent);
        type(form, R.id.attest_myname, "张投资");
        type(form, R.id.attest_mycard, "11010119800101123x");
        type(form, R.id.attest_myphone, "1380013");
        type(form, R.id.attest_myjob, "合伙人");
        type(form, R.id.capital_example, "投过三家教育公司");
        choose(form, R.id.attest_mycompany, "远山创投");
        tickFirst(form, R.id.capital_area);
        tickFirst(form, R.id.capital_stage);
        return form;
    }

    /**
     * The commit stays disabled until a photo is uploaded. The short phone then makes the first
     * commit fail with a toast, and the second commit succeeds with 11 digits.
     */
    @Test
    public void submitTheInvestorAttestationWhenRegistering() throws Exception {
        JsonObject user = logIn("投资人");
        Attest_CapitalAct form = fillCapital(intent(Attest_CapitalAct.class, "if_register", true));
        assertFalse(form.findViewById(R.id.commit_btn).isEnabled());
        StubServer.Photo photo = upload(form, R.id.img_id_card, R.id.img_del);
        assertTrue(form.findViewById(R.id.commit_btn).isEnabled());

        form.findViewById(R.id.commit_btn).performClick();
        toasted("请填写正确联系方式");
        type(form, R.id.attest_myphone, "13800138000");
        form.findViewById(R.id.commit_btn).performClick();
        Intent next = started(form);
        assertEquals(CommitAttestAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("if_register", false));
        // Submitting closes the form, so going back from the next screen does not return to it.
        assertTrue(form.isFinishing());

        JsonObject record = verifyOf(user, "invest_user_verify");
        assertEquals("张投资", record.get("name").getAsString());
        // The ID number was typed with a lowercase x. The stored record has an uppercase X, so the
        // number is uppercased on its way to the server.
        assertEquals("11010119800101123X", record.get("id_card_no").getAsString());
        assertEquals("远山创投", record.get("company").getAsString());
        assertEquals(photo.id(), record.get("id_card_photo_id").getAsString());
        // tickFirst ticked exactly one field, so the record holds exactly one field id.
        assertEquals(1, record.getAsJsonArray("invest_field_ids").size());
        UserBean me = loadUser();
        assertEquals("InvestUserVerify", me.verify.verify_type);
        assertEquals("submit", me.verify.verify_state);
        // The user's verify_id points at the record that was just created, in the submit state, as
        // loadUser shows.
        assertEquals(record.get("id").getAsString(), me.verify_id);
    }

    /**
     * Uses the business card photo instead of the ID photo, which also shows that either photo is
     * enough for the commit.
     */
    @Test
    public void resubmitTheInvestorAttestationAfterItsRejection() throws Exception {
        JsonObject user = logIn("被拒投资人");
        Attest_CapitalAct form = fillCapital(intent(Attest_CapitalAct.class, "if_register", false));
        type(form, R.id.attest_myphone, "13800138000");
        upload(form, R.id.img_business_card, R.id.img_del1);
        form.findViewById(R.id.commit_btn).performClick();
        assertEquals(CommitAttestAct.class.getName(), started(form).getComponent().getClassName());
        String id = verifyOf(user, "invest_user_verify").get("id").getAsString();

        // The rejection carries a remark. The result screen shows it after a fixed prefix.
        review("invest_user_verify", id, "reject", "名片不清晰");
        assertEquals("reject", loadUser().verify.verify_state);
        Attest_ResultAct result = start(Attest_ResultAct.class,
                new Intent(IApplication.self, Attest_ResultAct.class).putExtra("verify_state", "reject"));
        // In the reject state the pending block is hidden. In the submit state below it is visible
        // and the second block is hidden, so one screen covers both states.
        assertEquals(View.GONE, result.findViewById(R.id.result_relative1).getVisibility());
        assertEquals("未通过原因:名片不清晰", text(result, R.id.result_txt_result));
        result.findViewById(R.id.result_btn_attest).performClick();
        Intent again = started(result);
        assertEquals(Attest_CapitalAct.class.getName(), again.getComponent().getClassName());
        // The retry button reopens the same form in patch mode, not in register mode.
        assertTrue(again.getBooleanExtra("if_patch", false));

        Attest_CapitalAct edit = start(Attest_CapitalAct.class, again);
        // The patch form fills itself from the server. Once the company shows, the other fields
        // and the existing photo, whose delete button is visible, are filled as well.
        waitFor(() -> text(edit, R.id.attest_mycompany).equals("远山创投"));
        assertEquals("张投资", text(edit, R.id.attest_myname));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.img_del1).getVisibility());
        choose(edit, R.id.attest_mycompany, "晨星资本");
        type(edit, R.id.attest_myjob, "投资总监");
        assertTrue(edit.findViewById(R.id.commit_btn).isEnabled());
        edit.findViewById(R.id.commit_btn).performClick();
        assertEquals(Attest_ResultAct.class.getName(), started(edit).getComponent().getClassName());

        // The resubmission updates the record with the same id in place and puts its state back to
        // submit, instead of creating a new record.
        JsonObject record = server.find("invest_user_verify", id);
        assertEquals("submit", record.get("state").getAsString());
        assertEquals("投资总监", record.get("company_title").getAsString());
        assertEquals("晨星资本", record.get("company").getAsString());
        assertEquals("submit", loadUser().verify.verify_state);
        Attest_ResultAct pending = start(Attest_ResultAct.class,
                new Intent(IApplication.self, Attest_ResultAct.class).putExtra("verify_state", "submit"));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.result_relative1).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.result_relative2).getVisibility());
        pending.findViewById(R.id.result_btn_center).performClick();
        // The centre button on the pending result closes the screen.
        assertTrue(pending.isFinishing());
    }

    @Test
    public void submitTheBrandAttestation() throws Exception {
        JsonObject user = logIn("品牌方");
        Attest_BrandAct form = start(Attest_BrandAct.class, intent(Attest_BrandAct.class, "if_register", false));
        // With if_register false, the step label reads as the job information step rather than as
        // a registration step.
        assertEquals("职业信息", text(form, R.id.step_text));
        type(form, R.id.attest_myname, "李品牌");
        type(form, R.id.attest_mycard, "110101198001011234");
        type(form, R.id.attest_myphone, "13900139000");
        type(form, R.id.attest_mycompany2, "好品牌");
        type(form, R.id.attest_myjob, "品牌总监");
        type(form, R.id.description, "做过三个品牌");
        choose(form, R.id.area, "上海");
        choose(form, R.id.service_years, "3-5年");
        tickFirst(form, R.id.brand_area);
        assertFalse(form.findViewById(R.id.commit_btn).isEnabled());
        upload(form, R.id.img_id_card, R.id.img_del);
        form.findViewById(R.id.commit_btn).performClick();
        Intent next = started(form);
        assertEquals(CommitAttestAct.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("if_register", true));

        JsonObject record = verifyOf(user, "brand_user_verify");
        // The brand form was not switched to an organization, so the record's entity is personal.
        assertEquals("personal", record.get("entity").getAsString());
        assertEquals("好品牌", record.get("company").getAsString());
        // The years of service are stored as the id of a category record. The record's name must
        // be the option that was chosen.
        assertEquals("3-5年", server.find("category", record.get("serve_year_id").getAsString()).get("name").getAsString());
        assertEquals("BrandUserVerify", loadUser().verify.verify_type);
    }

    @Test
    public void submitTheResourceAttestationAsAnOrganizationAndResubmitIt() throws Exception {
        JsonObject user = logIn("资源方");
        Attest_ResourceAct form = start(Attest_ResourceAct.class, intent(Attest_ResourceAct.class, "if_register", false));
        // The second radio switches the form to an organization, and the same fields change
        // meaning. The card field then holds the contact name, and the company field holds the
        // phone, as the record's contact_name and phone show.
        form.findViewById(R.id.radio2).performClick();
        assertEquals("联系人信息", ((EditText) form.findViewById(R.id.attest_mycard)).getHint().toString());
        type(form, R.id.attest_myname, "好资源公司");
        type(form, R.id.attest_mycard, "王联系");
        type(form, R.id.attest_myphone, "110101198001011234");
        type(form, R.id.attest_mycompany2, "13700137000");
        type(form, R.id.attest_myjob, "经理");
        type(form, R.id.description, "全国渠道");
        choose(form, R.id.area, "深圳");
        choose(form, R.id.feild, "渠道");
        upload(form, R.id.img_business_card, R.id.img_del1);
        form.findViewById(R.id.commit_btn).performClick();
        assertEquals(CommitAttestAct.class.getName(), started(form).getComponent().getClassName());

        JsonObject record = verifyOf(user, "resource_user_verify");
        assertEquals("organization", record.get("entity").getAsString());
        assertEquals("王联系", record.get("contact_name").getAsString());
        assertEquals("13700137000", record.get("phone").getAsString());
        // The organization's card photo is stored as a URL on the stub server, not as a photo id.
        assertTrue(record.get("org_card_photo").getAsString().startsWith(server.baseUrl()));
        assertEquals("ResourceUserVerify", loadUser().verify.verify_type);

        // Rejected, it comes back in its organization roles.
        review("resource_user_verify", record.get("id").getAsString(), "reject", "联系人不符");
        loadUser();
        // loadUser has just stored the rejected state, which the patch form reads to refill
        // itself.
        Attest_ResourceAct edit = start(Attest_ResourceAct.class, intent(Attest_ResourceAct.class, "if_patch", true));
        // Waiting for the field ensures that the refill from the server has finished before the
        // other views are read.
        waitFor(() -> text(edit, R.id.feild).equals("渠道"));
        assertTrue(((RadioButton) edit.findViewById(R.id.radio2)).isChecked());
        assertEquals("王联系", text(edit, R.id.attest_mycard));
        assertEquals("13700137000", text(edit, R.id.attest_mycompany2));
        type(edit, R.id.attest_mycard, "王正确");
        edit.findViewById(R.id.commit_btn).performClick();
        assertEquals(Attest_ResultAct.class.getName(), started(edit).getComponent().getClassName());
        // record is the server's live object, so these reads see the resubmitted values without a
        // new lookup. The entity stays organization.
        assertEquals("organization", record.get("entity").getAsString());
        assertEquals("王正确", record.get("contact_name").getAsString());
        assertEquals("submit", record.get("state").getAsString());
    }

    @Test
    public void submitTheRoutineAttestationThenResubmitItAfterItsRejection() throws Exception {
        JsonObject user = logIn("实务");
        Attest_ShiwuAct form = start(Attest_ShiwuAct.class, intent(Attest_ShiwuAct.class, "if_register", true));
        type(form, R.id.attest_myname, "赵实务");
        type(form, R.id.attest_mycard, "110101198001011234");
        type(form, R.id.attest_myphone, "13600136000");
        type(form, R.id.attest_mycompany2, "律师事务所");
        type(form, R.id.attest_myjob, "律师");
        type(form, R.id.description, "公司法务");
        choose(form, R.id.area, "杭州");
        choose(form, R.id.feild, "法务");
        upload(form, R.id.img_id_card, R.id.img_del);
        form.findViewById(R.id.commit_btn).performClick();
        // The toast shows up even though the commit goes through, because the next screen still
        // starts.
        toasted("请完善个人信息");
        assertEquals(CommitAttestAct.class.getName(), started(form).getComponent().getClassName());
        String id = verifyOf(user, "routine_user_verify").get("id").getAsString();

        review("routine_user_verify", id, "reject", "请补充名片");
        loadUser();
        Attest_ShiwuAct edit = start(Attest_ShiwuAct.class, intent(Attest_ShiwuAct.class, "if_patch", true));
        waitFor(() -> text(edit, R.id.feild).equals("法务"));
        assertEquals("律师事务所", text(edit, R.id.attest_mycompany2));
        upload(edit, R.id.img_business_card, R.id.img_del1);
        edit.findViewById(R.id.commit_btn).performClick();
        assertEquals(Attest_ResultAct.class.getName(), started(edit).getComponent().getClassName());
        JsonObject record = server.find("routine_user_verify", id);
        assertEquals("submit", record.get("state").getAsString());
        assertEquals("律师事务所", record.get("company").getAsString());
        // The resubmission added a business card, so the record now holds a non-empty photo id for
        // it.
        assertFalse(record.get("calling_card_photo_id").getAsString().isEmpty());
    }

    @Test
    public void addTagsAndAnOpinionAfterRegistering() {
        JsonObject user = logIn("标签");
        CommitAttestAct commit = start(CommitAttestAct.class, intent(CommitAttestAct.class, "if_register", true));
        commit.findViewById(R.id.commit_btn).performClick();
        toasted("请选择您的个人标签");
        // A tag of only spaces and a newline counts as empty, so it is refused.
        type(commit, R.id.true_edit, "  \n");
        commit.findViewById(R.id.true_btn).performClick();
        toasted("请填写个人标签");
        for (String tag : new String[] {"市场营销", "融资", "法务"}) {
            type(commit, R.id.true_edit, tag);
            commit.findViewById(R.id.true_btn).performClick();
        }
        ViewGroup tags = commit.findViewById(R.id.parent_linear);
        // Deleting the second of the three tags leaves them in order, which the stored list below
        // confirms.
        tags.getChildAt(1).findViewById(R.id.del).performClick();
        assertEquals(2, tags.getChildCount());
        commit.findViewById(R.id.commit_btn).performClick();
        toasted("请填写您的个人观点");
        type(commit, R.id.opinion_edit, "服务创业者");
        commit.findViewById(R.id.commit_btn).performClick();
        toasted("提交成功");
        assertEquals(TabNewAct.class.getName(), started(commit).getComponent().getClassName());
        JsonObject info = user.getAsJsonObject("info");
        // The tags are stored in the order they were added, without the one that was deleted.
        assertEquals("[\"市场营销\",\"法务\"]", info.getAsJsonArray("skill_list").toString());
        assertEquals("服务创业者", info.get("opinion").getAsString());
    }

    @Test
    public void completeTheServiceAndFinanceInfoAndItsChecks() {
        JsonObject user = logIn("完善");
        loadUser();
        CompleteAttestInfoAct act = start(CompleteAttestInfoAct.class, new Intent(IApplication.self,
                CompleteAttestInfoAct.class).putExtra("serve_user_level_name", "初级服务者"));
        assertTrue(text(act, R.id.level_txt).contains("初级服务者"));
        // The price hint is built from the level's price range, so its appearance shows that the
        // range has loaded. The 200 in the hint is the upper limit that a later step runs into.
        waitFor(() -> "1－200元/次".equals(String.valueOf(((EditText) act.findViewById(R.id.price)).getHint())));
        // Opens the service explanation popup and checks its text before closing it, so the popup
        // does not stay open during the form steps.
        act.findViewById(R.id.knowserve_btn).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.txt)).getText().toString().contains("收费上限"));
        popup().dismiss();

        // Each row gives the six field values and the toast that should follow. Exactly one more
        // check passes on each row, so the rows walk the checks in order. For example, 0.5 is
        // below 1, 500 is above 200, 60 is above the weekly limit of 50, 12345 is under the 6
        // characters a withdrawal password needs, and 123456 with 654321 do not match.
        String[][] steps = {
            {"", "", "", "", "", "", "请填写服务收费"},
            {".", "", "", "", "", "", "请填写服务收费"},
            {"0.5", "", "", "", "", "", "服务收费必须不小于 1 元"},
            {"500", "", "", "", "", "", "您的服务收费不得大于 200 元"},
            {"100", "", "", "", "", "", "请填写每周服务次数"},
            {"100", "60", "", "", "", "", "每周服务次数为 0 至 50 次"},
            {"100", "5", "", "", "", "", "请填写提现账号"},
            {"100", "5", "pay@example.com", "", "", "", "请填写支付宝姓名"},
            {"100", "5", "pay@example.com", "王五", "", "", "请填写提现密码"},
            {"100", "5", "pay@example.com", "王五", "12345", "12345", "请填写6-18位的提现密码"},
            {"100", "5", "pay@example.com", "王五", "123456", "654321", "请重新确认提现密码"},
            {"100", "5", "pay@example.com", "王五", "123456", "123456", "提交成功"}};
        int[] fields = {R.id.price, R.id.daily_count, R.id.withdrawal_no, R.id.withdrawal_name,
                R.id.account_password, R.id.account_password2};
        for (String[] step : steps) {
            // Every field is rewritten on every step, including with empty strings, so a value
            // left from an earlier row cannot decide a later one.
            for (int i = 0; i < fields.length; i++) type(act, fields[i], step[i]);
            act.findViewById(R.id.complete_btn).performClick();
            toasted(step[6]);
        }
        // Only the last row passes every check, and its success closes the screen.
        assertTrue(act.isFinishing());
        assertEquals("true", IApplication.self.user.serve_finance_info);
        JsonObject finance = user.getAsJsonObject("finance");
        assertEquals("100", finance.get("price").getAsString());
        assertEquals("pay@example.com", finance.get("withdrawal_no").getAsString());
        assertEquals("123456", finance.get("account_password").getAsString());
        // The finance flag is set both on the app's user and on the server's user, and the server
        // keeps the finance values as strings.
        assertEquals("true", user.get("serve_finance_info").getAsString());
    }
}
