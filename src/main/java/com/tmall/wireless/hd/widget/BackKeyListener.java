/*
 * Key listener that DialogBuilder installs on non-cancelable dialogs. It consumes Back and Search
 * by returning true, so neither key reaches the dialog, and every other key passes through.
 */
package com.tmall.wireless.hd.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	final DialogBuilder builder;
	
	BackKeyListener(DialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
}
