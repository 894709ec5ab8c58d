/*
 * Relays each state event from the data logic to the matching GridRichView method, which passes it
 * on to the caller's listener. needUpdateSelection ignores pageIndex and direct and makes
 * firstVisibleItem the grid's selection.
 */
package android.taobao.listview;

import android.taobao.datalogic.StateListener;
import android.taobao.util.TaoLog;

/**
 * 表格状态监听
 */
class GridRichViewOnStateListener implements StateListener {
    final GridRichView owner;

    GridRichViewOnStateListener(GridRichView view) {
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
        owner.setSelection(firstVisibleItem);
    }

    public void startReceive() {
        owner.onStartReceive();
    }
}
