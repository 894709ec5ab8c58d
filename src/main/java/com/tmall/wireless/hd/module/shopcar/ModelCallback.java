/*
 * Forwards each result event and payload unchanged to the model through postMessage.
 */
package com.tmall.wireless.hd.module.shopcar;

import com.tmall.wireless.hd.framework.ResultListener;

class ModelCallback implements ResultListener {
	final TMBagModel model;
	
	ModelCallback(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onResult(int event, Object result) {
		model.postMessage(event, result);
	}

}
