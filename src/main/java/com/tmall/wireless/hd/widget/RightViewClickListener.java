/*
 * Every click on the right detail view sends a message with what set to 4 to that view's handler.
 */
package com.tmall.wireless.hd.widget;

import android.os.Message;
import android.view.View;

class RightViewClickListener implements View.OnClickListener {
	final TMHDDetialRightView rightView;

	RightViewClickListener(TMHDDetialRightView rightView) {
		this.rightView = rightView;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 4;
		rightView.handler.sendMessage(msg);
	}
}
