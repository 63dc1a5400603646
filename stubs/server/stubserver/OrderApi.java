/*
 * Part of the stand-in for the app's HTTP backend (see StubServer): service orders, model "order"
 * (user_id = who booked it, serve_user_id = the serve user who serves it), in the shape of the
 * app's OrderListBean.OrderItemBean and OrderDetailDataBean.OrderDetailBean. The serve user moves
 * an order through its states: serve_booking -> accept -> serve_booked -> finish -> serve_finish,
 * serve_booking -> reject -> book_failure, serve_booked -> cancel -> serve_cancel; the booker
 * reviews a finished order. my/serve_orders/todos is answered elsewhere.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

final class OrderApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** serve_state -> {serve_state_name, serve_state_title} */
    private static final Map<String, String[]> STATES = Map.of(
            "serve_booking", new String[] {"待确认", "等待您确认预约"},
            "serve_booked", new String[] {"已接受", "发起通话"},
            "serve_finish", new String[] {"已完成", "服务已完成"},
            "serve_cancel", new String[] {"已取消", "服务已取消"},
            "book_failure", new String[] {"预约失败", "已拒绝预约"});
    private static final String[] TEXTS = {"title", "description", "pay_state", "pay_state_name", "serve_state",
        "created_at", "order_no", "refund_state", "refund_state_name", "pay_type", "startup_user", "serve_user",
        "book_at", "finish_at", "finish_user_name", "cancel_reason", "cancel_user_name", "cancel_at", "failure_at",
        "failure_reason", "review_state_name", "call_at", "apply_intro", "call_time", "service_phone",
        "apply_question", "startup_user_name", "apply_expect_time", "review_at", "review_remark", "view_at",
        "cancel_remark", "stars"};

    private final StubServer s;

    OrderApi(StubServer s) {
        this.s = s;
        s.on("GET", "my/serve_orders", c -> list(c, "serve_user_id", c.p("kind")));
        s.on("GET", "my/serve_orders/{id}", this::detail);
        s.on("POST", "my/serve_orders/{id}/accept", this::accept);
        s.on("POST", "my/serve_orders/{id}/reject", c -> end(c, "serve_booking", "book_failure", "OrderFailureReason"));
        s.on("POST", "my/serve_orders/{id}/cancel", c -> end(c, "serve_booked", "serve_cancel", "OrderCancelReason"));
        s.on("POST", "my/serve_orders/{id}/finish", this::finish);
        s.on("POST", "my/serve_orders/{id}/call", this::call);
        s.on("GET", "my/serve_orders/{id}/review", this::review);
        s.on("GET", "my/orders", c -> list(c, "user_id", c.p("type")));
        s.on("GET", "my/startup_orders", c -> list(c, "user_id", c.p("kind")));
        s.on("POST", "my/startup_orders/{id}/review", this::postReview);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** {current_page, total_pages, total_count, next_page, prev_page} of a one-page list */
    static JsonObject onePage(int count) {
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", 1);
        meta.addProperty("total_pages", 1);
        meta.addProperty("total_count", count);
        meta.addProperty("next_page", "");
        meta.addProperty("prev_page", "");
        return meta;
    }

    private String nickname(String userId) {
        for (JsonObject u : s.users) if (StubServer.str(u, "id").equals(userId)) return StubServer.str(u, "nickname");
        return "";
    }

    /** The order as the app reads it: every bean field present, names and titles from its state. */
    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        for (String k : TEXTS) if (!v.has(k) || v.get(k).isJsonNull()) v.addProperty(k, "");
        for (String k : new String[] {"duration", "price"}) if (!v.has(k) || StubServer.str(v, k).isEmpty()) v.addProperty(k, 0);
        for (String k : new String[] {"review_state", "can_change_time"}) if (!v.has(k)) v.addProperty(k, false);
        if (StubServer.str(v, "startup_user").isEmpty()) v.addProperty("startup_user", nickname(StubServer.str(o, "user_id")));
        if (StubServer.str(v, "startup_user_name").isEmpty()) v.addProperty("startup_user_name", StubServer.str(v, "startup_user"));
        if (StubServer.str(v, "serve_user").isEmpty()) v.addProperty("serve_user", nickname(StubServer.str(o, "serve_user_id")));
        String[] names = STATES.get(StubServer.str(v, "serve_state"));
        if (names != null) {
            v.addProperty("serve_state_name", names[0]);
            v.addProperty("serve_state_title", names[1]);
        }
        v.addProperty("review_state_name", v.get("review_state").getAsBoolean() ? "已评价" : "未评价");
        return v;
    }

    /** GET my/serve_orders kind | my/orders type | my/startup_orders kind -> {orders:[...], pageNow, pageCount, paginate_meta} */
    private Object list(Call c, String ownerField, String kind) {
        String me = StubServer.str(s.user(c), "id");
        JsonArray orders = new JsonArray();
        List<JsonObject> table = s.table("order");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject o = table.get(i);
            String state = StubServer.str(o, "serve_state");
            if (StubServer.str(o, ownerField).equals(me) && (kind.isEmpty() || kind.equals("all") || state.equals(kind)
                    || kind.equals("serve_cancel") && state.equals("book_failure")))
                orders.add(view(o));
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        data.addProperty("pageNow", "1");
        data.addProperty("pageCount", "1");
        data.add("paginate_meta", onePage(orders.size()));
        return data;
    }

    /** The order of the path's id that the user serves, in one of the given states. */
    private JsonObject served(Call c, String... states) {
        JsonObject o = s.find("order", c.vars.get("id"));
        if (o == null || !StubServer.str(o, "serve_user_id").equals(StubServer.str(s.user(c), "id")))
            throw StubServer.refuse("订单不存在");
        if (states.length > 0 && !List.of(states).contains(StubServer.str(o, "serve_state")))
            throw StubServer.refuse("订单当前状态为" + StubServer.str(view(o), "serve_state_name") + "，不能这样操作");
        return o;
    }

    /** OrderFinishBean {title, id, order_no, serve_state_name, serve_state, price, refund_state(_name), pay_state(_name), pay_type} */
    private JsonObject finishBean(JsonObject o) {
        JsonObject v = view(o), b = new JsonObject();
        for (String k : new String[] {"title", "id", "order_no", "serve_state_name", "serve_state", "price", "refund_state",
            "refund_state_name", "pay_state", "pay_state_name", "pay_type"})
            b.add(k, v.get(k));
        return b;
    }

    /** GET my/serve_orders/{id} -> {order: OrderDetailBean}; the first look is its view_at */
    private Object detail(Call c) {
        JsonObject o = served(c);
        if (StubServer.str(o, "view_at").isEmpty()) o.addProperty("view_at", now());
        JsonObject data = new JsonObject();
        data.add("order", view(o));
        return data;
    }

    /** POST my/serve_orders/{id}/accept book_at ("yyyy-M-d H:m"), remark -> OrderFinishBean */
    private Object accept(Call c) {
        JsonObject o = served(c, "serve_booking");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(c.need("book_at").trim(), DateTimeFormatter.ofPattern("yyyy-M-d H:m"));
        } catch (DateTimeParseException e) {
            throw StubServer.refuse("预约时间格式不正确");
        }
        o.addProperty("book_at", at.format(TIME));
        o.addProperty("accept_remark", c.p("remark"));
        o.addProperty("serve_state", "serve_booked");
        return finishBean(o);
    }

    /** POST my/serve_orders/{id}/reject|cancel reason_id (a category of the reason type), remark -> OrderFinishBean */
    private Object end(Call c, String from, String to, String reasonType) {
        JsonObject o = served(c, from);
        JsonObject reason = s.find("category", c.need("reason_id"));
        if (reason == null || !reasonType.equals(StubServer.str(reason, "type"))) throw StubServer.refuse("请选择原因");
        String who = StubServer.str(s.user(c), "nickname");
        if (to.equals("book_failure")) {
            o.addProperty("failure_reason", StubServer.str(reason, "name"));
            o.addProperty("failure_at", now());
        }
        o.addProperty("cancel_reason", StubServer.str(reason, "name"));
        o.addProperty("cancel_remark", c.p("remark"));
        o.addProperty("cancel_user_name", who);
        o.addProperty("cancel_at", now());
        o.addProperty("serve_state", to);
        return finishBean(o);
    }

    /** POST my/serve_orders/{id}/finish -> OrderFinishBean */
    private Object finish(Call c) {
        JsonObject o = served(c, "serve_booked");
        o.addProperty("finish_at", now());
        o.addProperty("finish_user_name", StubServer.str(s.user(c), "nickname"));
        o.addProperty("serve_state", "serve_finish");
        return finishBean(o);
    }

    /** POST my/serve_orders/{id}/call -> {} (the call is asked for: call_at) */
    private Object call(Call c) {
        JsonObject o = served(c, "serve_booked");
        o.addProperty("call_at", now());
        return new JsonObject();
    }

    /** GET my/serve_orders/{id}/review -> {review:{stars, review_remark, review_at, startup_user}} */
    private Object review(Call c) {
        JsonObject v = view(served(c));
        if (!v.get("review_state").getAsBoolean()) throw StubServer.refuse("该订单尚未评价");
        JsonObject r = new JsonObject();
        for (String k : new String[] {"stars", "review_remark", "review_at", "startup_user"}) r.add(k, v.get(k));
        JsonObject data = new JsonObject();
        data.add("review", r);
        return data;
    }

    /** POST my/startup_orders/{id}/review stars (1-5), review_remark: the booker reviews a finished order -> {} */
    private Object postReview(Call c) {
        JsonObject o = s.find("order", c.vars.get("id"));
        if (o == null || !StubServer.str(o, "user_id").equals(StubServer.str(s.user(c), "id"))) throw StubServer.refuse("订单不存在");
        if (!StubServer.str(o, "serve_state").equals("serve_finish")) throw StubServer.refuse("服务完成后才能评价");
        JsonElement done = o.get("review_state");
        if (done != null && done.getAsBoolean()) throw StubServer.refuse("该订单已评价");
        String stars = c.need("stars");
        if (!stars.matches("[1-5]")) throw StubServer.refuse("评分须为1至5星");
        o.addProperty("stars", stars);
        o.addProperty("review_remark", c.p("review_remark"));
        o.addProperty("review_at", now());
        o.addProperty("review_state", true);
        return new JsonObject();
    }
}
