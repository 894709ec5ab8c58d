package android.taobao.datalogic;

import android.view.View;

/**
 * Told by a ClickableListBaseAdapter when a child view of one of its rows is clicked.
 */
public interface OnListItemChildClickListener {
	void onListItemChildClick(ClickableListBaseAdapter adapter, View view);
}
