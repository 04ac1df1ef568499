/*
 * Collects request parameters by chaining calls: getInstance creates a fresh builder with its own
 * HashMap, each addParms puts one entry (a repeated key overwrites) and returns the same builder,
 * and build returns that map.
 */
package com.galravio.module_base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 请求参数拼装工具：MapUtil.getInstance().addParms(k, v).addParms(k, v).build()
 * 每次 getInstance() 都得到一个新的构建器，参数不会在两次请求之间残留
 */
public class MapUtil {
    private final Map<String, Object> map = new HashMap<>();

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return new MapUtil();
    }

    /**
     * 添加一个参数
     */
    public MapUtil addParms(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * 得到参数集合
     */
    public Map build() {
        return map;
    }
}
