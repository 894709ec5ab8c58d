/*
 * Result callback taking a success flag and a response string.
 */
package com.tmall.wirelessplatform.push.a;

public interface SendRequestCallBack {
	public void onResult(boolean isSuccessful, String response );
}
