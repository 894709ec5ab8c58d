/*
 * Click handler shared by the activity's buy-now and add-to-cart buttons.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.ObjectAnimator;
import android.view.View;

class CartClickListener implements View.OnClickListener {
	final TMHDItemDetialsActivity activity;
	
	CartClickListener(TMHDItemDetialsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only buyNowBtn turns cart mode off; any other view using this listener turns it on.
		if(v.equals(activity.buyNowBtn)){
			activity.skuView.setIsCart(false);
		}
		else{
			activity.skuView.setIsCart(true);
		}
		
		// A zero-duration move whose only role is to fire CartAnimListener's start and end
		// callbacks, which do the content swap and the visible slide.
		ObjectAnimator animator = ObjectAnimator.ofFloat(activity.column,"X",activity.rightColumn.getX(),activity.rightColumn.getX()+312.0F);
		animator.setStartDelay(0);
		animator.setDuration(0);
		animator.addListener(new CartAnimListener(this));
		animator.start();
	}

}
