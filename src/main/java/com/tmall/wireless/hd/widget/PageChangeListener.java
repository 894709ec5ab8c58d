/*
 * Callback interface for scroll requests and page changes.
 */
package com.tmall.wireless.hd.widget;

public interface PageChangeListener {
	public void onScrollRequested(int xOffset);

	public void onPageChanged(int fromScreen, int toScreen, boolean switchCacuse);
}
