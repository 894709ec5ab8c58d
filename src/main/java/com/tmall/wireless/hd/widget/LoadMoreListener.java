package com.tmall.wireless.hd.widget;

/**
 * Told by TMFooterListView when its "load more" footer is tapped, and asked to hide the footer.
 */
public interface LoadMoreListener {
	void onLoadMore();

	void hideFooter();
}
