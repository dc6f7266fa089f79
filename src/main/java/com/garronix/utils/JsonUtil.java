/*
 * Wraps one shared Gson instance that turns server JSON into objects and back. init must run
 * before any other method, because that is the only place the instance is created. Both parse
 * methods return null for empty input or malformed JSON and log the parse error, so null is their
 * only failure signal.
 */
package com.garronix.utils;

import android.text.TextUtils;

import com.garronix.beans.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json解析工具类（Gson）
 */
public class JsonUtil {

    private static Gson gson;

    public static void init() {
        gson = new Gson();
    }

    /**
     * 解析json，空串或格式错误时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtil.e("JsonUtil", e.toString());
            return null;
        }
    }

    /**
     * 解析服务器返回的json，返回其中的result，空串或格式错误时返回null
     */
    public static <T> T fromJson(String json, TypeToken<HttpResponse<T>> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<T> response = gson.fromJson(json, typeToken);
            // A body that is JSON null gives a null response, and that is returned as null instead
            // of being dereferenced.
            return response == null ? null : response.getResult();
        } catch (JsonParseException e) {
            LogUtil.e("JsonUtil", e.toString());
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * list转json数组，如 [1,2,3]
     */
    public static String list2Json(List<?> list) {
        // Serializes the list as a JSON array, with each element converted by Gson.
        return gson.toJson(list);
    }
}
