/*
 * Holds list helpers; depCopy chooses its copy route with allSerializable and drops to the
 * per-element Gson route when the serialization attempt throws.
 */
package com.galravio.module_base.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 集合工具类
 */
public class ListUtil {
    private static final String TAG = "ListUtil";
    private static final Gson gson = new Gson();

    /**
     * 深拷贝集合：新集合和其中的每个对象都与原来的无关，修改原数据不会影响拷贝
     * 元素可序列化时用序列化拷贝，否则按元素的类用 Gson 转一遍
     *
     * @param src 原集合，为 null 时返回空集合
     * @return 新的可修改的 ArrayList
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> depCopy(List<T> src) {
        List<T> dest = new ArrayList<>();
        if (src == null) {
            return dest;
        }
        // An element that is Serializable but holds a non-serializable field still passes this
        // check and fails inside writeObject.
        if (allSerializable(src)) {
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(byteOut);
                // Wrapping in an ArrayList makes the outer object serializable whatever List type
                // src is.
                out.writeObject(new ArrayList<>(src));
                out.close();
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
                dest = (List<T>) in.readObject();
                in.close();
                return dest;
            } catch (Exception e) {
                //有不可序列化的成员，改用 Gson
                Log.d(TAG, "序列化拷贝失败,改用Gson --> " + e);
                // dest is reset so the Gson loop starts from an empty list.
                dest = new ArrayList<>();
            }
        }
        for (T item : src) {
            if (item == null) {
                dest.add(null);
            } else {
                // Each element is rebuilt as its own runtime class, so subclasses keep their type;
                // nulls stay null.
                dest.add((T) gson.fromJson(gson.toJson(item), item.getClass()));
            }
        }
        return dest;
    }

    /**
     * Nulls count as serializable, and an empty list passes, which yields an empty copy.
     */
    private static boolean allSerializable(List<?> list) {
        for (Object item : list) {
            if (item != null && !(item instanceof Serializable)) {
                return false;
            }
        }
        return true;
    }
}
