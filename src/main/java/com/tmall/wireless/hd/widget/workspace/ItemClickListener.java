/*
 * Callback interface delivering a clicked view together with its position.
 */
package com.tmall.wireless.hd.widget.workspace;

import android.view.View;

public interface ItemClickListener{
	void onItemClick(View view, int position);
}
