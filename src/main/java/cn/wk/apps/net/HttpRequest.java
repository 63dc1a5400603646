/*
 * Builds and sends the app's REST calls. Each public request method collects name/value pairs into
 * a list, turns the list into an HttpEntity with the inherited getParams, and passes that entity
 * and a URL to one of the inherited get, post, patch or delete helpers. The helper's string is
 * returned as-is. URLs are a path appended to IApplication.BASE_URL or WKApplication.BASE_URL,
 * with record ids concatenated into per-item paths. The class keeps no fields of its own. Each
 * request method wraps its work in a try block that prints the stack trace and returns "" for the
 * exception type it catches, so a caller cannot tell a caught failure from a helper that returned
 * "".
 */
package cn.wk.apps.net;

import android.content.Context;
import android.text.TextUtils;

import cn.wk.apps.IApplication;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKHttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP请求类
 * 
 * 每个模块的请求声明为一个方法
 * 
 */
public class HttpRequest extends WKHttpRequest {

    /**
     * The Context goes straight to WKHttpRequest. Any state these requests rely on beyond their
     * own arguments is set up by that superclass constructor.
     */
    public HttpRequest(Context context) {
        super(context);
    }

    /**
     * Sends a delete to console/delete carrying the model name plus one pair per entry of attrs.
     * Keys and values are cast to String, so a non-String entry throws ClassCastException. A null
     * attrs throws NullPointerException. Both are caught, and the method then returns "". Pairs
     * follow the map's own iteration order. An attrs key of "model" adds a second pair with that
     * name; it does not replace the first one.
     */
    public String console_delete(String model, Map attrs) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/delete";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("model", model));
            // Raw Iterator over the key set. Each key is looked up again with get, so a key mapped
            // to null passes null as that pair's value.
            Iterator iter = attrs.keySet().iterator();
            while (iter.hasNext()){
                String key = (String) iter.next();
                String val = (String) attrs.get(key);
                params.add(new BasicNameValuePair(key, val));
            }
            // getParams turns the pairs into the request entity. Every helper call in this class
            // takes the entity first and the URL second.
            HttpEntity entity = getParams(params);
            ret = delete(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the same map flattening as console_delete, but the model name goes under the "factory"
     * key and the request is a post to console/factory. For example, model "m" with attrs
     * {"attrs[price]" -> "10"} sends factory=m and attrs[price]=10. Keys pass through unchanged,
     * so callers must build any bracketed attrs[...] names themselves.
     */
    public String factory(String model,Map attrs) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/factory";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("factory", model));
            Iterator iter = attrs.keySet().iterator();
            while (iter.hasNext()){
                String key = (String) iter.next();
                String val = (String) attrs.get(key);
                params.add(new BasicNameValuePair(key, val));
            }

            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads one record. The factory argument is sent under the "model" key, not "factory",
     * together with id. The request uses the two-argument get helper, so no local flag is
     * involved.
     */
    public String console_inspect(String factory, String id) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/inspect";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("model", factory));
            params.add(new BasicNameValuePair("id", id));
            HttpEntity entity = getParams(params);
            ret = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Posts to the same console/factory path as factory(), but the attrs[...] pairs are written in
     * the code. Only attrs[serve_user_id] comes from the id argument. pay_state, price,
     * serve_state, book_at and finish_at are constant strings.
     */
    public String console_factory(String factory, String id) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/factory";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("factory", factory));
            params.add(new BasicNameValuePair("attrs[serve_user_id]", id));
            params.add(new BasicNameValuePair("attrs[pay_state]", "paid"));
            params.add(new BasicNameValuePair("attrs[price]", "50"));
            params.add(new BasicNameValuePair("attrs[serve_state]", "serve_finish"));
            params.add(new BasicNameValuePair("attrs[book_at]", "2015-09-09 10:10"));
            params.add(new BasicNameValuePair("attrs[finish_at]", "2015-10-09 10:10"));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Minimal console/factory post carrying only the factory name. A one-string call resolves to
     * this overload and a two-string call to the one above. The Map-based factory method has a
     * different name, so neither overload reaches it.
     */
    public String console_factory(String factory) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/factory";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("factory", factory));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }



    /**
     * attrs is a single value, not a map: it becomes the one field attrs[state] next to model and
     * id. For example, model "m", id "4" and attrs "done" post model=m, id=4 and attrs[state]=done
     * to console/change.
     */
    public String console_change(String model, String id,String attrs, String where, String order) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/change";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("attrs[state]", attrs));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same console/change path and pair layout as console_change. The only difference is that the
     * attrs value lands in attrs[level_id], so the two methods change different fields of the
     * record named by model and id.
     */
    public String change_price_level(String model, String id,String attrs, String where, String order) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/change";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("attrs[level_id]", attrs));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Posts model, id, method and args as four flat pairs to console/call. args is one string, so
     * the caller must encode any structured arguments before calling.
     */
    public String console_call(String model, String id, String method, String args) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "console/call";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("method", method));
            params.add(new BasicNameValuePair("args", args));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * GETs versions with the constant pair platform=android through the two-argument get. There is
     * no caller input, so every call builds the same request.
     */
    public String version() {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "versions";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("platform", "android"));
            HttpEntity entity = getParams(params);
            ret = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The URL is built from WKApplication.BASE_URL, as in the account, verification and plan
     * methods below; the console, stars, follow and order methods use IApplication.BASE_URL. The
     * isLocal array goes untouched to the three-argument get. Calling with no trailing booleans
     * gives an empty array, not null.
     */
    public String adverts(String kind,boolean... isLocal) {
        String result = "";
        try {
            String url = WKApplication.BASE_URL + "adverts";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 广告
            params.add(new BasicNameValuePair("kind", kind));
            HttpEntity entity = getParams(params);
            result = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    // 登陆
    public String login(String username, String password) {
        // The username argument is sent under the "mobile" key together with password, posted to
        // sessions. The returned string is whatever the post helper produced; the caller does the
        // parsing.
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "sessions";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 登录
            params.add(new BasicNameValuePair("mobile", username));
            params.add(new BasicNameValuePair("password", password));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Posts the constant pair platform=android to push/touch. Like version(), it takes no caller
     * input.
     */
    public String touch() {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "push/touch";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("platform", "android"));

            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 验证码接口
    public String send_verify(String mobile, String kind) {
        // Posts mobile and kind to sms_codes. verify_Code below posts the same two keys plus
        // verify_code to sms_codes/verify, so the caller has to pass kind and mobile consistently
        // to both.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "sms_codes";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("kind", kind));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 验证验证码接口
    public String verify_Code(String kind, String mobile, String verify_code) {
        // Three pairs go out in the order kind, mobile, verify_code. params is an ArrayList, so
        // pair order always follows the add calls.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "sms_codes/verify";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("kind", kind));
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("verify_code", verify_code));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 验证修改密码密码接口
    public String verify_Password(String password) {
        // Sends only the password pair, as a post to password/verify. findPassword further down
        // targets the bare password path with patch instead.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "password/verify";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 密码
            params.add(new BasicNameValuePair("password", password));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 修改手机号接口
    public String changeMobile(String password, String new_mobile, String verify_code) {
        // Uses the patch helper on the mobile path rather than post. It sends the current
        // password, the new number under new_mobile, and the code under verify_code, in that
        // order.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "mobile";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 密码
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("new_mobile", new_mobile));
            params.add(new BasicNameValuePair("verify_code", verify_code));
            HttpEntity entity = getParams(params);
            ret = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 提交意见和反馈接口
    public String postFeedBack(String content) {
        // Posts a single content pair to my/feedbacks. custom_services has the same one-field
        // shape but uses IApplication.BASE_URL and a different path.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "my/feedbacks";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("content", content));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 注册接口
    public String register(String mobile, String nickname, String password, String verify_code, String avatar_id) {
        // Creates a user by posting five pairs to users. avatar_id is always added, even when the
        // argument is null or empty, unlike the password field in userUpdate, which is skipped
        // when empty.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "users";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("nickname", nickname));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("verify_code", verify_code));
            params.add(new BasicNameValuePair("avatar_id", avatar_id));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 个人 中心信息接口
    public String userInfo(boolean... isLocal) {
        // GETs my/user with an empty pair list. getParams still runs on that empty list, and its
        // result goes to get with the isLocal flags.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "my/user";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 我的订单信息接口
    public String orders(String type,boolean... isLocal) {
        // type is always added, even when null or empty. isLocal goes unchanged to the
        // three-argument get on my/orders.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "my/orders";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", type));
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取品类列表
    public String categories(String type,boolean... isLocal) {
        // Same shape as orders but on the categories path. Only the type pair is sent.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "categories";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 品类type
            params.add(new BasicNameValuePair("type", type));
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 按code获取页面内容
    public String pages(String code,boolean... isLocal) {
        // code is concatenated straight into the path with no separator handling or encoding in
        // this method. For example, code "about" gives BASE_URL + "pages/about". The pair list
        // stays empty.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "pages/"+code;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取创投公司列表
    public String invest_companies(boolean... isLocal) {
        // Listing with no caller arguments, built on WKApplication.BASE_URL. The
        // invest_companies(page, per_page, isLocal) overload near the end uses the same path under
        // IApplication.BASE_URL and adds paging pairs. A call with no strings resolves here; a
        // call with two strings resolves there.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_companies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 根据id查找创投公司
    public String invest_companiesInfo(String id,boolean... isLocal) {
        // Looks up one company by sending id as a pair to the collection path invest_companies. It
        // does not append the id to the URL the way the *_user_verifies getters do.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_companies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取创投人id获取创投认证信息
    public String invest_user_verifies(String id,boolean... isLocal) {
        // Two overloads share this name. This one, an id plus optional flags, GETs
        // invest_user_verifies/id. The thirteen-string overload below PATCHes the same URL. A call
        // with just an id string resolves here.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 修改创投认证信息
    public String invest_user_verifies(String id, String name, String show_name,
                                       String id_card_no, String phone, String company, String company_title,
                                       String city_id,String invest_field_ids, String invest_stage_ids,
                                       String work_case, String id_card_photo_id,
                                       String calling_card_photo_id) {
        // Sends the whole form back through patch, with verify_again fixed to "true" as the last
        // pair. The company argument goes out under invest_company_id, as in the twelve-string
        // attestCapital; the thirteen-string attestCapital uses the key company instead. Only
        // IOException is caught, so a runtime exception raised while building the request reaches
        // the caller.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("invest_company_id", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("invest_field_ids", invest_field_ids));
            params.add(new BasicNameValuePair("invest_stage_ids", invest_stage_ids));
            params.add(new BasicNameValuePair("work_case", work_case));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("verify_again", "true"));
            HttpEntity entity = getParams(params);

            ret = patch(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 创投认证接口
    public String attestCapital(String name, String show_name,
                                String id_card_no, String phone, String company, String company_title,
                                String city_id,String invest_field_ids, String invest_stage_ids,
                                String work_case, String id_card_photo_id,
                                String calling_card_photo_id) {
        // Create counterpart of the update above. It posts the same twelve fields to
        // invest_user_verifies with no id in the path and no verify_again pair. Java picks this
        // overload for twelve strings and the later one for thirteen; that one also sends
        // org_card_photo_id.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("invest_company_id", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("invest_field_ids", invest_field_ids));
            params.add(new BasicNameValuePair("invest_stage_ids", invest_stage_ids));
            params.add(new BasicNameValuePair("work_case", work_case));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            HttpEntity entity = getParams(params);

            ret = post(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取资源方 获取资源方id获取资源方认证信息接口
    public String resource_user_verifies(String id,boolean... isLocal) {
        // GETs resource_user_verifies/id with an empty pair list. A call with one string and
        // optional booleans resolves to this overload, not to the fifteen-string update below.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "resource_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 修改资源方认证信息
    public String resource_user_verifies(String id, String entity, String name, String show_name,
                                         String contact_name,  String id_card_no, String phone,
                                         String company, String company_title, String city_id,
                                         String field_id,String description,  String id_card_photo_id,
                                         String calling_card_photo_id, String org_card_photo_id) {
        // Fifteen-argument update. id goes into the path, the other fourteen values become pairs
        // in argument order, and verify_again=true comes last. company is sent under the key
        // company, unlike the investor update, which uses invest_company_id.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "resource_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            params.add(new BasicNameValuePair("verify_again", "true"));
            // The String parameter already takes the name entity, so the built HttpEntity is held
            // in Entity. A local named entity would clash with the parameter and fail to compile.
            HttpEntity Entity = getParams(params);

            ret = patch(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 获取品牌方id获取品牌方认证信息
    public String brand_user_verifies(String id,boolean... isLocal) {
        // GETs brand_user_verifies/id. This is the one-string overload; the sixteen-string
        // overload below PATCHes the same URL.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "brand_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 修改品牌方认证信息
    public String brand_user_verifies(String id, String entity, String name, String show_name,
                                      String contact_name,
                                      String id_card_no, String phone, String company, String company_title, String city_id,
                                      String brand_field_ids, String work_year_id,
                                      String work_case, String id_card_photo_id,
                                      String calling_card_photo_id, String org_card_photo_id) {
        // work_year_id is sent under the key serve_year_id, not its own name. attestBrand does the
        // same, so create and update use one key for that value. verify_again=true is appended
        // last, and the HttpEntity is held in Entity because entity is a String parameter.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "brand_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("brand_field_ids", brand_field_ids));
            params.add(new BasicNameValuePair("serve_year_id", work_year_id));
            params.add(new BasicNameValuePair("work_case", work_case));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            params.add(new BasicNameValuePair("verify_again", "true"));
            HttpEntity Entity = getParams(params);

            ret = patch(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 品牌方认证接口
    public String attestBrand(String entity,String name, String show_name, String contact_name,
                              String id_card_no, String phone, String company, String company_title,
                              String city_id, String brand_field_ids,
                              String work_year_id, String work_case, String id_card_photo_id,
                              String calling_card_photo_id, String org_card_photo_id) {
        // Fifteen-string create posted to brand_user_verifies. It has no id in the path and no
        // verify_again pair, which sets it apart from the sixteen-string brand_user_verifies
        // update.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "brand_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("brand_field_ids", brand_field_ids));
            params.add(new BasicNameValuePair("serve_year_id", work_year_id));
            params.add(new BasicNameValuePair("work_case", work_case));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            HttpEntity Entity = getParams(params);
            ret = post(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 获取散户id获取散户认证信息
    public String routine_user_verifies(String id,boolean... isLocal) {
        // Three overloads share this name and differ by argument count. One id with optional
        // booleans is this GET. Fifteen strings PATCH routine_user_verifies/id. Fourteen strings
        // POST to routine_user_verifies.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "routine_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 修改散户认证信息
    public String routine_user_verifies(String id, String entity, String name, String show_name,
                                        String contact_name, String id_card_no, String phone, String company,
                                        String company_title, String city_id, String field_id,String description,
                                        String id_card_photo_id, String calling_card_photo_id, String org_card_photo_id) {
        // Pair layout is identical to the resource update: fourteen form values in argument order,
        // then verify_again=true, patched to the id-specific path.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "routine_user_verifies/" + id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            params.add(new BasicNameValuePair("verify_again", "true"));
            HttpEntity Entity = getParams(params);

            ret = patch(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 散户认证接口
    public String routine_user_verifies(String entity,String name, String show_name, String contact_name,
                                        String id_card_no, String phone, String company, String company_title,
                                        String city_id, String field_id,String description,
                                        String id_card_photo_id, String calling_card_photo_id,
                                        String org_card_photo_id) {
        // Create form with the bare collection URL. It sends the same fourteen keys as the update
        // above, minus verify_again. Only IOException is caught, as in the other verification
        // creates.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "routine_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            HttpEntity Entity = getParams(params);
            ret = post(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 个人中心修改信息接口
    public String userUpdate(String avatar, String nickname, String gender, String birthday, String mobile,
                             String address,String password) {
        // The six profile fields are sent on every call. avatar goes out under avatar_id.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "my/user";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("avatar_id", avatar));
            params.add(new BasicNameValuePair("nickname", nickname));
            params.add(new BasicNameValuePair("gender", gender));
            params.add(new BasicNameValuePair("birthday", birthday));
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("address", address));
            // password is added only when it is non-null and non-empty. For example, userUpdate(a,
            // n, g, b, m, ad, "") patches six pairs, while passing "x" as the last argument
            // patches seven.
            if(password!=null && !password.equals("")){
                params.add(new BasicNameValuePair("password", password));
            }

            HttpEntity entity = getParams(params);
            ret = patch(entity, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    // 忘记密码接口
    public String findPassword(String mobile, String verify_code, String password) {
        // Password reset patches the bare password path with mobile, verify_code and the new
        // password. Unlike changeMobile, no current password is sent.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "password";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 密码
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("verify_code", verify_code));
            params.add(new BasicNameValuePair("password", password));
            HttpEntity entity = getParams(params);
            ret = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // my todolist
    public String todolists() {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "my/todolists";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // my todolist delete
    public String todolistsDelete(String id) {
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "my/todolists";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // {id}
            params.add(new BasicNameValuePair("id", id));
            HttpEntity entity = getParams(params);
            ret = delete(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds a pair list that always starts with m=api. c, a and catid are each added only when
     * TextUtils.isEmpty reports them non-empty, so null and "" both drop the pair. For example,
     * ("x", null, "3") yields m=api, c=x, catid=3. Each call returns a new ArrayList that the
     * caller may extend.
     */
    private ArrayList<NameValuePair> initParams(String c, String a, String catid) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("m", "api"));
        if (!TextUtils.isEmpty(c)) {
            params.add(new BasicNameValuePair("c", c));
        }
        if (!TextUtils.isEmpty(a)) {
            params.add(new BasicNameValuePair("a", a));
        }
        if (!TextUtils.isEmpty(catid)) {
            params.add(new BasicNameValuePair("catid", catid));
        }
        return params;
    }

    /**
     * 首页广告
     */
    public String getHomeAd(boolean... isLocal) {
        // Same request as adverts with kind set to the constant app_home_show. It uses the same
        // adverts path and WKApplication base.
        String result = "";
        try {
            String url = WKApplication.BASE_URL + "adverts";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("kind", "app_home_show"));
            HttpEntity entity = getParams(params);
            result = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * GETs events with an empty pair list and forwards isLocal.
     */
    public String getActivitys(boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "events";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Same as getActivitys, but the path is my/events.
     */
    public String getMyActivitys(boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "my/events";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * index is concatenated right after plans with no separator, so the caller supplies any slash:
     * index "/3" gives plans/3, and "" gives plans. Because plans(String id) also exists, a call
     * with a single string resolves to that non-varargs PATCH overload. This GET is chosen only
     * when at least one boolean is passed, for example plans("/3", false).
     */
    public String plans(String index,boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "plans"+index;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * GETs serve_user_plans with no pairs and forwards isLocal.
     */
    public String serve_user_plans(boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "serve_user_plans";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same shape as serve_user_plans, on the interests sub-path.
     */
    public String serve_user_plans_interests(boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "serve_user_plans/interests";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Posts with isLocal forwarded through the three-argument post helper. The id sits between two
     * path parts: id "12" gives serve_user_plans/12/interest. The pair list is empty.
     */
    public String serve_user_plan_sign_interest(String id,boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "serve_user_plans/"+id+"/interest";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            HttpEntity entity = getParams(params);
            str = post(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads one plan by id through the two-argument get. The path is serve_user_plans/id, not
     * plans/id.
     */
    public String plan(String id) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "serve_user_plans/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Posts an empty pair list to serve_user_plans/id/view; id "12" gives
     * serve_user_plans/12/view.
     */
    public String viewContact(String id) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "serve_user_plans/"+id+"/view";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * PATCH to plans/id with an empty pair list. As the non-varargs overload, it is the one Java
     * picks for plans(someString); the GET overload above needs a trailing boolean to be chosen.
     */
    public String plans(String id) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "plans/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The event id goes into the path, events/id/applies. name, gender and mobile are posted as
     * pairs, and isLocal goes to the three-argument post.
     */
    public String postActivitySign(String id,String name,String gender,String mobile,boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "events/"+id+"/applies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("gender", gender));
            params.add(new BasicNameValuePair("mobile", mobile));
            HttpEntity entity = getParams(params);
            str = post(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Posts service_id and pay_type to orders, forwarding isLocal. The method does not parse the
     * returned string.
     */
    public String createOrders(String service_id,String pay_type,boolean... isLocal) {
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "orders";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("service_id", service_id));
            params.add(new BasicNameValuePair("pay_type", pay_type));
            HttpEntity entity = getParams(params);
            str = post(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    // 创投认证接口
    public String attestCapital(String name, String show_name,
                                String id_card_no, String phone, String company, String company_title,
                                String city_id, String invest_field_ids, String invest_stage_ids,String work_case,
                                String id_card_photo_id,
                                String calling_card_photo_id,String org_card_photo_id) {
        // Thirteen-string create. Compared with the twelve-string overload, it sends company under
        // the key company instead of invest_company_id and adds org_card_photo_id. Both post to
        // invest_user_verifies.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "invest_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("invest_field_ids", invest_field_ids));
            params.add(new BasicNameValuePair("invest_stage_ids", invest_stage_ids));
            params.add(new BasicNameValuePair("work_case", work_case));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 资源方认证接口
    public String attestResource(String entity,String name, String show_name, String contact_name,
                                 String id_card_no, String phone, String company,
                                 String company_title, String city_id, String field_id,
                                 String description,String id_card_photo_id, String calling_card_photo_id,
                                 String org_card_photo_id) {
        // Create form for resource_user_verifies, with the same fourteen keys as the resource
        // update minus verify_again. Entity holds the HttpEntity because entity is the String
        // argument.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "resource_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("show_name", show_name));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("id_card_no", id_card_no));
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("company_title", company_title));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("id_card_photo_id", id_card_photo_id));
            params.add(new BasicNameValuePair("calling_card_photo_id", calling_card_photo_id));
            params.add(new BasicNameValuePair("org_card_photo_id", org_card_photo_id));
            HttpEntity Entity = getParams(params);
            ret = post(Entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String userVerifies(String company, String contact_name,
                               String contact_phone, String field_id,
                               String description,String verify_photo_id) {
        // Posts six fields to startup_user_verifies with no id. Unlike the other verification
        // forms, the phone goes under contact_phone and one photo id goes under verify_photo_id.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "startup_user_verifies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("contact_phone", contact_phone));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("verify_photo_id", verify_photo_id));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String uUserVerifies(String id,String company, String contact_name,
                               String contact_phone, String field_id,
                               String description,String verify_photo_id,String verify_again) {
        // Update counterpart patched to startup_user_verifies/id. verify_again comes from the
        // caller here rather than being the constant "true", so the caller decides its value.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "startup_user_verifies/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("company", company));
            params.add(new BasicNameValuePair("contact_name", contact_name));
            params.add(new BasicNameValuePair("contact_phone", contact_phone));
            params.add(new BasicNameValuePair("field_id", field_id));
            params.add(new BasicNameValuePair("description", description));
            params.add(new BasicNameValuePair("verify_photo_id", verify_photo_id));
            params.add(new BasicNameValuePair("verify_again", verify_again));
            HttpEntity entity = getParams(params);
            ret = patch(entity, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getUserVerify(String id,boolean... isLocal) {
        // GETs startup_user_verifies/id and forwards isLocal. Only IOException is caught.
        String ret = "";
        try {
            String url = WKApplication.BASE_URL + "startup_user_verifies/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url, isLocal);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String stars_list(String page,String per_page,boolean... isLocal) {
        // page and per_page are strings passed through unchanged, so any numeric formatting is up
        // to the caller. The stars listing uses IApplication.BASE_URL.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "stars";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 分页
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * GETs stars/id with no pairs; id "5" gives stars/5.
     */
    public String starsInfo(String id,boolean... isLocal) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "stars/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String brand_users(String entity, String city_id,String brand_field_ids,
                             String page,String per_page,boolean... isLocal) {
        // Filter listing. entity, city_id and brand_field_ids are always added, even when empty,
        // followed by page and per_page. The HttpEntity is named entitys because entity is the
        // filter string.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "brand_users";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("brand_field_ids", brand_field_ids));
            // 分页
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entitys = getParams(params);
            str = get(entitys, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Detail for one brand user at brand_users/id. It takes only the id and optional flags.
     */
    public String brand_users_detail(String id,boolean... isLocal) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "brand_users/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String resource_users(String entity, String city_id,String field_id,
                              String page,String per_page,boolean... isLocal) {
        // Five-string listing with entity, city_id and field_id filters plus paging. A call with
        // five strings resolves here; a call with one string resolves to the detail overload
        // below.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "resource_users";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("field_id", field_id));
            // 分页
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entitys = getParams(params);
            str = get(entitys, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String resource_users(String id,boolean... isLocal) {
        // Detail overload: resource_users/id with an empty pair list and isLocal forwarded.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "resource_users/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String invest_users(String entity, String invest_field_id,String invest_stage_id,
                                 String page,String per_page,boolean... isLocal) {
        // Listing filters use the singular keys invest_field_id and invest_stage_id. The
        // verification forms use the plural invest_field_ids and invest_stage_ids.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "invest_users";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("entity", entity));
            params.add(new BasicNameValuePair("invest_field_id", invest_field_id));
            params.add(new BasicNameValuePair("invest_stage_id", invest_stage_id));
            // 分页
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entitys = getParams(params);
            str = get(entitys, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Detail overload for one investor at invest_users/id. A single string resolves here rather
     * than to the five-string listing.
     */
    public String invest_users(String id,boolean... isLocal) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "invest_users/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    // get invest_companies
    public String invest_companies(String page,String per_page,boolean... isLocal) {
        // Paged company listing under IApplication.BASE_URL. It sends page and per_page, while the
        // no-argument overload earlier sends no pairs.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "invest_companies";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String custom_services(String content) {
        // Posts one content pair to custom_services through the two-argument post.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "custom_services";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("content", content));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String notifications(String kind,boolean... isLocal) {
        // kind is always sent, even when empty, to my/notifications with isLocal forwarded.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/notifications";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("kind", kind));
            HttpEntity entity = getParams(params);
            str = get(entity, url, isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String notification(String id,boolean... isLocal) {
        // Single notification at my/notifications/id; id "9" gives my/notifications/9.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/notifications/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url, isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String my_noti_count() {
        // GETs my/notifications/count with no pairs and no local flag.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/notifications/count";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String read_all() {
        // Posts an empty entity to my/notifications/read_all. The request carries no id, so it
        // covers everything under that path.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/notifications/read_all";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String deleteNotices(String ids) {
        // ids is one string sent as a single pair through the delete helper. The caller is
        // responsible for joining several ids into it.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/notifications/delete";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ids", ids));
            HttpEntity entity = getParams(params);
            str = delete(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    public String followAdd(String id, String type) {
        // Posts id and type as pairs to the bare follows path. followState and followDelete
        // instead put type and id into the URL.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "follows";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("type", type));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String followState(String id, String type) {
        // The path takes type first, then id: type "t" with id "7" gives follows/t/7. The pair
        // list is empty.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "follows/"+type+"/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String followDelete(String id, String type) {
        // Same URL as followState, sent through the delete helper. id and type are also repeated
        // as body pairs, so both the path and the entity carry them.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "follows/"+type+"/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("type", type));
            HttpEntity entity = getParams(params);
            str = delete(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    public String myFollows(String type,boolean... isLocal) {
        // GETs my/follows filtered by type, with isLocal forwarded.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/follows";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("type", type));
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String serve_ordersTodo(boolean... isLocal) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/todos";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String serve_ordersFinish(String id,boolean... isLocal) {
        // Posts an empty entity to my/serve_orders/id/finish through the three-argument post, so
        // isLocal applies here too.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/finish";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = post(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String serve_orders(String kind,boolean... isLocal) {
        // kind is always sent to my/serve_orders, with isLocal forwarded.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("kind", kind));
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String serve_ordersDetail(String id,boolean... isLocal) {
        // Detail for one serve order at my/serve_orders/id.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    public String startup_orders(String kind) {
        // Unlike serve_orders, it takes no isLocal flag and reads my/startup_orders through the
        // two-argument get.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/startup_orders";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("kind", kind));
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 接收订单
     */
    public String serve_orders_accept(String id,String book_at,String remark) {
        // The order id is placed in the path before /accept. book_at and remark are posted as
        // strings in the format the caller chooses.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/accept";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // book_at
            params.add(new BasicNameValuePair("book_at", book_at));
            params.add(new BasicNameValuePair("remark", remark));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 拒绝订单
     */
    public String serve_orders_reject(String id,String reason_id,String remark) {
        // Posts reason_id and remark to my/serve_orders/id/reject.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/reject";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // reason_id
            params.add(new BasicNameValuePair("reason_id", reason_id));
            params.add(new BasicNameValuePair("remark", remark));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 订单撤回
     */
    public String serve_orders_cancel(String id,String reason_id,String remark) {
        // Same reason_id and remark body as serve_orders_reject; only the last path segment
        // differs, /cancel instead of /reject.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/cancel";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // reason_id
            params.add(new BasicNameValuePair("reason_id", reason_id));
            params.add(new BasicNameValuePair("remark", remark));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 修改服务类型
     */
    public String serve_user_verify(String state) {
        // Posts state to serve_user_verify/switch. state passes through unchanged, so the caller
        // supplies the value the endpoint expects.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_verify/switch";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("state", state));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 打开钱包
     */
    public String serve_user_finance() {
        // Four overloads named serve_user_finance differ by arity. No arguments GETs
        // serve_user_finance. One argument posts account_password to its verify_account_password
        // sub-path. Two arguments post name and id_card_no to verify_id_card. Five arguments patch
        // serve_user_finance.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 开启是否提现
     */
    public String serve_user_finance_switch(String state) {
        // Posts state to serve_user_service/switch, which is not under the serve_user_finance
        // path.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_service/switch";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("state", state));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     *
     *开启钱包之前验证密码
     */
    public String serve_user_finance(String account_password) {
        // One-string overload: posts account_password to
        // serve_user_finance/verify_account_password.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance/verify_account_password";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account_password", account_password));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     *开启钱包之前验证身份证
     */
    public String serve_user_finance(String name, String idcardno) {
        // The idcardno argument is sent under the key id_card_no, next to name, to
        // serve_user_finance/verify_id_card.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance/verify_id_card";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("id_card_no", idcardno));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 开启钱包或修改钱包信息
     */
    public String serve_user_finance(String price, String daily_count, String withdrawal_no,
                                     String withdrawal_name,String account_password) {
        // Five-field patch to serve_user_finance. serve_user_finance_modify and
        // serve_user_finance_pwd patch the same URL with subsets of these keys: the two withdrawal
        // fields, or account_password alone.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("price", price));
            params.add(new BasicNameValuePair("daily_count", daily_count));
            params.add(new BasicNameValuePair("withdrawal_no", withdrawal_no));
            params.add(new BasicNameValuePair("withdrawal_name", withdrawal_name));
            params.add(new BasicNameValuePair("account_password", account_password));
            HttpEntity entity = getParams(params);
            str = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Patches only withdrawal_no and withdrawal_name, the same keys the five-argument overload
     * sends.
     */
    public String serve_user_finance_modify(String withdrawal_no, String withdrawal_name) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("withdrawal_no", withdrawal_no));
            params.add(new BasicNameValuePair("withdrawal_name", withdrawal_name));
            HttpEntity entity = getParams(params);
            str = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Patches only account_password on serve_user_finance, the key the five-argument overload
     * sends last.
     */
    public String serve_user_finance_pwd(String account_password) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_finance";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account_password", account_password));
            HttpEntity entity = getParams(params);
            str = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 打开服务编辑界面
     */
    public String serve_user_info() {
        // GETs serve_user_info with no pairs. The two-string overload below patches the same URL.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_info";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 提交服务修改信息
     */
    public String serve_user_info(String skill_list,String opinion) {
        // Patches skill_list and opinion, each as one string, to serve_user_info.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "serve_user_info";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("skill_list", skill_list));
            params.add(new BasicNameValuePair("opinion", opinion));
            HttpEntity entity = getParams(params);
            str = patch(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 提交提现申请
     */
    public String withdrawals(String withdrawal_amount,String account_password) {
        // Posts withdrawal_amount and account_password to my/withdrawals under
        // IApplication.BASE_URL. tixian near the end sends the same two pairs to the same path
        // under WKApplication.BASE_URL.
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/withdrawals";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("withdrawal_amount", withdrawal_amount));
            params.add(new BasicNameValuePair("account_password", account_password));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Sends an empty pair list to my/withdrawals/info under IApplication.BASE_URL. The no-argument
     * withdrawals_info further down reaches the same path under WKApplication.BASE_URL.
     */
    public String withdrawals_info(String withdrawal_amount,String account_password) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/withdrawals/info";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    /**
     * Uses the same my/withdrawals path as withdrawals, but through get with page and per_page.
     * The HTTP method alone separates listing from submitting.
     */
    public String withdrawals_list(String page, String per_page,boolean... isLocal) {
        String str = "";
        try {
            String url = IApplication.BASE_URL + "my/withdrawals";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // 分页
            params.add(new BasicNameValuePair("page", page));
            params.add(new BasicNameValuePair("per_page", per_page));
            HttpEntity entitys = getParams(params);
            str = get(entitys, url,isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String call(String id) {
        // Posts an empty entity to my/serve_orders/id/call through the two-argument post.
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/call";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    // 获取订单评价
    public String get_review(String id) {
        // GETs a sub-path of my/serve_orders for the given id. The posting method below targets
        // my/startup_orders instead.
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "my/serve_orders/"+id+"/review";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            ret = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String review(String id,String stars,String review_remark) {
        // Posts stars and review_remark as strings to a sub-path of my/startup_orders/id. Any
        // rating range is left to the caller.
        String ret = "";
        try {
            String url = IApplication.BASE_URL + "my/startup_orders/" + id + "/review";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("stars", stars));
            params.add(new BasicNameValuePair("review_remark", review_remark));
            HttpEntity entity = getParams(params);
            ret = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String withdrawals_info() {
        // No-argument form of withdrawals_info, built on WKApplication.BASE_URL and sending an
        // empty pair list.
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "my/withdrawals/info";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpEntity entity = getParams(params);
            str = get(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
    public String tixian(String withdrawal_amount,String account_password) {
        // Same two pairs and path as withdrawals, built from WKApplication.BASE_URL and posted
        // through the two-argument post.
        String str = "";
        try {
            String url = WKApplication.BASE_URL + "my/withdrawals";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("withdrawal_amount", withdrawal_amount));
            params.add(new BasicNameValuePair("account_password", account_password));
            HttpEntity entity = getParams(params);
            str = post(entity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }


}
