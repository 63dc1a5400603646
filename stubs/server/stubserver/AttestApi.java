/*
 * Part of the stand-in for the app's HTTP backend (see StubServer): the attestation of a serve
 * user. Categories (seed records "category", each {id, type, name}), invest companies (seed
 * records "invest_company", each {id, name, url, logo, description}) and the four kinds of
 * attestation records (models invest_user_verify, brand_user_verify, resource_user_verify,
 * routine_user_verify, each with its owner_id). A user's latest attestation is mirrored on the
 * user record's "verify" (verify_id, verify_type, verify_state, verify_state_name,
 * verify_approve_remark), which GET my/user shows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class AttestApi {
    /** kind in the path -> the user's verify_type */
    private static final Map<String, String> TYPES = Map.of("invest", "InvestUserVerify", "brand", "BrandUserVerify",
            "resource", "ResourceUserVerify", "routine", "RoutineUserVerify");
    private static final Map<String, String> STATE_NAMES = Map.of("submit", "审核中", "reject", "未通过", "pass", "已通过");
    /** Every field the app's VerifyBean and Verify_CapitalBean read. */
    private static final String[] TEXT_FIELDS = {"entity", "name", "contact_name", "id_card_no", "phone", "company",
            "invest_company_id", "company_title", "city_id", "field_id", "serve_year_id", "description", "work_case"};
    private static final String[] LIST_FIELDS = {"invest_field_ids", "invest_stage_ids", "brand_field_ids"};
    private static final String[] PHOTOS = {"id_card_photo", "calling_card_photo", "org_card_photo"};

    private final StubServer s;

    AttestApi(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.on("GET", "categories", this::categories);
        s.on("GET", "invest_companies", this::investCompanies);
        for (String kind : TYPES.keySet()) {
            s.on("POST", kind + "_user_verifies", c -> submit(c, kind, null));
            s.on("PATCH", kind + "_user_verifies/{id}", c -> submit(c, kind, c.vars.get("id")));
            s.on("GET", kind + "_user_verifies/{id}", c -> show(c, kind));
        }
    }

    /** GET categories?type=A,B -> {A:[{id,name}], B:[...]} (an unknown type gives an empty list) */
    private Object categories(Call c) {
        JsonObject data = new JsonObject();
        for (String type : c.need("type").split(",")) {
            JsonArray list = new JsonArray();
            for (JsonObject r : s.table("category"))
                if (StubServer.str(r, "type").equals(type.trim())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", StubServer.str(r, "id"));
                    item.addProperty("name", StubServer.str(r, "name"));
                    list.add(item);
                }
            data.add(type.trim(), list);
        }
        return data;
    }

    /**
     * GET invest_companies -> {list:[{id,name,url,logo_url:{logo:{url}},description}]};
     * GET invest_companies?id= -> the company (InvestOrganizeDetailBean: {id, name, logo_url (a path
     * below the image host), description, invest_users:[the invest_user records of the company]})
     */
    private Object investCompanies(Call c) {
        if (!c.p("id").isBlank()) {
            JsonObject company = s.find("invest_company", c.p("id"));
            if (company == null) throw StubServer.refuse("投资机构不存在");
            JsonObject data = new JsonObject();
            for (String k : new String[] {"id", "name", "description"}) data.addProperty(k, StubServer.str(company, k));
            data.addProperty("logo_url", StubServer.str(company, "logo"));
            JsonArray users = new JsonArray();
            for (JsonObject u : s.table("invest_user"))
                if (StubServer.str(u, "invest_company_id").equals(c.p("id"))) users.add(u);
            data.add("invest_users", users);
            return data;
        }
        JsonArray list = new JsonArray();
        for (JsonObject company : s.table("invest_company")) {
            JsonObject item = new JsonObject();
            for (String k : new String[] {"id", "name", "url", "description"}) item.addProperty(k, StubServer.str(company, k));
            JsonObject logo = new JsonObject(), url = new JsonObject();
            url.addProperty("url", s.absolute(StubServer.str(company, "logo")));
            logo.add("logo", url);
            item.add("logo_url", logo);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * POST <kind>_user_verifies (id null) or PATCH <kind>_user_verifies/{id} (the owner's record,
     * verify_again=true): the form's fields as the app sends them; show_name 1/0. The record goes
     * (back) to "submit" and becomes the user's attestation -> {}
     */
    private Object submit(Call c, String kind, String id) {
        JsonObject user = s.user(c);
        String model = kind + "_user_verify";
        JsonObject record;
        if (id == null) {
            JsonObject verify = user.getAsJsonObject("verify");
            String state = StubServer.str(verify, "verify_state");
            if (state.equals("submit") || state.equals("pass")) throw StubServer.refuse("您已提交认证，请勿重复提交");
            record = new JsonObject();
        } else {
            record = owned(user, model, id);
        }
        boolean personal = !c.p("entity").equals("organization");
        String name = c.need("name");
        String phone = c.need("phone");
        if (!phone.matches("1\\d{10}")) throw StubServer.refuse("联系方式格式不正确");
        if (personal || !kind.equals("routine")) c.need("id_card_no");
        if (!personal) c.need("contact_name");
        c.need("company_title");
        String company = c.p("company");
        if (kind.equals("invest")) {
            JsonObject investCompany = s.find("invest_company", c.need("invest_company_id"));
            if (investCompany == null) throw StubServer.refuse("投资机构不存在");
            company = StubServer.str(investCompany, "name");
            c.need("work_case");
            checkCategories(c.need("invest_field_ids"), "InvestField");
            checkCategories(c.need("invest_stage_ids"), "InvestStage");
        } else {
            String prefix = kind.substring(0, 1).toUpperCase() + kind.substring(1);
            if (!c.p("entity").equals("personal") && personal) throw StubServer.refuse("认证类型错误");
            checkCategories(c.need("city_id"), prefix + "City");
            if (personal) c.need("company");
            if (kind.equals("brand")) {
                c.need("work_case");
                checkCategories(c.need("brand_field_ids"), "BrandField");
                if (personal) checkCategories(c.need("serve_year_id"), "ServeYear");
            } else {
                c.need("description");
                checkCategories(c.need("field_id"), prefix + "Field");
            }
        }
        boolean anyPhoto = false;
        for (String photo : PHOTOS) {
            String photoId = c.p(photo + "_id");
            StubServer.Photo p = photoId.isBlank() ? null : s.photos.get(photoId);
            if (!photoId.isBlank() && p == null) throw StubServer.refuse("图片不存在");
            record.addProperty(photo + "_id", photoId);
            record.addProperty(photo, p == null ? "" : p.url());
            anyPhoto |= p != null;
        }
        if (!anyPhoto) throw StubServer.refuse("请上传证件照片");
        for (String k : TEXT_FIELDS) record.addProperty(k, c.p(k));
        for (String k : LIST_FIELDS) {
            JsonArray ids = new JsonArray();
            for (String v : c.p(k).split(",")) if (!v.isBlank()) ids.add(v.trim());
            record.add(k, ids);
        }
        record.addProperty("entity", kind.equals("invest") ? "personal" : c.p("entity"));
        record.addProperty("name", name);
        record.addProperty("company", company);
        record.addProperty("id_card_no", c.p("id_card_no").toUpperCase());
        record.addProperty("show_name", String.valueOf(!c.p("show_name").equals("0") && !c.p("show_name").equals("false")));
        record.addProperty("owner_id", StubServer.str(user, "id"));
        setState(record, "submit", "");
        if (id == null) s.insert(model, record);
        reflect(user, kind, record);
        return new JsonObject();
    }

    /** GET <kind>_user_verifies/{id} -> {<kind>_user_verify: the record} (the owner's only) */
    private Object show(Call c, String kind) {
        JsonObject record = owned(s.user(c), kind + "_user_verify", c.vars.get("id")).deepCopy();
        record.remove("owner_id");
        JsonObject data = new JsonObject();
        data.add(kind + "_user_verify", record);
        return data;
    }

    /**
     * What an administrator does (console/change): sets the record's state (submit, reject or
     * pass) with its remark, and mirrors it on the owner's verify when it is their attestation.
     */
    JsonObject changeState(String model, String id, String state, String remark) {
        String kind = model.replaceAll("_user_verify$", "");
        JsonObject record = TYPES.containsKey(kind) ? s.find(model, id) : null;
        if (record == null) throw StubServer.refuse("认证不存在");
        if (!STATE_NAMES.containsKey(state)) throw StubServer.refuse("认证状态错误: " + state);
        setState(record, state, remark == null ? "" : remark);
        for (JsonObject user : s.users)
            if (StubServer.str(user, "id").equals(StubServer.str(record, "owner_id"))
                    && StubServer.str(user.getAsJsonObject("verify"), "verify_id").equals(id)) {
                reflect(user, kind, record);
                if (state.equals("pass") && StubServer.str(user, "serve_user_level_name").isEmpty())
                    user.addProperty("serve_user_level_name", "初级服务者");
            }
        return record;
    }

    private JsonObject owned(JsonObject user, String model, String id) {
        JsonObject record = s.find(model, id);
        if (record == null) throw StubServer.refuse("认证不存在");
        if (!StubServer.str(record, "owner_id").equals(StubServer.str(user, "id"))) throw StubServer.refuse("无权操作该认证");
        return record;
    }

    /** Each of the comma-separated ids must be a category of this type. */
    private void checkCategories(String ids, String type) {
        for (String id : ids.split(",")) {
            JsonObject cat = s.find("category", id.trim());
            if (cat == null || !StubServer.str(cat, "type").equals(type)) throw StubServer.refuse("分类不存在: " + id);
        }
    }

    private static void setState(JsonObject record, String state, String remark) {
        record.addProperty("state", state);
        record.addProperty("state_name", STATE_NAMES.get(state));
        record.addProperty("approve_remark", remark);
    }

    private static void reflect(JsonObject user, String kind, JsonObject record) {
        JsonObject verify = user.getAsJsonObject("verify");
        verify.addProperty("verify_id", StubServer.str(record, "id"));
        verify.addProperty("verify_type", TYPES.get(kind));
        verify.addProperty("verify_state", StubServer.str(record, "state"));
        verify.addProperty("verify_state_name", StubServer.str(record, "state_name"));
        verify.addProperty("verify_approve_remark", StubServer.str(record, "approve_remark"));
    }
}
