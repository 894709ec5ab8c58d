package com.tmall.wireless.hd.module.search;

/**
 * One stored search; SearchHistoryProvider's history list is typed with it, the screen reads the
 * rows through a cursor instead.
 */
public class TMHDSearchHistoryInfo {
}
