/*
 * Saves, reads and removes string values in one private SharedPreferences file, opened through the
 * given Context on every call; a missing key reads as an empty string.
 */
package com.garronix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SPUtil {

    private static final String FILE_NAME = "garronix_sp";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        // commit() writes to disk before returning; its success flag is ignored.
        getSP(context).edit().putString(key, value).commit();
    }

    /**
     * 不存在时返回""
     */
    public static String read(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    public static void clear(Context context, String key) {
        getSP(context).edit().remove(key).commit();
    }
}
