/*
 * Routes the result of a BuyRequestTask to the manager's listener, choosing the listener method
 * from the task's action code.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.tmall.wireless.common.datatype.buy.TradeResult;

class BuyResultCallback implements Runnable {

    final BuyRequestTask task;
    final TradeResult result;

    BuyResultCallback(BuyRequestTask task, TradeResult tradeInfo) {
        this.task = task;
        this.result = tradeInfo;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        if (task.manager.listener != null) {
            // Actions 1 (buy) and 3 (requestDeliver) report through onOrderResult, and 2
            // (changeAddress) and 4 (changeDeliver) through onDeliverResult. Any other code is
            // silently ignored.
            switch (task.action) {
                case 1:
                case 3:
                    task.manager.listener.onOrderResult(result);
                    break;
                case 2:
                case 4:
                    task.manager.listener.onDeliverResult(result);
                    break;
                default :
                    break;
            }
        }
    }
}
