/*
 * Callback run when the user confirms the dialog from showConfirm.
 */
package com.tmall.wireless.hd.framework;

public interface ConfirmCallback {
	public void onConfirmed();
}
