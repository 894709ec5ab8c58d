/*
 * Runs after BuyInfoTask finishes and hands its create-order result, which may be null, to the
 * manager's listener through onBuyInfoResult.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.tmall.wireless.common.datatype.order2.SubmitResult;

class BuyInfoCallback implements Runnable {

    final BuyInfoTask task;
    final SubmitResult buyInfo;

    BuyInfoCallback(BuyInfoTask task, SubmitResult tradeInfo) {
        this.task = task;
        this.buyInfo = tradeInfo;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        // The listener is read when this runs, not when the task started, so a listener swapped or
        // cleared through setListener in the meantime decides who gets the result.
        if (task.manager.listener != null) {
            task.manager.listener.onBuyInfoResult(buyInfo);
        }
    }
}
