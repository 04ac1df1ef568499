/*
 * Holds one Gson instance behind a lazy singleton and offers conversion to a given class, to a
 * generic map, and back to JSON.
 */
package com.galravio.module_base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * description: JSON 工具类(Gson)，fromJson 得到的数字都是 Double
 */
public class GsonUtils {
    private static GsonUtils gsonUtils;
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static synchronized GsonUtils getInstance() {
        if (gsonUtils == null) {
            gsonUtils = new GsonUtils();
        }
        return gsonUtils;
    }

    public <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public Map<String, Object> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the Map<String, Object> type at runtime; nested
        // objects come back as maps and arrays as lists.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
