/*
 * Adapts provider results to the home model by forwarding each result code and its payload to
 * postMessage.
 */
package com.tmall.wireless.hd.module.home;

import com.tmall.wireless.hd.framework.ResultListener;

class ModelEventListener implements ResultListener
{
    final TMHomeMainModel model;

    ModelEventListener(TMHomeMainModel model)
    {
        this.model = model;
    }

    @Override
    public void onResult(int what, Object obj)
    {
        model.postMessage(what, obj);
    }
}
