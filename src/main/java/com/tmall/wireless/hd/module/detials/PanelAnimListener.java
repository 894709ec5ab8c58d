/*
 * Listener for the panel-closing slide started by showPanel. It disables the activity's panel
 * buttons while the column moves out, then re-enables them and sets the column to GONE, the state
 * DetailTouchListener treats as closed.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.Animator;
import android.view.View;

class PanelAnimListener implements  Animator.AnimatorListener{
	final TMHDItemDetialsActivity activity;
	
	PanelAnimListener(TMHDItemDetialsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.enableButtons();
		activity.column.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.disableButtons();
	}	
}
