/*
 * Lets ARouter turn objects passed with withObject into JSON strings and read them back into
 * @Autowired fields, using fastjson in both directions; ARouter finds it through its route path.
 */
package com.galravio.module_base.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * description: ARouter 的对象序列化服务：withObject 传参和 @Autowired 对象字段(fastjson)
 */
@Route(path = "/module_base/service/json")
public class JsonSerializationService implements SerializationService {
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSON.parseObject(input, clazz);
    }

    /**
     * Needs no setup, so init is left empty.
     */
    @Override
    public void init(Context context) {
    }
}
