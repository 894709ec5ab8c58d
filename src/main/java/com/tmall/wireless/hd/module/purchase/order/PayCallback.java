/*
 * Delivers the create-order result object unchanged to the controller's listener through
 * payReceived, when a listener is set.
 */
package com.tmall.wireless.hd.module.purchase.order;

class PayCallback implements Runnable {

    final CreateOrderTask task;
    final Object result;

    PayCallback(CreateOrderTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        if (task.purchase.listener != null) {
            task.purchase.listener.payReceived(result);
        }
    }
}
