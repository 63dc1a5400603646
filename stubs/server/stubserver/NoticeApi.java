/*
 * Part of the stand-in for the app's HTTP backend (see StubServer): the logged-in user's notices,
 * model "notification" (NoticeBean shape {id, state, state_name, title, time, content, created_at}
 * plus owner_id), as UserNoticesAct and UserNoticeInfoAct call them. my/notifications/count is
 * answered elsewhere.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class NoticeApi {
    private final StubServer s;

    NoticeApi(StubServer s) {
        this.s = s;
        s.on("GET", "my/notifications", this::list);
        s.on("GET", "my/notifications/{id}", this::one);
        s.on("POST", "my/notifications/read_all", this::readAll);
        s.on("DELETE", "my/notifications/delete", this::delete);
    }

    /** The user's notices, newest first. */
    private List<JsonObject> mine(Call c) {
        String me = StubServer.str(s.user(c), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.table("notification")) if (StubServer.str(n, "owner_id").equals(me)) list.add(0, n);
        return list;
    }

    private static void read(JsonObject n) {
        n.addProperty("state", "read");
        n.addProperty("state_name", "已读");
    }

    /** GET my/notifications kind (all|read|unread) -> {notifications:[NoticeBean], paginate_meta} */
    private Object list(Call c) {
        String kind = c.p("kind");
        JsonArray list = new JsonArray();
        for (JsonObject n : mine(c))
            if (kind.isEmpty() || kind.equals("all") || StubServer.str(n, "state").equals(kind)) list.add(n);
        JsonObject data = new JsonObject();
        data.add("notifications", list);
        data.add("paginate_meta", OrderApi.onePage(list.size()));
        return data;
    }

    /** GET my/notifications/{id} -> {notification: NoticeBean}; the notice is read from now on */
    private Object one(Call c) {
        for (JsonObject n : mine(c))
            if (StubServer.str(n, "id").equals(c.vars.get("id"))) {
                read(n);
                JsonObject data = new JsonObject();
                data.add("notification", n);
                return data;
            }
        throw StubServer.refuse("通知不存在");
    }

    /** POST my/notifications/read_all -> {} (every notice of the user read) */
    private Object readAll(Call c) {
        for (JsonObject n : mine(c)) read(n);
        return new JsonObject();
    }

    /** DELETE my/notifications/delete ids ("3,7") -> {} (the user's notices among them removed) */
    private Object delete(Call c) {
        List<String> ids = Arrays.asList(c.need("ids").split(","));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject n : mine(c)) if (ids.contains(StubServer.str(n, "id"))) gone.add(n);
        if (gone.isEmpty()) throw StubServer.refuse("通知不存在");
        s.table("notification").removeAll(gone);
        return new JsonObject();
    }
}
