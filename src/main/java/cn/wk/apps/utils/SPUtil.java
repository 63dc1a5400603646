/*
 * Wraps two private preference files named after the package: a static settings file opened by
 * getInstance, and a per-instance cache file. The constructor resets the static reference and
 * reopens it, so one SPUtil must be constructed, or getInstance called, before the settings
 * getters and setters are used.
 */
package cn.wk.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static SharedPreferences mSharedPreference = null;
    /**
     * One editor shared by all setters, created together with the preferences in getInstance.
     */
    private static SharedPreferences.Editor spEditor;
    private SharedPreferences cache;

    /**
     * Points the shared preferences at this context's file, and keeps the reply cache in a file of
     * its own.
     */
    public SPUtil(Context context) {
        // Clearing first forces getInstance to reopen the file and create a new editor for this
        // context.
        mSharedPreference = null;
        getInstance(context);
        cache = context.getSharedPreferences("cn.wk.cache." + context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance(Context context) {
        if (mSharedPreference != null) {
            return mSharedPreference;
        } else {
            mSharedPreference = context.getSharedPreferences("cn.wk.sp."
                    + context.getPackageName(), Context.MODE_PRIVATE);
            spEditor = mSharedPreference.edit();
            return mSharedPreference;
        }
    }

    /**
     * 保存和存入string数据
     *
     * @param key
     * @param value
     */
    public boolean setString(String key, String value) {
        if (mSharedPreference.contains(key)) {
            spEditor.remove(key);
        }
        spEditor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return spEditor.commit();
    }

    public String getString(String key) {

        // A missing key yields an empty string rather than null.
        return mSharedPreference.getString(key, "");
    }

    public String getString(String key, String def) {
        return mSharedPreference.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSharedPreference.getBoolean(key, def);
    }

    public boolean setBoolean(String key, boolean value) {
        return spEditor.putBoolean(key, value).commit();
    }

    public boolean clear() {
        // Empties only the settings file; the cache file is left untouched.
        return spEditor.clear().commit();
    }

    public void saveCache(String key, String value) {
        // Each call opens a new editor on the cache file, separate from the shared settings
        // editor.
        cache.edit().putString(key, value).commit();
    }

    /**
     * A reply that was never cached returns null.
     */
    public String getCache(String key) {
        return cache.getString(key, null);
    }

    public void clearCache() {
        cache.edit().clear().commit();
    }

}
