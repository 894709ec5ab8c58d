/*
 * Callback that receives the tab view that has just been selected.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.view.View;

public interface OnTabSelectedListener {
	void onTabSelected(View selectedTab);
}
