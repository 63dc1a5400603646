/*
 * The detail pages' part of the stand-in backend: the experts (model "star"), brand, investor and
 * resource users ("brand_user", "invest_user", "resource_user") by id, each with its web page and
 * its bookable service; follows per user ("follow": owner_id, type, target_id); POST orders
 * ("order": user_id = who booked, serve_user_id = who serves, pay_state "unpaid" until paid).
 * Records come from seed.json's "records"; their target_url is a path of this server
 * ("web/{kind}/{id}", the record's web page, also answered here).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class DetailApi {
    /** The app's follow types (BaseDetail.followType) and the models they name. */
    private static final Map<String, String> FOLLOW_TYPES = Map.of("Star", "star", "BrandUserVerify", "brand_user",
            "InvestUserVerify", "invest_user", "ResourceUserVerify", "resource_user");
    /** The path segments of the detail calls and of the web pages, and their models. */
    private static final Map<String, String> KINDS = Map.of("stars", "star", "brand_users", "brand_user",
            "invest_users", "invest_user", "resource_users", "resource_user", "invest_companies", "invest_company");

    private final StubServer s;

    DetailApi(StubServer s) {
        this.s = s;
        s.on("GET", "stars/{id}", c -> detail(c, "star"));
        s.on("GET", "brand_users/{id}", c -> detail(c, "brand_user"));
        s.on("GET", "invest_users/{id}", c -> detail(c, "invest_user"));
        s.on("GET", "resource_users/{id}", c -> detail(c, "resource_user"));
        s.on("GET", "follows/{type}/{id}", this::followState);
        s.on("POST", "follows", this::followAdd);
        s.on("DELETE", "follows/{type}/{id}", this::followDelete);
        s.on("POST", "orders", this::createOrder);
        s.on("GET", "web/{kind}/{id}", this::webPage);
    }

    /** GET stars|brand_users|invest_users|resource_users/{id} -> {model: record, target_url absolute} */
    private Object detail(Call c, String model) {
        JsonObject r = s.find(model, c.vars.get("id"));
        if (r == null) throw StubServer.refuse("记录不存在");
        JsonObject view = r.deepCopy();
        view.addProperty("target_url", s.absolute(StubServer.str(r, "target_url")));
        JsonObject data = new JsonObject();
        data.add(model, view);
        return data;
    }

    /** The follow record of this user for type and id, or null. */
    private JsonObject follow(JsonObject user, String type, String id) {
        for (JsonObject f : s.table("follow"))
            if (StubServer.str(f, "owner_id").equals(StubServer.str(user, "id")) && StubServer.str(f, "type").equals(type)
                    && StubServer.str(f, "target_id").equals(id)) return f;
        return null;
    }

    /** The model that a follow type names. */
    private static String model(String type) {
        String model = FOLLOW_TYPES.get(type);
        if (model == null) throw StubServer.refuse("关注类型错误: " + type);
        return model;
    }

    /** GET follows/{type}/{id} (user_token) -> {follow: bool} */
    private Object followState(Call c) {
        JsonObject u = s.user(c);
        model(c.vars.get("type"));
        JsonObject data = new JsonObject();
        data.addProperty("follow", follow(u, c.vars.get("type"), c.vars.get("id")) != null);
        return data;
    }

    /** POST follows id, type (user_token) -> {} */
    private Object followAdd(Call c) {
        JsonObject u = s.user(c);
        String id = c.need("id"), type = c.need("type");
        if (s.find(model(type), id) == null) throw StubServer.refuse("关注对象不存在");
        if (follow(u, type, id) != null) throw StubServer.refuse("已关注");
        JsonObject f = new JsonObject();
        f.addProperty("owner_id", StubServer.str(u, "id"));
        f.addProperty("type", type);
        f.addProperty("target_id", id);
        s.insert("follow", f);
        return new JsonObject();
    }

    /** DELETE follows/{type}/{id} (user_token) -> {} */
    private Object followDelete(Call c) {
        JsonObject f = follow(s.user(c), c.vars.get("type"), c.vars.get("id"));
        if (f == null) throw StubServer.refuse("未关注");
        s.table("follow").remove(f);
        return new JsonObject();
    }

    /**
     * POST orders service_id, pay_type (alipay|wechat) (user_token) -> {order:{id, order_no,
     * pay_type, price, title, prepay_id, notify_url}}. The service must be open; the order stays
     * unpaid until a payment is confirmed, which no payment service here does.
     */
    private Object createOrder(Call c) {
        JsonObject u = s.user(c);
        String serviceId = c.need("service_id"), payType = c.need("pay_type");
        if (!payType.equals("alipay") && !payType.equals("wechat")) throw StubServer.refuse("支付方式错误: " + payType);
        JsonObject owner = null, service = null;
        for (String model : FOLLOW_TYPES.values())
            for (JsonObject r : s.table(model))
                if (r.has("service") && StubServer.str(r.getAsJsonObject("service"), "service_id").equals(serviceId)) {
                    owner = r;
                    service = r.getAsJsonObject("service");
                }
        if (service == null) throw StubServer.refuse("服务不存在");
        if (!StubServer.str(service, "state").equals("open")) throw StubServer.refuse(StubServer.str(service, "state_name"));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.ids.incrementAndGet()));
        o.addProperty("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + StubServer.str(o, "id"));
        o.addProperty("user_id", StubServer.str(u, "id"));
        o.addProperty("serve_user_id", StubServer.str(owner, "serve_user_id"));
        o.addProperty("service_id", serviceId);
        o.addProperty("title", StubServer.str(service, "title"));
        o.addProperty("description", StubServer.str(service, "description"));
        o.addProperty("price", StubServer.str(service, "price"));
        o.addProperty("pay_type", payType);
        o.addProperty("pay_state", "unpaid");
        o.addProperty("pay_state_name", "待支付");
        o.addProperty("serve_state", "");
        o.addProperty("serve_state_name", "");
        o.addProperty("startup_user", StubServer.str(u, "nickname"));
        o.addProperty("serve_user", StubServer.str(owner, "name"));
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        o.addProperty("prepay_id", "");
        o.addProperty("notify_url", "");
        s.insert("order", o);
        JsonObject data = new JsonObject();
        data.add("order", o);
        return data;
    }

    /** GET web/{kind}/{id} -> the record's web page (kind "pages": a page of seed.json by code) */
    private Object webPage(Call c) {
        String kind = c.vars.get("kind"), id = c.vars.get("id"), title = null, body = "";
        if (kind.equals("pages")) {
            for (JsonElement e : s.seed.getAsJsonArray("pages"))
                if (StubServer.str(e.getAsJsonObject(), "code").equals(id)) {
                    title = StubServer.str(e.getAsJsonObject(), "title");
                    body = StubServer.str(e.getAsJsonObject(), "content");
                }
        } else if (KINDS.containsKey(kind)) {
            JsonObject r = s.find(KINDS.get(kind), id);
            if (r != null) {
                title = StubServer.str(r, "name");
                body = "<p>" + StubServer.str(r, "company") + " " + StubServer.str(r, "company_title") + "</p><p>"
                        + StubServer.str(r, r.has("content") ? "content" : "description") + "</p>";
            }
        }
        if (title == null) return new Call.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Call.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
