/*
 * Callbacks that report a list's scroll state changes and, while scrolling, its first visible
 * item, visible count and total count.
 */
package com.tmall.wireless.hd.widget.grid;

public interface OnScrollListener {

    /**
     * 滚动态改变的回调函数
     */
    void onScrollStateChanged(HAbsListView view, int scrollState);

    /**
     * 滚动时的回调函数
     */
    void onScroll(HAbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);

}
