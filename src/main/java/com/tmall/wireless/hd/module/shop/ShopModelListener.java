/*
 * Forwards each result it receives to the owning TMHDShopModel by calling postMessage with the
 * same message id and data.
 */
package com.tmall.wireless.hd.module.shop;

import com.tmall.wireless.hd.framework.ResultListener;

class ShopModelListener implements ResultListener {

    final TMHDShopModel model;

    ShopModelListener(TMHDShopModel m) {
        this.model = m;
    }

    @Override
    public void onResult(int msgId, Object data) {
        model.postMessage(msgId, data);
    }
}
