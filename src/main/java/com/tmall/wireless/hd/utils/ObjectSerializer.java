package com.tmall.wireless.hd.utils;

/**
 * Turns a data object into the text an intent carries; JsonUtils.populate reads it back.
 */
public class ObjectSerializer {

	public static String serialize(Object object) {
		return JsonUtils.toJsonString(object);
	}
}
