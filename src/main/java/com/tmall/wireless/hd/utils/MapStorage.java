/*
 * Holds values in an in-memory map as a one-shot key-value store, where each get hands back the
 * value and removes it.
 */
package com.tmall.wireless.hd.utils;

import com.tmall.wireless.common.core.KeyValueStore;

import java.util.HashMap;

public class MapStorage implements KeyValueStore {

	private HashMap<Object, Object> storage = new HashMap<Object, Object>();
	
	@Override
	public Object get(Object key) {
		Object value = null;
		if (key != null) {
			// Because of the removal, a second get for the same key returns null.
			value = storage.remove(key);
		}
		return value;
	}

	@Override
	public void put(Object key, Object value) {
		if (key != null && value != null) {
			storage.put(key, value);
		}
	}

}
