/*
 * Performs one create-order call on a worker thread started by BuyRequestManager.queryBuyInfo. It
 * builds a CreateOrderRequest from the given OrderParams and sends it in the same thread. It then
 * posts a BuyInfoCallback through PostUIThread carrying the returned order, or null when no
 * response came back.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.taobao.business.purchase.PostUIThread;
import com.tmall.wireless.common.datatype.order2.OrderParams;
import com.tmall.wireless.common.datatype.order2.SubmitResult;
import com.tmall.wireless.common.network.ya.order.CreateOrderRequest;
import com.tmall.wireless.common.network.ya.order.CreateOrderResponse;

class BuyInfoTask implements Runnable {

    final BuyRequestManager manager;
    private OrderParams request;

    public BuyInfoTask(BuyRequestManager manager, OrderParams request) {
        this.manager = manager;
        this.request = request;
    }

    @SuppressWarnings("synthetic-access")
    public void run() {

        CreateOrderRequest s = new CreateOrderRequest();
        s.setPayInfo(request);
        CreateOrderResponse response = (CreateOrderResponse) s.send();
        // A null response becomes a null SubmitResult, so listeners must accept null in
        // onBuyInfoResult.
        SubmitResult submitResult = response == null ? null : ((CreateOrderResponse) response).getOrder();
        PostUIThread.post(new BuyInfoCallback(this, submitResult));
    }
}
