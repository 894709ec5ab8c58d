package android.taobao.listview;

import android.view.View;

/**
 * Told by a ClickableListRichView when a child view of one of its rows is clicked.
 */
public interface OnItemChildClickListener {
	void OnItemChildClick(ClickableListRichView listView, View view);
}
