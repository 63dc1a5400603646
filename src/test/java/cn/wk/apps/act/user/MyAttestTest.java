/*
 * Exercises the user-centre attestation screens for each kind of verification against the stub
 * server. passed() writes a passed verification record into the server's table, points the user's
 * verify block at it and reloads the app's user, so each test logs in and calls it before opening
 * a screen. The helpers read texts, find the header's save control and pick rows from the choice
 * popup. The tests then edit fields, save, and check the returned record object for what the
 * server stored and what it kept.
 */
package cn.wk.apps.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.Attest_CapitalAct;
import cn.wk.apps.account.attest.Attest_ResourceAct;
import cn.wk.apps.act.user.attest.User_AttestAct;
import cn.wk.apps.act.user.attest.User_BrandAct;
import cn.wk.apps.act.user.attest.User_CapitalAct;
import cn.wk.apps.act.user.attest.User_ResourceAct;
import cn.wk.apps.act.user.attest.User_ShiwuAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class MyAttestTest extends AppTest {

    /**
     * Field names of a verification record, position for position with the defaults in passed().
     */
    private static final String[] KEYS = {"entity", "name", "contact_name", "id_card_no", "phone", "company",
        "invest_company_id", "company_title", "city_id", "field_id", "serve_year_id", "description", "work_case"};

    /**
     * The user's passed attestation of this kind (as an administrator leaves it): the given fields
     * ("key", "value" or "key", "a,b" for the id lists) over a personal one; the app's user reloaded.
     */
    static JsonObject passed(JsonObject user, String kind, String type, String... fields) {
        JsonObject r = new JsonObject();
        // Defaults for KEYS, matched by index, so both arrays must keep the same length and order.
        String[] values = {"personal", "王五", "", "110101199001011234", "13900000001", "某公司", "", "合伙人", "", "", "", "", ""};
        for (int i = 0; i < KEYS.length; i++) r.addProperty(KEYS[i], values[i]);
        for (String k : new String[] {"invest_field_ids", "invest_stage_ids", "brand_field_ids"}) r.add(k, new JsonArray());
        // fields is read as key and value pairs, so an odd count throws on the last key. A key
        // ending in _ids must be one of the three arrays created above; its value is split on
        // commas, so "invest_field_ids", "1,3" yields ["1","3"].
        for (int i = 0; i < fields.length; i += 2) {
            if (!fields[i].endsWith("_ids")) r.addProperty(fields[i], fields[i + 1]);
            else for (String id : fields[i + 1].split(",")) r.getAsJsonArray(fields[i]).add(id);
        }
        // nanoTime gives a fresh photo id for each call; the photo is registered as a VerifyPhoto
        // owned by this user.
        String photo = String.valueOf(System.nanoTime());
        server.photos.put(photo, new StubServer.Photo(photo, "VerifyPhoto", server.baseUrl() + "photos/" + photo,
                "image/png", new byte[] {1}, user.get("id").getAsString()));
        // Only the id card photo gets an id and URL; the calling card and organisation card fields
        // are left as empty strings.
        for (String p : new String[] {"id_card_photo", "calling_card_photo", "org_card_photo"}) {
            r.addProperty(p + "_id", p.startsWith("id") ? photo : "");
            r.addProperty(p, p.startsWith("id") ? server.baseUrl() + "photos/" + photo : "");
        }
        r.addProperty("show_name", "true");
        r.addProperty("state", "pass");
        r.addProperty("state_name", "已通过");
        r.addProperty("approve_remark", "");
        r.addProperty("owner_id", user.get("id").getAsString());
        // insert gives the record the id that is read back just below for verify_id.
        server.insert(kind + "_user_verify", r);
        JsonObject verify = user.getAsJsonObject("verify");
        verify.addProperty("verify_id", r.get("id").getAsString());
        verify.addProperty("verify_type", type);
        verify.addProperty("verify_state", "pass");
        verify.addProperty("verify_state_name", "已通过");
        // Reloads the user through the app's own user-info call, so IApplication.self.user carries
        // the new verify block before any screen opens.
        BaseBean<UserBean> base = new Gson().fromJson(IApplication.self.net.userInfo(), new TypeToken<BaseBean<UserBean>>() {}.getType());
        IApplication.self.user = base.data;
        return r;
    }

    /** The screen as the user centre opens it for a passed attestation. */
    static <T extends Activity> T open(Class<T> cls) {
        // The verify_state extra opens the screen as the user centre does for a passed
        // attestation.
        return start(cls, new Intent().putExtra("verify_state", "pass"));
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The header's right-hand click view serves as each form's save button.
     */
    static View save(Activity act) {
        return ((WKHeader) act.findViewById(R.id.header)).rightClick;
    }

    /** Picks the named row in the choice popup that the view opens. */
    static void choose(Activity act, int id, String name) {
        // Opens the popup, taps every row whose text equals name, then asserts the view shows it;
        // a name not in the popup fails that assertion.
        act.findViewById(id).performClick();
        PopupWindow popup = shadowOf(IApplication.self).getLatestPopupWindow();
        ViewGroup group = popup.getContentView().findViewById(R.id.company_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView row = group.getChildAt(i).findViewById(R.id.radio_btn);
            if (row.getText().toString().equals(name)) row.performClick();
        }
        assertEquals(name, text(act, id));
    }

    @Test
    public void anInvestorEditsTheAttestationAndOpensTheFullForm() {
        JsonObject me = logIn("投资人");
        JsonObject v = passed(me, "invest", "InvestUserVerify", "invest_company_id", "1", "company", "晨星资本",
                "invest_field_ids", "1,3", "invest_stage_ids", "5", "work_case", "投过三家");
        User_CapitalAct act = open(User_CapitalAct.class);
        // The company name arrives after the record loads; the two chosen investment fields then
        // appear as two entries in capital_area.
        waitFor(() -> text(act, R.id.attest_mycompany).equals("晨星资本"));
        ViewGroup areas = act.findViewById(R.id.capital_area);
        waitFor(() -> areas.getChildCount() == 2);
        // Child 2 of the first entry is the text checked for the field name and the deep red
        // highlight colour.
        TextView health = (TextView) ((ViewGroup) areas.getChildAt(0)).getChildAt(2);
        assertEquals("医疗", health.getText().toString());
        assertEquals(act.getResources().getColor(R.color.color_txt_deep_red), health.getCurrentTextColor());
        assertEquals("王五", text(act, R.id.attest_contact));
        assertEquals("投过三家", text(act, R.id.capital_example));
        // Save stays unclickable until a value changes; choosing another company enables it.
        assertFalse(save(act).isClickable());

        choose(act, R.id.attest_mycompany, "远山创投");
        assertTrue(save(act).isClickable());
        ((EditText) act.findViewById(R.id.attest_myphone)).setText("123");
        save(act).performClick();
        toasted("请填写正确的联系方式");
        ((EditText) act.findViewById(R.id.attest_myphone)).setText("13900000002");
        save(act).performClick();
        toasted("修改成功");
        assertEquals("2", v.get("invest_company_id").getAsString());
        assertEquals("远山创投", v.get("company").getAsString());
        assertEquals("13900000002", v.get("phone").getAsString());
        assertEquals("[\"1\",\"3\"]", v.get("invest_field_ids").toString());

        // The full-form button starts Attest_CapitalAct with if_patch true and finishes this
        // screen.
        act.findViewById(R.id.user_attestbtn).performClick();
        Intent form = started(act);
        assertEquals(Attest_CapitalAct.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("if_patch", false));
        assertTrue(act.isFinishing());
    }

    @Test
    public void anOrganizationsResourceAttestationShowsItsContactAndChangesItsField() {
        JsonObject me = logIn("资源方");
        // An organisation record: its contact name shows, city 16 and field 18 come back as names,
        // and the field-list and service-years rows are hidden.
        JsonObject v = passed(me, "resource", "ResourceUserVerify", "entity", "organization", "name", "某机构",
                "contact_name", "联系人甲", "city_id", "16", "field_id", "18", "description", "渠道资源");
        User_ResourceAct act = open(User_ResourceAct.class);
        waitFor(() -> text(act, R.id.field).equals("渠道"));
        assertEquals("联系人甲", text(act, R.id.attest_contact));
        assertEquals("北京", text(act, R.id.area));
        assertEquals("资源说明", text(act, R.id.title3));
        assertEquals(View.GONE, act.findViewById(R.id.fieldlinear).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.years_linear).getVisibility());
        assertFalse(save(act).isClickable());
        choose(act, R.id.field, "场地");
        save(act).performClick();
        toasted("修改成功");
        // Choosing the other field stores id 19 and leaves the contact name as it was.
        assertEquals("19", v.get("field_id").getAsString());
        assertEquals("联系人甲", v.get("contact_name").getAsString());

        act.findViewById(R.id.user_attestbtn).performClick();
        assertEquals(Attest_ResourceAct.class.getName(), started(act).getComponent().getClassName());
    }

    @Test
    public void aPersonalBrandAttestationChangesItsServiceYears() {
        JsonObject me = logIn("品牌方");
        // A personal brand record shows the service-years row; choosing another range stores 14 in
        // place of 13.
        JsonObject v = passed(me, "brand", "BrandUserVerify", "city_id", "8", "brand_field_ids", "10",
                "serve_year_id", "13", "work_case", "做过的品牌");
        User_BrandAct act = open(User_BrandAct.class);
        waitFor(() -> text(act, R.id.service_years).equals("1-3年"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.years_linear).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.fieldlinear1).getVisibility());
        assertEquals("案例介绍", text(act, R.id.title3));
        choose(act, R.id.service_years, "3-5年");
        ((EditText) act.findViewById(R.id.attest_contact)).setText("王五一");
        save(act).performClick();
        toasted("修改成功");
        assertEquals("14", v.get("serve_year_id").getAsString());
        // For a personal record, the text edited in attest_contact is saved to name, while
        // contact_name stays empty.
        assertEquals("王五一", v.get("name").getAsString());
        assertEquals("", v.get("contact_name").getAsString());
    }

    @Test
    public void aRoutineAttestationChangesItsDescription() {
        JsonObject me = logIn("实务");
        // Only the description is edited; company keeps the default "某公司" written by passed().
        JsonObject v = passed(me, "routine", "RoutineUserVerify", "city_id", "20", "field_id", "22", "description", "法律咨询");
        User_ShiwuAct act = open(User_ShiwuAct.class);
        waitFor(() -> text(act, R.id.field).equals("法务"));
        ((EditText) act.findViewById(R.id.capital_example)).setText("法律与财务咨询");
        save(act).performClick();
        toasted("修改成功");
        assertEquals("法律与财务咨询", v.get("description").getAsString());
        assertEquals("某公司", v.get("company").getAsString());
    }

    @Test
    public void theAttestationPagesSaveTagsAndOpinionAndShowTheAttestation() {
        JsonObject me = logIn("双页");
        // The user's info is edited in place with two skills and an opinion before the screen
        // opens, so the screen loads them.
        JsonObject info = me.getAsJsonObject("info");
        info.getAsJsonArray("skill_list").add("投资");
        info.getAsJsonArray("skill_list").add("咨询");
        info.addProperty("opinion", "长期主义");
        passed(me, "invest", "InvestUserVerify", "invest_company_id", "1", "invest_field_ids", "1", "invest_stage_ids", "5", "work_case", "案例");
        User_AttestAct act = start(User_AttestAct.class, new Intent().putExtra("verify_type", "InvestUserVerify"));
        EditText opinion = act.findViewById(R.id.opinion_edit);
        waitFor(() -> opinion.getText().toString().equals("长期主义"));
        TextView saveText = ((WKHeader) act.findViewById(R.id.header)).getRightTxt();
        // The save text stays invisible until the opinion changes; saving writes the new opinion
        // and leaves the skill list untouched.
        assertEquals(View.INVISIBLE, saveText.getVisibility());
        opinion.setText("价值投资");
        assertEquals(View.VISIBLE, saveText.getVisibility());
        saveText.performClick();
        toasted("提交成功");
        assertEquals("价值投资", info.get("opinion").getAsString());
        assertEquals("[\"投资\",\"咨询\"]", info.get("skill_list").toString());

        act.findViewById(R.id.textView_tab2).performClick();
        // attest_mycompany can be null until the second tab's page is built, so the wait checks
        // for it before reading its text.
        waitFor(() -> act.findViewById(R.id.attest_mycompany) != null && text(act, R.id.attest_mycompany).equals("晨星资本"));
        act.findViewById(R.id.user_attestbtn).performClick();
        assertEquals(Attest_CapitalAct.class.getName(), started(act).getComponent().getClassName());
    }

    @Test
    public void theAttestationPagesAreBuiltAgainWhenTheScreenIsRecreated() {
        JsonObject me = logIn("重建");
        me.getAsJsonObject("info").addProperty("opinion", "长期主义");
        passed(me, "brand", "BrandUserVerify", "city_id", "8", "brand_field_ids", "10", "serve_year_id", "13");
        ActivityController<User_AttestAct> screen = Robolectric.buildActivity(User_AttestAct.class,
                new Intent().putExtra("verify_type", "BrandUserVerify")).setup();
        // recreate() replaces the activity, and get() afterwards returns the new instance, whose
        // pages must load the opinion and respond to tab taps again.
        screen.recreate();
        User_AttestAct act = screen.get();
        EditText opinion = act.findViewById(R.id.opinion_edit);
        waitFor(() -> opinion.getText().toString().equals("长期主义"));
        opinion.setText("价值投资");
        TextView saveText = ((WKHeader) act.findViewById(R.id.header)).getRightTxt();
        assertEquals(View.VISIBLE, saveText.getVisibility());
        act.findViewById(R.id.textView_tab2).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) act.findViewById(R.id.lay_content_container)).getCurrentItem());
    }

    @Test
    public void aShowNameChangeSubmittedBeforeTheCategoriesArriveKeepsTheSavedFields() throws InterruptedException {
        JsonObject me = logIn("早提交");
        JsonObject v = passed(me, "invest", "InvestUserVerify", "invest_company_id", "1", "invest_field_ids", "1,3", "invest_stage_ids", "5", "work_case", "案例");
        User_AttestAct act = start(User_AttestAct.class, new Intent().putExtra("verify_type", "InvestUserVerify"));
        act.findViewById(R.id.textView_tab2).performClick();
        // The main looper runs one message at a time until the attestation shows, so the
        // category request that it then starts has not been answered.
        long end = System.currentTimeMillis() + 10000;
        while (!text(act, R.id.attest_contact).equals("王五")) {
            assertTrue(System.currentTimeMillis() < end);
            // runOneTask advances the main looper by a single message; when the queue is idle, a
            // short sleep leaves time for other work to post the next one.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((CheckBox) act.findViewById(R.id.attest_check_showname)).performClick();
        ((WKHeader) act.findViewById(R.id.header)).getRightTxt().performClick();
        // Turning show-name off saves show_name as false, and the field and stage id lists stay as
        // stored even though the categories had not arrived.
        toasted("修改成功");
        assertEquals("false", v.get("show_name").getAsString());
        assertEquals("[\"1\",\"3\"]", v.get("invest_field_ids").toString());
        assertEquals("[\"5\"]", v.get("invest_stage_ids").toString());
    }
}
