/*
 * Part of the stand-in for the app's HTTP backend (see StubServer): the console that the app's own
 * UI tests (cn.wk.apps.test) and FinanceMainAct's hidden test buttons call to set up server state.
 * It acts on the same users and records as the app's paths. Also seeds the serve users listed
 * under "serve_users" in seed.json (the tests' own account): their fields, finance and info, and
 * an attestation ("attest": its model, state and record).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

final class ConsoleApi {
    /** The models whose state changes go through the attestation's own rules. */
    private static final List<String> VERIFY_MODELS = List.of("invest_user_verify", "brand_user_verify", "resource_user_verify", "routine_user_verify");

    private final StubServer s;

    ConsoleApi(StubServer s) {
        this.s = s;
        s.on("POST", "console/factory", this::factory);
        s.on("GET", "console/inspect", this::inspect);
        s.on("POST", "console/change", this::change);
        s.on("DELETE", "console/delete", this::delete);
        s.on("POST", "console/call", this::call);
        if (s.seed.has("serve_users"))
            for (JsonElement e : s.seed.getAsJsonArray("serve_users")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject u = s.addUser(StubServer.str(seed, "mobile"), StubServer.str(seed, "password"), StubServer.str(seed, "nickname"));
                for (Map.Entry<String, JsonElement> f : seed.entrySet())
                    if (f.getValue().isJsonObject() && u.get(f.getKey()) instanceof JsonObject part)
                        for (Map.Entry<String, JsonElement> g : f.getValue().getAsJsonObject().entrySet()) part.add(g.getKey(), g.getValue().deepCopy());
                    else if (f.getValue().isJsonPrimitive()) u.add(f.getKey(), f.getValue());
                // An attestation of theirs, in the state given.
                if (seed.has("attest")) {
                    JsonObject attest = seed.getAsJsonObject("attest"), record = attest.getAsJsonObject("record").deepCopy();
                    record.addProperty("owner_id", StubServer.str(u, "id"));
                    String model = StubServer.str(attest, "model"), id = StubServer.str(s.insert(model, record), "id");
                    u.getAsJsonObject("verify").addProperty("verify_id", id);
                    new AttestApi(s).changeState(model, id, StubServer.str(attest, "state"), "");
                }
            }
    }

    /** The attrs[name] parameters of the call, by name. */
    private static JsonObject attrs(Call c) {
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, String> e : c.params.entrySet())
            if (e.getKey().startsWith("attrs[") && e.getKey().endsWith("]"))
                attrs.addProperty(e.getKey().substring(6, e.getKey().length() - 1), e.getValue());
        return attrs;
    }

    /** The record of the model named by id ("last": the newest); serve_user names a user. */
    private JsonObject record(String model, String id) {
        List<JsonObject> table = model.equals("serve_user") ? s.users : s.table(model);
        if (id.equals("last") && !table.isEmpty()) return table.get(table.size() - 1);
        for (JsonObject r : table) if (StubServer.str(r, "id").equals(id)) return r;
        throw StubServer.refuse("记录不存在: " + model + " " + id);
    }

    /**
     * POST console/factory factory=serve_user|verify_photo|order, attrs[...] -> {id}.
     * serve_user: attrs mobile, password, password_confirmation (a new user, as registered);
     * verify_photo: a verify photo (an image served back at its url);
     * order: a record of model order with the attrs sent, attrs[serve_user_id] naming a user.
     */
    private Object factory(Call c) throws IOException {
        String factory = c.need("factory");
        JsonObject attrs = attrs(c);
        String id;
        switch (factory) {
            case "serve_user" -> {
                String mobile = StubServer.str(attrs, "mobile");
                if (!mobile.matches("1\\d{10}")) throw StubServer.refuse("手机号码格式不正确");
                if (s.userByMobile(mobile) != null) throw StubServer.refuse("该手机号已注册");
                String password = StubServer.password(StubServer.str(attrs, "password"));
                if (!password.equals(StubServer.str(attrs, "password_confirmation"))) throw StubServer.refuse("两次输入的密码不一致");
                String nickname = attrs.has("nickname") ? StubServer.str(attrs, "nickname") : "服务者" + mobile.substring(7);
                id = StubServer.str(s.addUser(mobile, password, nickname), "id");
            }
            case "verify_photo" -> {
                byte[] bytes;
                try (InputStream in = StubServer.class.getResourceAsStream("/splash.png")) {
                    bytes = in != null ? in.readAllBytes() : Files.readAllBytes(StubServer.DIR.resolve("splash.png"));
                }
                id = String.valueOf(s.ids.incrementAndGet());
                s.photos.put(id, new StubServer.Photo(id, "VerifyPhoto", s.baseUrl() + "photos/" + id, "image/png", bytes, ""));
            }
            case "order" -> {
                String serveUser = StubServer.str(attrs, "serve_user_id");
                if (serveUser.isEmpty()) throw StubServer.refuse("缺少参数: attrs[serve_user_id]");
                record("serve_user", serveUser);
                attrs.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                id = StubServer.str(s.insert("order", attrs), "id");
                attrs.addProperty("order_no", String.format("SO%08d", Integer.parseInt(id)));
            }
            default -> throw StubServer.refuse("没有这个工厂: " + factory);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }

    /** GET console/inspect model, id (or "last") -> the record as the server holds it */
    private Object inspect(Call c) {
        JsonObject r = record(c.need("model"), c.need("id")).deepCopy();
        r.remove("password");
        return r;
    }

    /**
     * POST console/change model, id, attrs[...] -> {}: sets the attrs on the record. For an
     * attestation (the *_verify models) attrs[state] (and attrs[remark]) go through its own change
     * of state; for a serve user attrs[level_id] names the serve_user_level it is moved to.
     */
    private Object change(Call c) {
        String model = c.need("model");
        JsonObject r = record(model, c.need("id"));
        JsonObject attrs = attrs(c);
        if (attrs.size() == 0) throw StubServer.refuse("缺少参数: attrs");
        if (VERIFY_MODELS.contains(model)) {
            new AttestApi(s).changeState(model, StubServer.str(r, "id"), StubServer.str(attrs, "state"), StubServer.str(attrs, "remark"));
        } else {
            if (model.equals("serve_user") && attrs.has("level_id"))
                r.addProperty("serve_user_level_name", StubServer.str(record("serve_user_level", StubServer.str(attrs, "level_id")), "name"));
            for (Map.Entry<String, JsonElement> e : attrs.entrySet()) r.add(e.getKey(), e.getValue());
        }
        return new JsonObject();
    }

    /** DELETE console/delete model, id -> {}: the record (a serve user with its sessions) is gone */
    private Object delete(Call c) {
        String model = c.need("model");
        JsonObject r = record(model, c.need("id"));
        if (model.equals("serve_user")) {
            s.users.remove(r);
            s.sessions.values().removeIf(u -> u == r);
        } else {
            s.table(model).remove(r);
        }
        return new JsonObject();
    }

    /**
     * POST console/call model, id, method, args -> {}: method "update" sets the fields of args (a
     * JSON object) on the record, as console/change does; "destroy" deletes it.
     */
    private Object call(Call c) {
        String model = c.need("model");
        String id = c.need("id");
        String method = c.need("method");
        switch (method) {
            case "update" -> {
                JsonElement args;
                try {
                    args = JsonParser.parseString(c.need("args"));
                } catch (RuntimeException e) {
                    throw StubServer.refuse("参数格式不正确: args");
                }
                if (!args.isJsonObject()) throw StubServer.refuse("参数格式不正确: args");
                JsonObject r = record(model, id);
                for (Map.Entry<String, JsonElement> e : args.getAsJsonObject().entrySet()) r.add(e.getKey(), e.getValue());
            }
            case "destroy" -> delete(c);
            default -> throw StubServer.refuse("没有这个方法: " + method);
        }
        return new JsonObject();
    }
}
