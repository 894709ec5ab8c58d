/*
 * Sends one order query on a worker thread for BuyRequestManager. Which fields the query uses is
 * chosen from the action code captured at construction. The task then posts a BuyResultCallback
 * that carries the same action so the result reaches the right listener method.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.taobao.business.purchase.PostUIThread;
import com.tmall.wireless.common.datatype.buy.TradeResult;
import com.tmall.wireless.common.network.ya.order.OrderQueryRequest;
import com.tmall.wireless.common.network.ya.order.OrderQueryResponse;

class BuyRequestTask implements Runnable {

    final BuyRequestManager manager;
    int action;

    public BuyRequestTask(BuyRequestManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        OrderQueryRequest request = new OrderQueryRequest();
        // Actions 1 and 2 build a direct item query. Actions 3 and 4 build a cart-style query. Any
        // other code sends a request with none of these fields set.
        switch (action) {
            case 1:
            case 2: {
                // The manager fields map onto the request setters exactly as written: itemId to
                // setItemId, skuId to setAmount, quantity to setSkuId, address to setServices, and
                // tgKey to setDeliveryId.
                request.setItemId(manager.itemId);
                request.setAmount(manager.skuId);
                request.setSkuId(manager.quantity);
                request.setServices(manager.address);
                request.setDeliveryId(manager.tgKey);
                request.setUseCart(false);
            }
                break;
            case 3:
            case 4: {
                // orderId is passed as the cart ids and deliverId as the tp id, with useCart set
                // to true.
                request.setCartIds(manager.orderId);
                request.setDeliveryId(manager.tgKey);
                request.setUseCart(true);
                request.setTpId(manager.deliverId);
            }
                break;
        }

        OrderQueryResponse response = (OrderQueryResponse) request.send();
        // A null response yields a null TradeResult, which is still posted to the callback.
        TradeResult tradeInfo = response == null ? null : response.getItem();
        PostUIThread.post(new BuyResultCallback(this, tradeInfo));
    }
}
