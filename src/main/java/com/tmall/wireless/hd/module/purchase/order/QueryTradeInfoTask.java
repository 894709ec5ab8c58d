/*
 * Executes the QueryTradeBuyRequest prepared by PurchaseController.startRequest on a worker
 * thread. It takes the trade info out of the response and posts it, together with the action code,
 * to TradeInfoCallback.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.taobao.business.purchase.PostUIThread;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;
import com.tmall.wireless.api.QueryTradeBuyResponse;

/**
 * define a task to query the info of the purchase item
 */
class QueryTradeInfoTask implements Runnable {

    final PurchaseController purchase;
    int action;

    public QueryTradeInfoTask(PurchaseController purchase, int action) {
        this.purchase = purchase;
        this.action = action;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        // Reads purchase.request at run time, so this executes the most recently built request.
        Object response = purchase.request.execute();

        // The response is cast to QueryTradeBuyResponse directly and is not checked for null
        // first.
        ItemQueryTradeInfo responseData = ((QueryTradeBuyResponse) response).getTradeInfo();
        PostUIThread.post(new TradeInfoCallback(this, responseData));
    }
}
