/*
 * Saves, reads and wipes one third-party login token per named SharedPreferences file. The file
 * named WEIXINPREFERENCES_NAME keeps it under the unionid key; every other name uses access_token.
 * All three methods open the file by the name passed in, so writer and reader must use the same
 * name, which must be non-null.
 */
package cn.telravio.app.wklib4a.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登陆授权帮助类
 *
 */
public class WKAccessTokenKeeper {
    public static final String QQPREFERENCES_NAME = "wiki_qq_sdk_android";
    public static final String WEIXINPREFERENCES_NAME = "wiki_weixin_sdk_android";
    public static final String SINAPREFERENCES_NAME = "wiki_sina_sdk_android";
    public static final String QZONEPREFERENCES_NAME = "wiki_qzone_sdk_android";

    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN_WEIXIN = "unionid";
    
    /**
     * 保存 Token对象到 SharedPreferences
     * 
     * @param name
     *            SharedPreferences 名称
     * @param context
     *            应用程序上下文环境
     * @param token
     *            Token对象
     */
    public static void writeAccessTokenUM(String name, Context context, Map<String, Object> token) {
        // A null context or token skips the write silently.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        if (name.equals(WEIXINPREFERENCES_NAME)) {
            // Only the provider's one key is copied from the map; other entries such as uid are
            // dropped, and a non-String value throws ClassCastException.
            editor.putString(KEY_ACCESS_TOKEN_WEIXIN, (String) token.get(KEY_ACCESS_TOKEN_WEIXIN));
        } else {
            editor.putString(KEY_ACCESS_TOKEN, (String) token.get(KEY_ACCESS_TOKEN));
        }

        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息
     * 
     * @param name
     *            SharedPreferences 名称
     * @param context
     *            应用程序上下文环境
     * 
     * @return 返回 Token对象
     */
    public static Map<String, Object> readAccessTokenUM(String name, Context context) {
        // A null context gives null, not an empty map.
        if (context == null) {
            return null;
        }
        // Otherwise the map holds exactly one key, with "" when nothing is saved, e.g. reading the
        // Sina file first gives {access_token=""}.
        Map<String, Object> map = new HashMap<String, Object>();
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_APPEND);
        if (name.equals(WEIXINPREFERENCES_NAME)) {
            map.put(KEY_ACCESS_TOKEN_WEIXIN, pref.getString(KEY_ACCESS_TOKEN_WEIXIN, ""));
        } else {
            map.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        }

        return map;
    }

    /**
     * 清空 SharedPreferences 中 Token信息
     * 
     * @param name
     *            SharedPreferences 名称
     * @param context
     *            应用程序上下文环境
     */
    public static void clear(String name, Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in that file, not just the token.
        editor.clear();
        editor.commit();
    }

}
