/*
 * Click handler for the comments and transaction buttons, which open the comments panel.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.ObjectAnimator;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final TMHDItemDetialsActivity activity;

	CommentClickListener(TMHDItemDetialsActivity activity) {
		this.activity = activity;
	}


	
	public void onClick(View v) {
		// Both buttons take the same path: load the evaluation data, then replace the column's
		// content with commentLayout. A click from any other view skips this and only animates.
		if (v.equals(activity.commentsBtn)) {
			activity.showEvaluation();
			activity.column.clearAnimation();
			activity.column.removeAllViews();
			activity.column.addView(activity.commentLayout);

		}

		if (v.equals(activity.transactionBtn)) {
			activity.showEvaluation();
			activity.column.clearAnimation();
			activity.column.removeAllViews();
			activity.column.addView(activity.commentLayout);
		}

		// A zero-length jump to panelWidth left of rightColumn, used to trigger
		// CommentAnimListener, whose callbacks run the visible fade-in and slide.
		ObjectAnimator animator = ObjectAnimator.ofFloat(activity.column, "X", activity.rightColumn.getX(), activity.rightColumn.getX() - activity.panelWidth);
		animator.setStartDelay(0);
		animator.setDuration(0);
		activity.column.clearAnimation();
		animator.addListener(new CommentAnimListener(this));
		animator.start();
	}
}
