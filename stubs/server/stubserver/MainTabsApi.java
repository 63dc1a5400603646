/*
 * The stub server's part for the main tabs (TabNewAct and its pages): the unread count, the
 * to-do service orders, the plans (list, interested, detail, interest toggle, contact) and
 * PATCH my/user. Plans are the "plan" records (seed.json "records"), orders the "order" records
 * and notices the "notification" records (seed.json "per_user"). A plan keeps who marked it
 * (interest_user_ids) and who viewed its contact (view_user_ids); replies show the caller's own
 * interest and view_contact instead.
 */
package stubserver;

import static stubserver.StubServer.refuse;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class MainTabsApi {
    private final StubServer s;

    MainTabsApi(StubServer s) {
        this.s = s;
        s.on("GET", "my/notifications/count", this::unreadCount);
        s.on("GET", "my/serve_orders/todos", this::todos);
        s.on("GET", "serve_user_plans", this::plans);
        s.on("GET", "serve_user_plans/interests", this::interests);
        s.on("GET", "serve_user_plans/{id}", this::plan);
        s.on("POST", "serve_user_plans/{id}/interest", this::toggleInterest);
        s.on("POST", "serve_user_plans/{id}/view", this::viewContact);
        s.on("PATCH", "my/user", this::patchUser);
    }

    /** GET my/notifications/count -> {count}: the caller's unread notices */
    private Object unreadCount(Call c) {
        String me = str(s.user(c), "id");
        JsonObject data = new JsonObject();
        data.addProperty("count", s.table("notification").stream()
                .filter(n -> str(n, "owner_id").equals(me) && str(n, "state").equals("unread")).count());
        return data;
    }

    /**
     * GET my/serve_orders/todos [page, per_page] -> {orders:[...], pageNow, pageCount, paginate_meta,
     * totalcount}: the orders the caller serves that are still to do (serve_booking, serve_booked),
     * soonest first
     */
    private Object todos(Call c) {
        String me = str(s.user(c), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table("order"))
            if (str(o, "serve_user_id").equals(me) && str(o, "serve_state").matches("serve_booking|serve_booked"))
                rows.add(o);
        rows.sort(Comparator.comparing(o -> str(o, "book_at")));
        return page(c, "orders", rows);
    }

    /** GET serve_user_plans [page, per_page] -> {plans:[...], pageNow, pageCount, paginate_meta, totalcount} */
    private Object plans(Call c) {
        s.user(c);
        return page(c, "plans", plansWhere(p -> str(p, "state").equals("pass")));
    }

    /** GET serve_user_plans/interests -> the plans the caller marked, in the same shape */
    private Object interests(Call c) {
        String me = str(s.user(c), "id");
        return page(c, "plans", plansWhere(p -> has(p, "interest_user_ids", me)));
    }

    /**
     * GET serve_user_plans/{id} -> PlanInfoBean, with interest, view_contact and interests_count
     * for the caller; the startup user's mobile only once the caller viewed the contact; file
     * URLs absolute
     */
    private Object plan(Call c) {
        String me = str(s.user(c), "id");
        JsonObject p = plan(c.vars.get("id"));
        JsonObject v = view(p);
        v.addProperty("interest", has(p, "interest_user_ids", me));
        v.addProperty("view_contact", has(p, "view_user_ids", me));
        v.addProperty("interests_count", p.has("interest_user_ids") ? p.getAsJsonArray("interest_user_ids").size() : 0);
        if (!has(p, "view_user_ids", me)) v.addProperty("startup_user_mobile", "");
        for (JsonElement f : v.getAsJsonArray("assets")) {
            JsonObject file = f.getAsJsonObject();
            file.addProperty("file_url", s.absolute(str(file, "file_url"))); // opened as it comes
        }
        return v;
    }

    /** POST serve_user_plans/{id}/interest -> {interest}: marks the plan, or unmarks it if marked */
    private Object toggleInterest(Call c) {
        String me = str(s.user(c), "id");
        JsonArray ids = ids(plan(c.vars.get("id")), "interest_user_ids");
        boolean marked = ids.remove(new JsonPrimitive(me));
        if (!marked) ids.add(me);
        JsonObject data = new JsonObject();
        data.addProperty("interest", !marked);
        return data;
    }

    /** POST serve_user_plans/{id}/view -> ContactBean {name, mobile}; the caller may see it from now on */
    private Object viewContact(Call c) {
        String me = str(s.user(c), "id");
        JsonObject p = plan(c.vars.get("id"));
        JsonArray ids = ids(p, "view_user_ids");
        if (!has(p, "view_user_ids", me)) ids.add(me);
        JsonObject data = new JsonObject();
        data.addProperty("name", str(p, "startup_user_name"));
        data.addProperty("mobile", str(p, "startup_user_mobile"));
        return data;
    }

    /**
     * PATCH my/user avatar_id, nickname, gender, birthday, mobile, address, password (what
     * HttpRequest.userUpdate sends): sets each field sent with a value; avatar_id must name an
     * uploaded photo (avatar becomes its url); the mobile can't change here (PATCH mobile does,
     * with a code) -> {}
     */
    private Object patchUser(Call c) {
        JsonObject u = s.user(c);
        StubServer.Photo avatar = null;
        if (!c.p("avatar_id").isEmpty() && (avatar = s.photos.get(c.p("avatar_id"))) == null) throw refuse("头像不存在");
        if (!c.p("mobile").isEmpty() && !c.p("mobile").equals(str(u, "mobile"))) throw refuse("请通过更换手机号修改手机号");
        if (!c.p("password").isEmpty()) u.addProperty("password", StubServer.password(c.p("password")));
        if (avatar != null) {
            u.addProperty("avatar_id", avatar.id());
            u.addProperty("avatar", avatar.url());
        }
        for (String k : new String[] {"nickname", "gender", "birthday", "address"})
            if (!c.p(k).isEmpty()) u.addProperty(k, c.p(k));
        return new JsonObject();
    }

    // ---- Helpers ----

    private JsonObject plan(String id) {
        JsonObject p = s.find("plan", id);
        if (p == null) throw refuse("计划书不存在");
        return p;
    }

    private List<JsonObject> plansWhere(Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("plan")) if (which.test(p)) rows.add(p);
        rows.sort(Comparator.comparing((JsonObject p) -> str(p, "created_at")).reversed());
        return rows;
    }

    private static boolean has(JsonObject record, String key, String userId) {
        return record.has(key) && record.getAsJsonArray(key).contains(new JsonPrimitive(userId));
    }

    private static JsonArray ids(JsonObject record, String key) {
        if (!record.has(key)) record.add(key, new JsonArray());
        return record.getAsJsonArray(key);
    }

    /** A record as the app reads it: a numeric id, without the server's own bookkeeping. */
    private static JsonObject view(JsonObject record) {
        JsonObject v = record.deepCopy();
        v.addProperty("id", Integer.parseInt(str(record, "id")));
        for (String k : new String[] {"interest_user_ids", "view_user_ids", "owner_id", "user_id", "serve_user_id"}) v.remove(k);
        return v;
    }

    /**
     * One page of rows under key, with BaseListBean's paginate_meta. page and per_page as the
     * app's paged calls send them; a call that names no page gets every row on one page.
     */
    private static JsonObject page(Call c, String key, List<JsonObject> rows) {
        int total = rows.size();
        int per = c.p("per_page").isEmpty() ? Math.max(total, 1) : Math.max(1, num(c.p("per_page")));
        int pages = Math.max(1, (total + per - 1) / per);
        int page = c.p("page").isEmpty() ? 1 : Math.max(1, num(c.p("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(total, page * per); i++) list.add(view(rows.get(i)));
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", String.valueOf(page));
        meta.addProperty("prev_page", page > 1 ? String.valueOf(page - 1) : "");
        meta.addProperty("next_page", page < pages ? String.valueOf(page + 1) : "");
        meta.addProperty("total_count", String.valueOf(total));
        meta.addProperty("total_pages", String.valueOf(pages));
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("pageNow", String.valueOf(page));
        data.addProperty("pageCount", String.valueOf(pages));
        data.add("paginate_meta", meta);
        data.addProperty("totalcount", total);
        return data;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw refuse("分页参数不正确");
        }
    }
}
