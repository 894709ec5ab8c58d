// Stand-in for fastjson's JSON facade (com.alibaba.fastjson.JSON): the calls the app makes, handed
// on to Gson, which maps JSON keys to the Java field names of the classes given.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class JSON {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static JSONObject parseObject(String text) {
        return text == null ? null : new JSONObject(JsonParser.parseString(text).getAsJsonObject());
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return GSON.fromJson(text, clazz);
    }

    public static <T> T parseObject(byte[] input, Class<T> clazz) {
        return parseObject(new String(input, StandardCharsets.UTF_8), clazz);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
