/*
 * Passes every loader result to the owning TMHDUserModel by posting it as a message with the same
 * id and payload.
 */
package com.tmall.wireless.hd.module.account;

import com.tmall.wireless.hd.framework.ResultListener;

class ModelEventForwarder implements ResultListener {

    final TMHDUserModel model;
    
    ModelEventForwarder(TMHDUserModel model) {
        this.model = model;
    }

    @Override
    public void onResult(int msgId, Object obj) {
        model.postMessage(msgId, obj);
    }
}
