/*
 * Second stage of opening the purchase panel, attached by CartClickListener. When that animation
 * starts, this swaps skuView into the activity's column and makes it transparent. When it ends,
 * this makes the column opaque and slides it into view beside rightColumn.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class CartAnimListener implements Animator.AnimatorListener {
	final CartClickListener clickListener;

	CartAnimListener(CartClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		clickListener.activity.column.setVisibility( View.VISIBLE);
		clickListener.activity.column.setAlpha(1.0F);
		// Over 150 ms the column moves from 312 pixels right of rightColumn's x to panelWidth
		// pixels left of it; with rightColumn at x 800 and panelWidth 138, that is 1112 to 662.
		ObjectAnimator animator = ObjectAnimator.ofFloat(clickListener.activity.column,"X",clickListener.activity.rightColumn.getX()+312.0F,clickListener.activity.rightColumn.getX()-clickListener.activity.panelWidth);
		animator.setStartDelay(0);
		animator.setDuration(150);
		animator.start();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {
		clickListener.activity.column.removeAllViews();
		clickListener.activity.column.addView(clickListener.activity.skuView);
		clickListener.activity.column.setAlpha(0.0F);
	}

}
