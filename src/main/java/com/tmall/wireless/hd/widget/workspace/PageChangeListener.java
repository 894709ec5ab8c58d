/*
 * Callback interface reporting page scroll progress and which page became selected.
 */
package com.tmall.wireless.hd.widget.workspace;

public interface PageChangeListener {
	void onPageScrolled(int position, int offset, boolean isSliding);
	void onPageSelected(int position);
}
