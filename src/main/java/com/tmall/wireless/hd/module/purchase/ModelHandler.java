/*
 * Forwards UI-thread messages to TMOrderConfirmModel.handleUiMessage through a weak reference, so
 * a pending message does not keep the model reachable. Once the model has been collected, incoming
 * messages are ignored.
 */
package com.tmall.wireless.hd.module.purchase;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ModelHandler extends Handler {
    WeakReference<TMOrderConfirmModel> modelRef;
    
    ModelHandler(TMOrderConfirmModel model) {
        modelRef = new WeakReference<TMOrderConfirmModel>(model);
    }
    
    @Override
    public void handleMessage(Message msg) {
        TMOrderConfirmModel model = modelRef.get();
        if(model != null) {
            model.handleUiMessage(msg);
        }
        super.handleMessage(msg);
    }
}
