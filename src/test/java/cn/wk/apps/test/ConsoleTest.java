/*
 * Exercises the console helpers of IApplication.self.test against the server that AppTest
 * provides: registration, creating, changing and deleting an order, attestation state changes and
 * verify photos. Every helper call is asynchronous. Each test therefore polls with waitFor until
 * server records or app fields change, and checks refusals by their toast text.
 */
package cn.wk.apps.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.UserBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The console calls that the app's own UI tests rest on, made by its console helpers. */
public class ConsoleTest extends AppTest {

    @Test
    public void registersAServeUserAndRefusesATakenMobile() {
        String mobile = newMobile();
        IApplication.self.test.registerUser("serve_user", mobile, "111111");
        // Registration answers later, so the test polls until the server holds a user with this
        // mobile.
        waitFor(() -> server.userByMobile(mobile) != null);
        assertEquals("111111", server.userByMobile(mobile).get("password").getAsString());

        // The same mobile again must be refused with a toast, and the count check shows that no
        // second record was added.
        IApplication.self.test.registerUser("serve_user", mobile, "111111");
        toasted("该手机号已注册");
        assertEquals(1, server.users.stream().filter(u -> u.get("mobile").getAsString().equals(mobile)).count());
        // The tests' own account is there from the start, attested, with a withdrawal password and a balance.
        JsonObject seeded = server.userByMobile("13100000000");
        assertEquals("pass", seeded.getAsJsonObject("verify").get("verify_state").getAsString());
        assertEquals("000000", seeded.getAsJsonObject("finance").get("account_password").getAsString());
        assertTrue(seeded.getAsJsonObject("finance").get("enable_amount").getAsDouble() >= 10);
    }

    @Test
    public void makesChangesAndDeletesAnOrderOfTheUser() {
        JsonObject me = logIn("小李");
        IApplication app = IApplication.self;
        // Round-trips the server's record through Gson into a UserBean, so the console calls act
        // as this logged-in user.
        app.user = new Gson().fromJson(server.userByMobile(me.get("mobile").getAsString()).toString(), UserBean.class);
        // The new order is expected to be appended. With 3 orders before the call, the test waits
        // for a size above 3 and reads index 3.
        int orders = server.table("order").size();
        // Constructing the inner console_factory object is what sends the request; the object
        // itself is not kept.
        app.test.new console_factory(app);
        waitFor(() -> server.table("order").size() > orders);
        JsonObject order = server.table("order").get(orders);
        assertEquals(app.user.id, order.get("serve_user_id").getAsString());
        assertEquals("serve_finish", order.get("serve_state").getAsString());
        String id = order.get("id").getAsString();

        app.test.new console_change(app, "order", id, "serve_cancel", "", "");
        // order is the server's own record object, so polling it sees the change; state stays null
        // until the change lands.
        waitFor(() -> order.get("state") != null);
        assertEquals("serve_cancel", order.get("state").getAsString());

        app.test.new console_delete_user(app, "order", id);
        waitFor(() -> server.find("order", id) == null);
        // A second delete of the same id must be refused with a toast naming the table and id.
        app.test.new console_delete_user(app, "order", id);
        toasted("记录不存在: order " + id);
    }

    @Test
    public void changesAnAttestationThroughItsOwnRulesAndMakesVerifyPhotos() {
        IApplication app = IApplication.self;
        JsonObject seeded = server.userByMobile("13100000000");
        String verifyId = seeded.getAsJsonObject("verify").get("verify_id").getAsString();
        app.user = new Gson().fromJson(seeded.toString(), UserBean.class);
        app.test.new console_change(app, "routine_user_verify", verifyId, "reject", "", "");
        waitFor(() -> seeded.getAsJsonObject("verify").get("verify_state").getAsString().equals("reject"));
        app.test.new console_change(app, "routine_user_verify", verifyId, "done", "", "");
        // done is not an allowed attestation state, so the change is refused and the state stays
        // reject.
        toasted("认证状态错误: done");
        // Ends in pass, the state the seeded account started in.
        app.test.new console_change(app, "routine_user_verify", verifyId, "pass", "", "");
        waitFor(() -> seeded.getAsJsonObject("verify").get("verify_state").getAsString().equals("pass"));

        app.test.new console_verifyphoto_factory(app);
        // photo_id stays empty until the factory's reply sets it.
        waitFor(() -> !app.photo_id.isEmpty());
        assertNotNull(server.photos.get(app.photo_id));
    }
}
