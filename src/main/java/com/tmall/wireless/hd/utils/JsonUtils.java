package com.tmall.wireless.hd.utils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Copies plain data objects to and from JSON by their public fields (Gson does the mapping).
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	/**
	 * Sets each public field of target whose name the JSON holds; the other fields keep their
	 * values.
	 */
	public static void populate(JSONObject json, Object target) throws IllegalAccessException {
		Object parsed = GSON.fromJson(json.toString(), target.getClass());
		for (Field field : target.getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
				field.set(target, field.get(parsed));
			}
		}
	}

	public static String toJsonString(Object object) {
		return GSON.toJson(object);
	}
}
