package com.taobao.business.common;

/**
 * Values the business layer shares. Api3BaseUrl is the MTOP gateway address; the app's
 * configuration sets it when it loads the environment.
 */
public class Constants {
	public static String Api3BaseUrl;
}
