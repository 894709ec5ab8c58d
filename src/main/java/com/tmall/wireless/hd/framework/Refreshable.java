package com.tmall.wireless.hd.framework;

/**
 * A simple interface indicated that an UI element could be refreshed.
 * 
 */
public interface Refreshable {
	/**
	 * BaseActivity.onCreate calls this before the model is restored from the intent.
	 */
	public void refresh();
}
