/*
 * Handler that drives a TMMultiScreenView's auto-roll: each message 0 either advances the view by
 * autoRollStep or reschedules itself after autoRollDelay.
 */
package com.tmall.wireless.hd.widget.workspace;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler{

	final TMMultiScreenView view;
	
	ScrollHandler(final TMMultiScreenView view){
		this.view = view;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	// postpone while the roll state is 1 or a scroll is still running
        	if(view.autoRollState == 1 || 
    				!view.scroller.isFinished()){
    			// Removing first keeps at most one pending message 0 while it waits.
    			view.autoRollHandler.removeMessages(0);
    			view.autoRollHandler.sendEmptyMessageDelayed(0, view.autoRollDelay);
    			return;
    		}
    		view.autoRoll(view.autoRollStep);
        	
            break;
        default:
            break;
        }
	}

}
