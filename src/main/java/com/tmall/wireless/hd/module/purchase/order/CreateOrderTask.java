/*
 * Runs the create-order connection synchronously on a worker thread, then posts the raw result to
 * PayCallback.
 */
package com.tmall.wireless.hd.module.purchase.order;

import android.taobao.apirequest.ApiRequestMgr;

import com.taobao.business.purchase.PostUIThread;

class CreateOrderTask implements Runnable {

    final PurchaseController purchase;

    CreateOrderTask(PurchaseController purchase) {
        this.purchase = purchase;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {

        // Uses the connector helper that PurchaseController.createOrder assigned just before
        // starting this task.
        Object payInfo = ApiRequestMgr.getInstance().syncConnect(purchase.connectorHelper, null);

        PostUIThread.post(new PayCallback(this, payInfo));
    }
}
