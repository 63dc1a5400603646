/*
 * The stand-in backend's user centre: mobile change, feedback, the withdrawal
 * account and password checks, the service switch, the balance and withdrawals. The balance lives
 * on the user's "finance" object (enable_amount, lock_amount; 0 until set); the minimum
 * withdrawal and the account kind come from seed.json's "withdrawal".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class UserCentreApi {
    private final StubServer s;

    UserCentreApi(StubServer s) {
        this.s = s;
        s.on("PATCH", "mobile", this::changeMobile);
        s.on("POST", "my/feedbacks", this::feedback);
        s.on("POST", "serve_user_finance/verify_account_password", this::verifyAccountPassword);
        s.on("POST", "serve_user_finance/verify_id_card", this::verifyIdCard);
        s.on("POST", "serve_user_service/switch", this::serviceSwitch);
        s.on("GET", "my/withdrawals/info", this::withdrawalInfo);
        s.on("GET", "my/withdrawals", this::withdrawals);
        s.on("POST", "my/withdrawals", this::withdraw);
    }

    /** PATCH mobile password, new_mobile, verify_code (a change_mobile code sent to it) -> {} */
    private Object changeMobile(Call c) {
        JsonObject u = s.user(c);
        if (!StubServer.str(u, "password").equals(c.need("password"))) throw StubServer.refuse("密码错误");
        String mobile = StubServer.mobile(c.need("new_mobile"));
        if (s.userByMobile(mobile) != null) throw StubServer.refuse("该手机号已注册");
        s.checkCode(mobile, "change_mobile", c.need("verify_code"), false);
        u.addProperty("mobile", mobile);
        s.smsCodes.remove(mobile);
        return new JsonObject();
    }

    /** POST my/feedbacks content -> {id}; kept as a "feedback" record */
    private Object feedback(Call c) {
        JsonObject u = s.user(c);
        JsonObject f = new JsonObject();
        f.addProperty("owner_id", StubServer.str(u, "id"));
        f.addProperty("mobile", StubServer.str(u, "mobile"));
        f.addProperty("content", c.need("content"));
        f.addProperty("created_at", now());
        JsonObject data = new JsonObject();
        data.addProperty("id", StubServer.str(s.insert("feedback", f), "id"));
        return data;
    }

    /** POST serve_user_finance/verify_account_password account_password -> {} if it is the set one */
    private Object verifyAccountPassword(Call c) {
        JsonObject f = s.user(c).getAsJsonObject("finance");
        if (StubServer.str(f, "account_password").isEmpty()) throw StubServer.refuse("请先设置提现密码");
        if (!StubServer.str(f, "account_password").equals(c.need("account_password"))) throw StubServer.refuse("提现密码错误");
        return new JsonObject();
    }

    /**
     * POST serve_user_finance/verify_id_card name, id_card_no -> {} if they are the real name and
     * ID card number on the user's finance record, or else on their passed attestation
     */
    private Object verifyIdCard(Call c) {
        JsonObject u = s.user(c), f = u.getAsJsonObject("finance");
        String name = c.need("name"), idCard = c.need("id_card_no");
        if (StubServer.str(f, "id_card_no").isEmpty()) {
            JsonObject v = u.getAsJsonObject("verify");
            String model = StubServer.str(v, "verify_type").replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            f = model.isEmpty() ? null : s.find(model, StubServer.str(v, "verify_id"));
            if (f == null || !StubServer.str(f, "state").equals("pass") || StubServer.str(f, "id_card_no").isEmpty())
                throw StubServer.refuse("请先完成实名认证");
        }
        if (!StubServer.str(f, "name").equals(name) || !StubServer.str(f, "id_card_no").equalsIgnoreCase(idCard))
            throw StubServer.refuse("身份信息不一致");
        return new JsonObject();
    }

    /** POST serve_user_service/switch state (open|close) -> {state} */
    private Object serviceSwitch(Call c) {
        String state = c.need("state");
        if (!state.equals("open") && !state.equals("close")) throw StubServer.refuse("状态错误: " + state);
        s.user(c).getAsJsonObject("finance").addProperty("service_stae", state);
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return data;
    }

    /**
     * GET my/withdrawals/info -> {withdrawal_info:{account_kind, account_kind_name, account_name,
     * account_no, enable_amount, lock_amount, min_amount, withdrawal_intro}}
     */
    private Object withdrawalInfo(Call c) {
        JsonObject f = s.user(c).getAsJsonObject("finance");
        JsonObject w = rules();
        JsonObject info = new JsonObject();
        info.addProperty("account_kind", StubServer.str(w, "account_kind"));
        info.addProperty("account_kind_name", StubServer.str(w, "account_kind_name"));
        info.addProperty("account_name", StubServer.str(f, "withdrawal_name"));
        info.addProperty("account_no", StubServer.str(f, "withdrawal_no"));
        info.add("enable_amount", amount(f, "enable_amount"));
        info.add("lock_amount", amount(f, "lock_amount"));
        info.add("min_amount", w.get("min_amount"));
        info.addProperty("withdrawal_intro", StubServer.str(w, "intro"));
        JsonObject data = new JsonObject();
        data.add("withdrawal_info", info);
        return data;
    }

    /**
     * GET my/withdrawals page, per_page -> {withdrawals:[newest first], paginate_meta:{next_page,
     * prev_page, current_page, total_count, total_pages}, pageCount, pageNow}
     */
    private Object withdrawals(Call c) {
        String me = StubServer.str(s.user(c), "id");
        int page = Math.max(1, number(c.p("page"), 1)), per = Math.max(1, number(c.p("per_page"), 10));
        List<JsonObject> mine = s.table("withdrawal").stream().filter(w -> StubServer.str(w, "owner_id").equals(me)).toList();
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1 - (page - 1) * per; i >= 0 && list.size() < per; i--) list.add(mine.get(i));
        int pages = (mine.size() + per - 1) / per;
        JsonObject meta = new JsonObject();
        meta.addProperty("next_page", page < pages ? String.valueOf(page + 1) : "");
        meta.addProperty("prev_page", page > 1 ? String.valueOf(page - 1) : "");
        meta.addProperty("current_page", String.valueOf(page));
        meta.addProperty("total_count", String.valueOf(mine.size()));
        meta.addProperty("total_pages", String.valueOf(pages));
        JsonObject data = new JsonObject();
        data.add("withdrawals", list);
        data.add("paginate_meta", meta);
        data.addProperty("pageCount", String.valueOf(pages));
        data.addProperty("pageNow", String.valueOf(page));
        return data;
    }

    /**
     * POST my/withdrawals withdrawal_amount, account_password: the amount (min to available, two
     * decimals at most) moves from available to locked, and an "apply" withdrawal record is kept
     * -> {withdrawal}
     */
    private Object withdraw(Call c) {
        JsonObject u = s.user(c);
        JsonObject f = u.getAsJsonObject("finance");
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.need("withdrawal_amount"));
        } catch (NumberFormatException e) {
            throw StubServer.refuse("提现金额格式不正确");
        }
        String password = c.need("account_password");
        if (StubServer.str(f, "withdrawal_no").isEmpty()) throw StubServer.refuse("请先设置提现账号");
        if (StubServer.str(f, "account_password").isEmpty()) throw StubServer.refuse("请先设置提现密码");
        if (!StubServer.str(f, "account_password").equals(password)) throw StubServer.refuse("提现密码错误");
        BigDecimal min = rules().get("min_amount").getAsBigDecimal(), enable = amount(f, "enable_amount").getAsBigDecimal();
        if (amount.scale() > 2) throw StubServer.refuse("提现金额最多两位小数");
        if (amount.compareTo(min) < 0) throw StubServer.refuse("提现金额不得小于 " + min.toPlainString() + " 元");
        if (amount.compareTo(enable) > 0) throw StubServer.refuse("可提现余额不足");
        f.addProperty("enable_amount", enable.subtract(amount));
        f.addProperty("lock_amount", amount(f, "lock_amount").getAsBigDecimal().add(amount));
        JsonObject w = new JsonObject();
        w.addProperty("owner_id", StubServer.str(u, "id"));
        w.addProperty("batch_no", String.format("W%tY%<tm%<td%06d", new Date(), s.ids.incrementAndGet()));
        w.addProperty("withdrawal_at", now());
        w.addProperty("amount", amount.setScale(2).toPlainString());
        w.addProperty("name", StubServer.str(f, "withdrawal_name"));
        w.addProperty("account_kind", StubServer.str(rules(), "account_kind"));
        w.addProperty("account_no", StubServer.str(f, "withdrawal_no"));
        w.addProperty("state", "apply");
        w.addProperty("state_name", "申请中");
        JsonObject data = new JsonObject();
        data.add("withdrawal", s.insert("withdrawal", w));
        return data;
    }

    /** seed.json's "withdrawal": {min_amount, account_kind, account_kind_name, intro} */
    private JsonObject rules() {
        return s.seed.getAsJsonObject("withdrawal");
    }

    private static JsonPrimitive amount(JsonObject f, String key) {
        return new JsonPrimitive(f.has(key) ? f.get(key).getAsBigDecimal() : BigDecimal.ZERO);
    }

    private static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
