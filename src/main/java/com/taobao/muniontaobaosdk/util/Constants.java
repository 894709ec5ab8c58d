/*
 * Holds shared constants: the SDK version, the Accept-Language and Referer header values that
 * ApiRequest sends, a cache file name, and the Munion tag used for logging.
 */
package com.taobao.muniontaobaosdk.util;

/**
 * CPS 的常量定义
 *
 */
public class Constants {
	// sdk版本号
    public static final String SDK_VERSION = "2.0";
    // cpsBusiness内特定的accept语言字段
    public static final String Accept_Language="utf-8";
    // cpsBusiness 内特定的Referr字段
    public static final String REFERER="This request comes from taobao app, so refer is null.";
	// 缓存文件名
	public static final String MUNION_SESSION_FILENAME = "munionsession";
	public static final int SEPC = 3;
	public static final String LOG_TAG = "Munion";
    public static final String USERTRACK_TAB = "Munion";
}
