package cn.wk.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * getInstance must run once before setString or getString, which use the static fields it sets.
 * The first Context picks the file name.
 */
public class SPUtil {

    private static SharedPreferences mSharedPreference = null;
    private static SharedPreferences.Editor spEditor;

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

        // A missing key returns "".
        return mSharedPreference.getString(key, "");
    }

}
