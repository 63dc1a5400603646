/*
 * Stands in for the app's HTTP backend: the server behind WKApplication.BASE_URL and BASE_IMG_URL
 * that cn.wk.apps.net.HttpRequest and cn.wk.apps.utils.UpLoadFileUtils call. It binds 127.0.0.1,
 * keeps its state in memory (public fields a test may read and change) and takes its catalogue
 * from seed.json. Every JSON reply is HTTP 200 with {"status":int,"message":String,"data":...}:
 * status 0 on success, REFUSED (or NOT_LOGGED_IN / NO_SUCH_PATH / FAILED) with a message otherwise.
 * Field names follow the app's beans (BaseBean, LoginBean, RegisterBean, UserBean, PageBean, ...).
 *
 * Run on its own: java -cp <classes>:gson.jar stubserver.StubServer [port]   (default 8080)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    public static final int OK = 0, REFUSED = 1, NOT_LOGGED_IN = 401, NO_SUCH_PATH = 404, FAILED = 500;
    /** Where seed.json and the served images lie when they are not on the class path. */
    public static final Path DIR = Path.of("stubs", "server");

    // ---- State: read and change it directly from a test. ----
    /** The catalogue (seed.json): "version", "adverts", "pages", ... Handlers read it on each call. */
    public final JsonObject seed;
    /** Registered users, in UserBean shape plus "password" (clear text) and "logins" (count). */
    public final List<JsonObject> users = new CopyOnWriteArrayList<>();
    /** auth_token (the app's user_token header) -> the user it names. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** mobile -> the last code sent to it: {mobile, kind, code, verified, expires_at (epoch ms)}. */
    public final Map<String, JsonObject> smsCodes = new ConcurrentHashMap<>();
    /**
     * Every other record by model name ("serve_order", "notification", "plan", ...), each a
     * JsonObject in the shape the app's beans give it, with a string "id". Seeded from seed.json's
     * "records" object; the console/* calls act on the same tables.
     */
    public final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    /** Uploaded photos by id, served back at their url. */
    public final Map<String, Photo> photos = new ConcurrentHashMap<>();
    /** Every call received, as "METHOD path?query" (METHOD is PATCH for a PUT with _method=patch). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** How long an SMS code stays valid. */
    public volatile long smsCodeTtlMillis = 10 * 60 * 1000;
    /** Print each call on stderr. */
    public volatile boolean verbose;

    public record Photo(String id, String type, String url, String contentType, byte[] bytes, String userId) {}

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    final AtomicInteger ids = new AtomicInteger();

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private record Route(String method, String[] parts, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();

    /** The paths answered so far; one line, one handler each. Literal paths before {var} ones. */
    private void routes() {
        on("GET", "adverts", this::adverts);
        on("GET", "versions", this::version);
        on("GET", "pages/{code}", this::page);
        on("POST", "sms_codes", this::sendSmsCode);
        on("POST", "sms_codes/verify", this::verifySmsCode);
        on("POST", "users", this::register);
        on("POST", "sessions", this::login);
        on("GET", "my/user", this::myUser);
        on("POST", "password/verify", this::verifyPassword);
        on("PATCH", "password", this::resetPassword);
        on("POST", "photos", this::uploadPhoto);
        on("GET", "photos/{id}", this::photoFile);
        on("GET", "images/{name}", this::seedImage);
        on("GET", "serve_user_finance", this::finance);
        on("PATCH", "serve_user_finance", this::patchFinance);
        on("GET", "serve_user_info", this::serveUserInfo);
        on("PATCH", "serve_user_info", this::patchServeUserInfo);
        // Each further part of the server registers its own paths (one line each).
        new NoticeApi(this); new OrderApi(this);
        new AttestApi(this).routes();
        new MainTabsApi(this);
        new DetailApi(this);
        new UserCentreApi(this);
        new ConsoleApi(this);
    }

    // ---- Life cycle ----

    private StubServer(int port) throws IOException {
        seed = loadSeed();
        if (seed.has("records"))
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("records").entrySet())
                for (JsonElement r : e.getValue().getAsJsonArray()) insert(e.getKey(), r.getAsJsonObject().deepCopy());
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0: a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the app's BASE_URL and BASE_IMG_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println(s.baseUrl());
    }

    // ---- Helpers a test may use too ----

    /** Creates a user record (UserBean shape) with no attestation yet. */
    public JsonObject addUser(String mobile, String password, String nickname) {
        int id = ids.incrementAndGet();
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(id));
        u.addProperty("user_no", String.format("TV%06d", id));
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", nickname);
        u.addProperty("gender", "");
        u.addProperty("avatar", "");
        u.addProperty("avatar_id", "");
        u.addProperty("birthday", "");
        u.addProperty("address", "");
        u.addProperty("password", password);
        u.addProperty("state", "normal");
        u.addProperty("serve_user_info", "");
        u.addProperty("serve_finance_info", "false");
        u.addProperty("serve_user_level_name", "");
        u.addProperty("serve_user_level_progress", 0);
        u.addProperty("startup_user_info", false);
        JsonObject verify = new JsonObject();
        for (String k : new String[] {"verify_id", "verify_state", "verify_state_name", "verify_approve_remark", "verify_type"})
            verify.addProperty(k, "");
        u.add("verify", verify);
        u.addProperty("logins", 0);
        JsonObject finance = new JsonObject();
        finance.addProperty("daily_count", "0");
        finance.addProperty("price", "");
        finance.addProperty("price_limit", seed.has("price_limit") ? seed.get("price_limit").getAsFloat() : 200f);
        finance.addProperty("service_stae", "close");
        for (String k : new String[] {"withdrawal_name", "withdrawal_no", "account_password", "name", "id_card_no"})
            finance.addProperty(k, "");
        u.add("finance", finance);
        JsonObject info = new JsonObject();
        info.add("skill_list", new JsonArray());
        info.addProperty("opinion", "");
        u.add("info", info);
        users.add(u);
        // Each new user gets a copy of seed.json's "per_user" records, with "$owner" read as its id.
        if (seed.has("per_user"))
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("per_user").entrySet())
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    JsonObject copy = r.getAsJsonObject().deepCopy();
                    for (Map.Entry<String, JsonElement> f : r.getAsJsonObject().entrySet())
                        if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().equals("$owner"))
                            copy.addProperty(f.getKey(), String.valueOf(id));
                    insert(e.getKey(), copy);
                }
        return u;
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) if (str(u, "mobile").equals(mobile)) return u;
        return null;
    }

    /** A new auth_token naming this user (what login and registration hand out). */
    public String issueToken(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user);
        return token;
    }

    /** The records of a model (created empty on first use). */
    public List<JsonObject> table(String model) {
        return records.computeIfAbsent(model, k -> new CopyOnWriteArrayList<>());
    }

    /** Adds a record to its model's table, giving it a fresh "id" when it has none. */
    public JsonObject insert(String model, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", String.valueOf(ids.incrementAndGet()));
        else ids.accumulateAndGet(record.get("id").getAsInt(), Math::max);
        table(model).add(record);
        return record;
    }

    /** The record of this model with this id, or null. */
    public JsonObject find(String model, String id) {
        for (JsonObject r : table(model)) if (str(r, "id").equals(id)) return r;
        return null;
    }

    // ---- Handlers ----

    /** GET adverts?kind=serve_app_loading_page|app_home_show -> {adverts:[{id,title,image_url,target_url (absolute),kind}]} */
    private Object adverts(Call c) {
        String kind = c.p("kind");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!str(a, "target_url").isEmpty()) a.addProperty("target_url", absolute(str(a, "target_url")));
            if (kind.isEmpty() || str(a, "kind").equals(kind)) list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("adverts", list);
        return data;
    }

    /** GET versions?platform=android -> WKVersionBean {version_no, force, feature, url} */
    private Object version(Call c) {
        JsonObject v = seed.getAsJsonObject("version").deepCopy();
        String platform = c.p("platform");
        if (!platform.isEmpty() && v.has("platform") && !str(v, "platform").equals(platform))
            throw refuse("没有该平台的版本");
        v.addProperty("url", absolute(str(v, "url")));
        return v;
    }

    /** GET pages/{code} -> PageBean {page:{code,title,content}} */
    private Object page(Call c) {
        String code = c.vars.get("code");
        for (JsonElement e : seed.getAsJsonArray("pages")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                JsonObject data = new JsonObject();
                data.add("page", e);
                return data;
            }
        }
        throw refuse("页面不存在: " + code);
    }

    /**
     * POST sms_codes mobile, kind -> {code}. signup and change_mobile need a free mobile,
     * find_password a registered one. A new code replaces the mobile's previous one.
     */
    private Object sendSmsCode(Call c) {
        String mobile = mobile(c.need("mobile"));
        String kind = c.need("kind");
        boolean registered = userByMobile(mobile) != null;
        if ((kind.equals("signup") || kind.equals("change_mobile")) && registered) throw refuse("该手机号已注册");
        if (kind.equals("find_password") && !registered) throw refuse("该手机号未注册");
        JsonObject rec = new JsonObject();
        rec.addProperty("mobile", mobile);
        rec.addProperty("kind", kind);
        rec.addProperty("code", String.format("%04d", random.nextInt(10000)));
        rec.addProperty("verified", false);
        rec.addProperty("expires_at", System.currentTimeMillis() + smsCodeTtlMillis);
        smsCodes.put(mobile, rec);
        JsonObject data = new JsonObject();
        data.addProperty("code", str(rec, "code"));
        return data;
    }

    /** POST sms_codes/verify kind, mobile, verify_code -> {} (marks the code verified) */
    private Object verifySmsCode(Call c) {
        JsonObject rec = checkCode(c.need("mobile"), c.need("kind"), c.need("verify_code", "code"), false);
        rec.addProperty("verified", true);
        return new JsonObject();
    }

    /**
     * POST users mobile, nickname, password, verify_code (a verified signup code), avatar_id
     * (optional, an uploaded photo id) -> RegisterBean {id, mobile, nickname, auth_token}
     */
    private Object register(Call c) {
        String mobile = mobile(c.need("mobile"));
        String nickname = c.need("nickname");
        String password = password(c.need("password"));
        String code = c.need("verify_code", "code");
        if (userByMobile(mobile) != null) throw refuse("该手机号已注册");
        checkCode(mobile, "signup", code, true);
        Photo avatar = null;
        if (!c.p("avatar_id").isEmpty() && (avatar = photos.get(c.p("avatar_id"))) == null) throw refuse("头像不存在");
        JsonObject u = addUser(mobile, password, nickname);
        if (avatar != null) {
            u.addProperty("avatar_id", avatar.id());
            u.addProperty("avatar", avatar.url());
        }
        smsCodes.remove(mobile);
        JsonObject data = loginShape(u, issueToken(u));
        data.addProperty("id", str(u, "id"));
        return data;
    }

    /** POST sessions mobile, password -> LoginBean {mobile, auth_token, nickname} */
    private Object login(Call c) {
        JsonObject u = userByMobile(c.need("mobile"));
        String password = c.need("password");
        if (u == null) throw refuse("该手机号未注册");
        if (!str(u, "password").equals(password)) throw refuse("密码错误");
        u.addProperty("logins", u.get("logins").getAsInt() + 1);
        return loginShape(u, issueToken(u));
    }

    /** GET my/user (user_token) -> UserBean, with the verify_* fields also flat */
    private Object myUser(Call c) {
        JsonObject view = user(c).deepCopy();
        view.remove("logins");
        view.remove("finance");
        view.remove("info");
        view.addProperty("password", "");
        for (Map.Entry<String, JsonElement> e : view.getAsJsonObject("verify").entrySet()) view.add(e.getKey(), e.getValue());
        return view;
    }

    /** POST password/verify password (user_token) -> {} if it is the user's password */
    private Object verifyPassword(Call c) {
        JsonObject u = user(c);
        if (!str(u, "password").equals(c.need("password"))) throw refuse("密码错误");
        return new JsonObject();
    }

    /**
     * PATCH password mobile (or the user_token's user), verify_code (a verified find_password
     * code), password -> {}
     */
    private Object resetPassword(Call c) {
        String password = password(c.need("password"));
        String code = c.need("verify_code", "code");
        String mobile = c.p("mobile").isBlank() ? str(user(c), "mobile") : c.p("mobile");
        JsonObject u = userByMobile(mobile);
        if (u == null) throw refuse("该手机号未注册");
        checkCode(mobile, "find_password", code, true);
        u.addProperty("password", password);
        smsCodes.remove(mobile);
        return new JsonObject();
    }

    /** POST photos, multipart: type (AvatarPhoto|VerifyPhoto), file -> {id, url} (url absolute) */
    private Object uploadPhoto(Call c) {
        String type = c.need("type");
        if (!type.equals("AvatarPhoto") && !type.equals("VerifyPhoto")) throw refuse("图片类型错误: " + type);
        Call.Part file = c.files.get("file");
        if (file == null || file.bytes().length == 0) throw refuse("缺少参数: file");
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject owner = sessions.get(c.header("user_token")); // none while registering
        Photo p = new Photo(id, type, baseUrl() + "photos/" + id, imageType(file.contentType(), file.bytes()),
                file.bytes(), owner == null ? "" : str(owner, "id"));
        photos.put(id, p);
        JsonObject data = new JsonObject();
        data.addProperty("id", p.id());
        data.addProperty("url", p.url());
        return data;
    }

    /**
     * GET serve_user_finance -> {serve_user_finance:{daily_count, price, price_limit, service_stae,
     * withdrawal_name, withdrawal_no}} (the passwords and ID card stay on the server)
     */
    private Object finance(Call c) {
        JsonObject view = user(c).getAsJsonObject("finance").deepCopy();
        for (String k : new String[] {"account_password", "name", "id_card_no"}) view.remove(k);
        JsonObject data = new JsonObject();
        data.add("serve_user_finance", view);
        return data;
    }

    /**
     * PATCH serve_user_finance price, daily_count, withdrawal_no, withdrawal_name, account_password:
     * sets each field sent with a value, leaves the others; the user's serve_finance_info becomes
     * "true" once price and withdrawal account are set -> {}
     */
    private Object patchFinance(Call c) {
        JsonObject u = user(c);
        JsonObject f = u.getAsJsonObject("finance");
        if (!c.p("price").isBlank()) {
            float price;
            try {
                price = Float.parseFloat(c.p("price"));
            } catch (NumberFormatException e) {
                throw refuse("服务收费格式不正确");
            }
            if (price > f.get("price_limit").getAsFloat()) throw refuse("服务收费不得大于 " + f.get("price_limit").getAsString() + " 元");
        }
        if (!c.p("account_password").isBlank()) password(c.p("account_password"));
        for (String k : new String[] {"price", "daily_count", "withdrawal_no", "withdrawal_name", "account_password"})
            if (!c.p(k).isBlank()) f.addProperty(k, c.p(k));
        if (!str(f, "price").isEmpty() && !str(f, "withdrawal_no").isEmpty()) u.addProperty("serve_finance_info", "true");
        return new JsonObject();
    }

    /** GET serve_user_info -> {serve_user_info:{skill_list:[String], opinion}} */
    private Object serveUserInfo(Call c) {
        JsonObject data = new JsonObject();
        data.add("serve_user_info", user(c).getAsJsonObject("info").deepCopy());
        return data;
    }

    /** PATCH serve_user_info skill_list ("A,B"), opinion -> {} */
    private Object patchServeUserInfo(Call c) {
        JsonObject info = user(c).getAsJsonObject("info");
        JsonArray skills = new JsonArray();
        for (String tag : c.need("skill_list").split(",")) if (!tag.isBlank()) skills.add(tag.trim());
        info.add("skill_list", skills);
        info.addProperty("opinion", c.need("opinion"));
        return new JsonObject();
    }

    /** GET photos/{id} -> the uploaded bytes */
    private Object photoFile(Call c) {
        Photo p = photos.get(c.vars.get("id"));
        return p == null ? notFound() : new Call.Raw(200, p.contentType(), p.bytes());
    }

    /** GET images/{name} -> a file next to seed.json (class path first, then stubs/server/) */
    private Object seedImage(Call c) throws IOException {
        String name = c.vars.get("name");
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) return notFound();
        byte[] bytes = null;
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            if (in != null) bytes = in.readAllBytes();
        }
        if (bytes == null && Files.isRegularFile(DIR.resolve(name))) bytes = Files.readAllBytes(DIR.resolve(name));
        return bytes == null ? notFound() : new Call.Raw(200, imageType(null, bytes), bytes);
    }

    // ---- Shared checks ----

    /** The user that the user_token header names. */
    JsonObject user(Call c) {
        JsonObject u = sessions.get(c.header("user_token"));
        if (u == null) throw new Call.Refusal(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    /** The code last sent to mobile, if it is for this kind, equal to code and not expired. */
    JsonObject checkCode(String mobile, String kind, String code, boolean mustBeVerified) {
        JsonObject rec = smsCodes.get(mobile);
        if (rec == null || !str(rec, "kind").equals(kind)) throw refuse("请先获取验证码");
        if (rec.get("expires_at").getAsLong() < System.currentTimeMillis()) throw refuse("验证码已过期");
        if (!str(rec, "code").equals(code)) throw refuse("验证码错误");
        if (mustBeVerified && !rec.get("verified").getAsBoolean()) throw refuse("验证码未验证");
        return rec;
    }

    static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
        return m;
    }

    static String password(String p) {
        if (p.length() < 6 || p.length() > 18) throw refuse("请输入6至18位密码");
        return p;
    }

    private static JsonObject loginShape(JsonObject u, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("mobile", str(u, "mobile"));
        data.addProperty("auth_token", token);
        data.addProperty("nickname", str(u, "nickname"));
        return data;
    }

    static Call.Refusal refuse(String message) {
        return new Call.Refusal(REFUSED, message);
    }

    private static Call.Raw notFound() {
        return new Call.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A relative URL of this server made absolute. */
    String absolute(String url) {
        return url.matches("(?i)https?://.*") ? url : baseUrl() + url.replaceAll("^/+", "");
    }

    private static String imageType(String declared, byte[] b) {
        if (declared != null && declared.startsWith("image/")) return declared;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return declared != null ? declared : "application/octet-stream";
    }

    // ---- Plumbing ----

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    /** The route for the call; a literal segment wins over a {var} at the first place they differ. */
    private Route match(Call c) {
        String[] parts = c.path.split("/");
        Route best = null;
        for (Route r : routes) {
            if (!r.method().equals(c.method) || r.parts().length != parts.length) continue;
            boolean ok = true;
            for (int i = 0; ok && i < parts.length; i++)
                ok = r.parts()[i].startsWith("{") || r.parts()[i].equals(parts[i]);
            if (ok && (best == null || moreLiteral(r, best))) best = r;
        }
        if (best != null)
            for (int i = 0; i < parts.length; i++)
                if (best.parts()[i].startsWith("{")) c.vars.put(best.parts()[i].replaceAll("[{}]", ""), parts[i]);
        return best;
    }

    private static boolean moreLiteral(Route a, Route b) {
        for (int i = 0; i < a.parts().length; i++) {
            boolean varA = a.parts()[i].startsWith("{"), varB = b.parts()[i].startsWith("{");
            if (varA != varB) return varB;
        }
        return false;
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Call c = Call.read(ex);
            what = c.method + " " + c.path + (c.rawQuery == null ? "" : "?" + c.rawQuery);
            requests.add(what);
            Route r = match(c);
            if (r == null) throw new Call.Refusal(NO_SUCH_PATH, "没有这个接口: " + c.method + " " + c.path);
            Object data;
            synchronized (this) {
                data = r.handler().handle(c);
            }
            if (data instanceof Call.Raw raw) {
                log(what, "HTTP " + raw.httpStatus());
                send(ex, raw.httpStatus(), raw.contentType(), raw.bytes());
                return;
            }
            reply.addProperty("status", OK);
            reply.addProperty("message", "");
            reply.add("data", gson.toJsonTree(data));
        } catch (Call.Refusal e) {
            reply.addProperty("status", e.status);
            reply.addProperty("message", e.getMessage());
            reply.add("data", new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("status", FAILED);
            reply.addProperty("message", "服务器错误: " + e);
            reply.add("data", new JsonObject());
        }
        log(what, "status " + reply.get("status") + " " + reply.get("message").getAsString());
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void log(String what, String outcome) {
        if (verbose) System.err.println("stub server: " + what + " -> " + outcome);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            Path file = DIR.resolve("seed.json");
            if (!Files.isRegularFile(file)) throw new IOException("seed.json neither on the class path nor at " + file.toAbsolutePath());
            in = Files.newInputStream(file);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
