package com.tmall.wireless.common.core;

/**
 * A list kept by the application between runs: load reads it, getList returns what was read and
 * clear forgets it.
 */
public interface HistoryStore {
    void load();

    String[] getList();

    void clear();
}
