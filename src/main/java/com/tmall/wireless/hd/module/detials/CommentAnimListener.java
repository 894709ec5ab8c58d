/*
 * Counterpart of CartAnimListener for the comments panel. It makes the column transparent when
 * CommentClickListener's zero-length move starts, and when that move ends it shows the column and
 * slides it left.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class CommentAnimListener implements Animator.AnimatorListener {

	final CommentClickListener clickListener;

	CommentAnimListener(CommentClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onAnimationCancel(Animator arg0) {
	}

	public void onAnimationEnd(Animator arg0) {
		clickListener.activity.column.setVisibility( View.VISIBLE);
		clickListener.activity.column.setAlpha(1.0F);
		// Slides over 150 ms from rightColumn's x to 138 pixels left of it, using the literal 138
		// rather than reading panelWidth.
		ObjectAnimator animator = ObjectAnimator.ofFloat(clickListener.activity.column, "X", clickListener.activity.rightColumn.getX(), clickListener.activity.rightColumn.getX()
				- 138);
		animator.setStartDelay(0);
		animator.setDuration(150);
		animator.start();
	}

	public void onAnimationRepeat(Animator arg0) {
	}

	public void onAnimationStart(Animator arg0) {
		clickListener.activity.column.setAlpha(0.0F);
	}
}
