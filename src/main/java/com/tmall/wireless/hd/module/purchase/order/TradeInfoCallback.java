/*
 * Hands the queried trade info to the controller's listener, choosing the listener method from the
 * action code of the task that produced it.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;

/**
 * a callback as result of QueryTradeInfoTask
 */
class TradeInfoCallback implements Runnable {

    final QueryTradeInfoTask task;
    final ItemQueryTradeInfo tradeInfo;

    TradeInfoCallback(QueryTradeInfoTask task, ItemQueryTradeInfo tradeInfo) {
        this.task = task;
        this.tradeInfo = tradeInfo;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        if (task.purchase.listener != null) {
            // Code 1 (ACTION_QUERYBUYINFO) goes to startPurchaseReceived and code 4
            // (ACTION_REQUESTDELIVERINFO) to changeDeliverInfoReceived; other codes are dropped.
            switch (task.action) {
                case 1:
                    task.purchase.listener.startPurchaseReceived(tradeInfo);
                    break;
                case 4:
                    task.purchase.listener.changeDeliverInfoReceived(tradeInfo);
                    break;
                default :
                    break;
            }
        }
    }
}
