/*
 * Untyped store: any Object as key or value, and get returns Object.
 */
package com.tmall.wireless.common.core;

public interface KeyValueStore {
    Object get(Object key);

    void put(Object key, Object value);
}
