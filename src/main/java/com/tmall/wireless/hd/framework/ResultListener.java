package com.tmall.wireless.hd.framework;

/**
 * Simple callback interface to query model from activity.
 * 
 */
public interface ResultListener {
	/**
	 * The first argument receives the callbackId given to executeAsync, not the method id.
	 */
	public void onResult(int methodId, Object result);
}
