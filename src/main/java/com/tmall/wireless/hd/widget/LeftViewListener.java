/*
 * Keeps the left detail view's scroller in step with its screen view. A selected page moves the
 * scroller using the current screen width, and a scroll sets the scroller's page to the target
 * page.
 */
package com.tmall.wireless.hd.widget;

import com.tmall.wireless.hd.widget.workspace.OnScreenChangeListener;

class LeftViewListener implements OnScreenChangeListener {
	final TMHDDetialLeftView leftView;
	
	LeftViewListener(TMHDDetialLeftView leftView) {
		this.leftView = leftView; 
	}
	
	@Override
	public void onPageSelected(int position) {
		leftView.screenScroller.updatePosition(leftView.screenView.getWidth(), position);
	}
	
	@Override
	public void onPageScrolled(int fromPage, int toPage, boolean finished) {
		leftView.screenScroller.setCurrentPage(toPage);
	}
}
