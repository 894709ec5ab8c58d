/*
 * Result listener for SkuInfoView that ignores every result and its data.
 */
package com.tmall.wireless.hd.widget;

import com.tmall.wireless.hd.framework.ResultListener;

class NoopEventListener implements ResultListener {
	final SkuInfoView owner;

	NoopEventListener(SkuInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int result, Object data) {
	}

}
