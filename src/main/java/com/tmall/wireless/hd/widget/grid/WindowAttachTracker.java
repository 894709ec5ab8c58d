/*
 * Snapshots a list view's window attach count so a delayed task can check later that the window is
 * focused and was not reattached in between. saveAttachCount must be called before the task is
 * posted; otherwise the check compares against 0.
 */
package com.tmall.wireless.hd.widget.grid;

/**
 * 记录窗口附加次数的辅助类
 */
class WindowAttachTracker {
    private int windowAttachCount;
    final HAbsListView listView;

    WindowAttachTracker(HAbsListView view) {
        listView = view;
    }

    // 记录当前窗口附加次数
    public void saveAttachCount() {
        windowAttachCount = listView.getWindowAttachCount();
    }

    /**
     * 窗口有焦点且附加次数未变化时返回true
     */
    public boolean isWindowAttachedAndFocused() {
        return listView.hasWindowFocus()
                && listView.getWindowAttachCount() == windowAttachCount;
    }
}
