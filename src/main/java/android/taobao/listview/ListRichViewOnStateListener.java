/*
 * Relays the data logic's state events to ListRichView's on* methods, and moves the list's
 * selection when the logic asks for it.
 */
package android.taobao.listview;

import android.taobao.datalogic.StateListener;
import android.taobao.util.TaoLog;

/**
 * 列表状态监听
 */
class ListRichViewOnStateListener implements StateListener {

	final ListRichView owner;

	ListRichViewOnStateListener(ListRichView view) {
		owner = view;
	}

	public void dataReceived() {
		owner.onDataReceived();
	}

	public void error(String pageIndex, String msg) {
		owner.onError(pageIndex, msg);
	}

	public void loadFinish() {
		owner.onLoadFinish();
	}

	public void needUpdateSelection(int pageIndex, int direct, int firstVisibleItem) {
		TaoLog.Logd("OnStateListener", "selection:" + firstVisibleItem);
		// ii is the number of visible rows: with first 3 and last 7 it is 5. So direct 0 with item
		// 30 selects 26, leaving item 30 on the bottom row; any other direction puts the item at
		// the top.
		int ii = owner.getLastVisiblePosition() - owner.getFirstVisiblePosition() + 1;
		if (direct == 0) {
			// 使该项显示在可见区域的底部
			owner.setSelection(firstVisibleItem - ii + 1);
		} else {
			owner.setSelection(firstVisibleItem);
		}
	}

	public void startReceive() {
		owner.onStartReceive();
	}
}
