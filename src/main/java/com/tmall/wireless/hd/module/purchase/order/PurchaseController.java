/*
 * Drives the classic purchase flow for one item. startPurchase and changeDeliverInfo both funnel
 * into startRequest, which stores the item fields, builds a QueryTradeBuyRequest and runs a
 * QueryTradeInfoTask. createOrder instead builds a connector helper and runs a CreateOrderTask.
 * Results come back through TradeInfoCallback and PayCallback, which read listener, request and
 * connectorHelper from this object while they run, so those fields are shared with the tasks.
 */
package com.tmall.wireless.hd.module.purchase.order;

import android.app.Application;
import android.taobao.threadpool2.SingleTask;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.ClassicPurchaseBusiness.PayInfo;
import com.taobao.business.purchase.ClassicPurchaseListener;
import com.taobao.business.purchase.prodocol.ClassicCreateOrderConnectorHelper;
import com.tmall.wireless.api.QueryTradeBuyRequest;
import com.tmall.wireless.common.datatype.TMTaokeInfo;

import java.util.HashMap;
import java.util.Map;

public class PurchaseController {

    private Application application;

    /**
     * Replaced on each createOrder and read later by CreateOrderTask on its worker thread.
     */
    ClassicCreateOrderConnectorHelper connectorHelper;
    ClassicPurchaseListener listener;
    
    public String itemId;
    public String skuId;
    public String sid;
    public String quantity;
    public String tgKey;
    public String address;
    
    private TMTaokeInfo taokeInfo;

    /**
     * Rebuilt on each startRequest; QueryTradeInfoTask reads this field when it runs, not a copy.
     */
    QueryTradeBuyRequest request;

    public PurchaseController(Application context, ClassicPurchaseListener listener) {
        this.listener = listener;
        application = context;
    }

    /**
     * deliverId is accepted and passed on, but startRequest does not put it into the request
     * parameters.
     */
    public void startPurchase(String sid, String itemId, String skuid, String tgKey, String quantity,
            String address, String deliverId, TMTaokeInfo taokeInfo) {
        startRequest(ACTION_QUERYBUYINFO, sid, itemId, skuid, tgKey, quantity, address, deliverId, taokeInfo);
    }

    /**
     * These codes must match the cases in TradeInfoCallback: 1 leads to startPurchaseReceived and
     * 4 to changeDeliverInfoReceived.
     */
    private static final int ACTION_QUERYBUYINFO = 0x01;
    private static final int ACTION_REQUESTDELIVERINFO = 0x04;
    private void startRequest(int action, String sid, String itemId, String skuid, String tgKey, String quantity, String address,
            String deliver, TMTaokeInfo taokeInfo) {
        // Stored so that changeDeliverInfo can resend the same item without the caller supplying
        // it again.
        this.itemId = itemId;
        this.skuId = skuid;
        this.sid = sid;
        this.quantity = quantity;
        this.address = address;
        this.tgKey = tgKey;
        this.taokeInfo = taokeInfo;
        
        // sid, itemId, skuId, quantity and address are always put, even when null. taoke and tgKey
        // are added only when non-null.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", sid);
        params.put("itemId", itemId);
        params.put("skuId", skuid);
        params.put("quantity", quantity);
        params.put("address", address);
        if (taokeInfo != null) {
            params.put("taoke", taokeInfo);
        }
        if (this.tgKey != null) {
            params.put("tgKey", this.tgKey);
        }

        request = new QueryTradeBuyRequest();
        request.setParams(params);
        new SingleTask(new QueryTradeInfoTask(this, action), 1).start();
    }

    public void setListener(ClassicPurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Resends the stored sid, item, SKU, tgKey, quantity and taoke info. The chosen delivery's id
     * goes into the address parameter, and a null DeliveryInfo sends a null address.
     */
    public void changeDeliverInfo(DeliveryInfo di, String tp) {
        String id = null;
        if(di != null){
            id = di.deliverId;
        }
        startRequest(ACTION_REQUESTDELIVERINFO, sid, itemId,skuId, tgKey, quantity, id,tp,taokeInfo);
        
    }

    /**
     * The helper must be assigned before the task starts, because CreateOrderTask reads it from
     * this controller.
     */
    public void createOrder(PayInfo orderInfo, String scf, String cF) {
        connectorHelper = new ClassicCreateOrderConnectorHelper(orderInfo, scf, cF);
        new SingleTask(new CreateOrderTask(this), 1).start();

    }
}
