/*
 * Starts purchase requests on worker threads and reports back to one BuyListener. Each public call
 * stores its arguments in package fields, then starts a SingleTask around a BuyRequestTask or
 * BuyInfoTask. That task reads the fields while running and posts a callback that looks up the
 * listener again. Because the fields are shared and overwritten, changeAddress depends on an
 * earlier buy, and changeDeliver depends on an earlier requestDeliver.
 */
package com.tmall.wireless.hd.module.purchase.order;

import android.content.Context;
import android.taobao.threadpool2.SingleTask;

import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.datatype.order2.OrderParams;

public class BuyRequestManager {
    /**
     * Read by the callbacks at delivery time; null means results are dropped.
     */
    BuyListener listener;

    /**
     * These fields are not private because BuyRequestTask reads them while it runs, after the
     * calling method has returned.
     */
    String itemId;
    String skuId;
    String quantity;
    String address;
    String tgKey;
    String orderId;
    String deliverId;

    private TMTaokeInfo taokeInfo;

    public BuyRequestManager(Context context, BuyListener listener) {
        this.listener = listener;
    }

    private void sendDeliverRequest(int action, String orderId, String tgKey, String deliverId) {
        this.orderId = orderId;
        this.tgKey = tgKey;
        this.deliverId = deliverId;
        // The action code decides which fields BuyRequestTask uses and which listener method
        // BuyResultCallback calls: 3 for requestDeliver, 4 for changeDeliver.
        new SingleTask(new BuyRequestTask(this, action), 1).start();
    }

    private void sendBuyRequest(int action, String itemId, String skuId, String quantity, String address,
            String tgKey, TMTaokeInfo taokeInfo) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.quantity = quantity;
        this.address = address;
        this.tgKey = tgKey;
        this.taokeInfo = taokeInfo;

        // Action 1 comes from buy and 2 from changeAddress; both send the item fields stored just
        // above.
        new SingleTask(new BuyRequestTask(this, action), 1).start();
    }

    public void queryBuyInfo(OrderParams orderInfo) {
        new SingleTask(new BuyInfoTask(this, orderInfo), 1).start();
    }

    public void setListener(BuyListener listener) {
        this.listener = listener;
    }

    public void changeAddress(String tgKey) {
        // Resends the item, SKU, quantity, address and taoke info kept from the last buy with only
        // tgKey replaced; before any buy they are all null.
        sendBuyRequest(2, itemId, skuId, quantity, address, tgKey, taokeInfo);
    }

    public void requestDeliver(String orderId, String tgKey, String deliverId) {
        sendDeliverRequest(3, orderId, tgKey, deliverId);
    }

    public void buy(String itemId, String skuid, String quantity, String address, String tgKey,
            TMTaokeInfo taokeInfo) {
        sendBuyRequest(1, itemId, skuid, quantity, address, tgKey, taokeInfo);
    }

    public void changeDeliver(String tgKey) {
        // Reuses the orderId and deliverId kept from the last requestDeliver with only tgKey
        // replaced.
        sendDeliverRequest(4, orderId, tgKey, deliverId);
    }
}
