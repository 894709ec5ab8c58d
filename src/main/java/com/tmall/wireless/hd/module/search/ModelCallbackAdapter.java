/*
 * Forwards each result from the provider to the search model's postMessage, keeping the same what
 * code and result object.
 */
package com.tmall.wireless.hd.module.search;

import com.tmall.wireless.hd.framework.ResultListener;

class ModelCallbackAdapter implements ResultListener {

	final TMHDSearchModel model;

	ModelCallbackAdapter(TMHDSearchModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int what, Object result) {
		model.postMessage(what, result);
	}
}
