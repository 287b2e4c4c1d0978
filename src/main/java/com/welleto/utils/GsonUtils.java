/*
 * Parses server JSON with one shared Gson. jsonToBean and jsonToBeans take the obj member through
 * obj(), jsonToList reads any named member, and toList turns an array element into a list. A parse
 * failure or a non-object root in obj() or jsonToList gives null or an empty list.
 */
package com.welleto.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.welleto.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回：{"status":"success","message":"...","obj":...}
 */
public class GsonUtils {
    private static final Gson sGson = new Gson();

    /**
     * obj 对象转为实体，无 obj 时为 null
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // A missing or JSON-null obj returns null without calling Gson.
        JsonElement obj = obj(json);
        return obj == null ? null : sGson.fromJson(obj, clazz);
    }

    /**
     * obj 数组转为实体列表
     */
    public static <T> List<T> jsonToBeans(String json, Class<T> clazz) {
        // A missing obj, or an obj that is not an array, gives an empty list, never null.
        return toList(obj(json), clazz);
    }

    /**
     * json 中 key 对应的数组转为实体列表
     */
    public static <T> List<T> jsonToList(String key, String json, Class<T> clazz) {
        try {
            // getAsJsonObject throws IllegalStateException when the root is not an object, for
            // example a bare array, so that case is caught as well.
            return toList(JsonParser.parseString(json).getAsJsonObject().get(key), clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 整个返回转为 ResultBean，无法解析时为空的 ResultBean
     */
    public static ResultBean jsonToResultBean(String json) {
        try {
            ResultBean bean = sGson.fromJson(json, ResultBean.class);
            // Gson's fromJson returns null for empty input, so this also returns an empty bean in
            // that case.
            return bean == null ? new ResultBean() : bean;
        } catch (JsonParseException e) {
            return new ResultBean();
        }
    }

    private static JsonElement obj(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement obj = object.get("obj");
            // An explicit "obj":null is treated the same as a missing key.
            return obj == null || obj.isJsonNull() ? null : obj;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static <T> List<T> toList(JsonElement array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Non-array elements, such as objects and primitives, are ignored rather than wrapped in a
        // list.
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                list.add(sGson.fromJson(element, clazz));
            }
        }
        return list;
    }
}
