package com.tmall.wireless.hd.framework;

/**
 * A simple interface indicates that an object which has some resources
 * associated, which must be released explicitly.
 * 
 */
public interface Disposable {
	/**
	 * BaseActivity.onDestroy calls this on its model right after release().
	 */
	public void dispose();
}
