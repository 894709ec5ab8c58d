/*
 * Reacts to page swipes: the pager's adapter marks the new page as selected, and more results may
 * be requested. That happens only on the last page, when the page count is a multiple of 5:
 * pageIndex then grows by 40 and the model loads by the current searchMode. For example, with 10
 * pages, selecting page 9 gives 9 == 10 - 1 and 10 % 5 == 0, so pageIndex goes from 0 to 40.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final TMHDItemsGridsAvtivity activity;

	PageChangeListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		activity.pageAdapter.select(position);
		int count = activity.pager.getAdapter().getCount();

		// on the last page of a full block, load the next 40 results
		if (position == count - 1 && (count % 5 == 0)) {
			activity.pageIndex += 40;
			// Mode 1 loads items, 2 a seller page and 3 a plain page. Any other mode loads
			// nothing, but pageIndex has still grown by 40.
			switch (activity.model2.searchMode) {
			case 1:
				activity.model2.loadItemsAt(activity.pageIndex);
				break;
			case 2:
				activity.model2.loadSellerPage(activity.pageIndex);
				break;
			case 3:
				activity.model2.loadPage(activity.pageIndex);
				break;
			default:
				break;
			}
		}
	}

};
