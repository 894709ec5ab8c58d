/*
 * Runnable that performs a deferred click on a TMMultiScreenView once its scrolling has finished.
 */
package com.tmall.wireless.hd.widget.workspace;

final class PerformClickRunnable implements Runnable{

	private int windowAttachCount;
	final TMMultiScreenView view;
	
	PerformClickRunnable(TMMultiScreenView view){
		this.view = view;
	}
	
	public void recordAttachCount() {
		this.windowAttachCount = view.getWindowAttachCount();
	}

	@Override
	public void run() {
		// The count is compared with the one saved by the last recordAttachCount call, so a detach
		// and reattach after that call drops the click, as does a running scroll or lost window
		// focus.
		if (view.scroller.isFinished() && view.hasWindowFocus()
				&& windowAttachCount == view.getWindowAttachCount()) {
			if(!view.clickSuppressed){
				view.performClick();
			}
		}
	}
}
