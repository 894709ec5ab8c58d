/*
 * Receives the outcomes of BuyRequestManager's calls. onBuyInfoResult answers queryBuyInfo,
 * onOrderResult answers buy and requestDeliver, and onDeliverResult answers changeAddress and
 * changeDeliver; any argument may be null.
 */
package com.tmall.wireless.hd.module.purchase.order;

import com.tmall.wireless.common.datatype.buy.TradeResult;
import com.tmall.wireless.common.datatype.order2.SubmitResult;

/**
 * the listener of purchase process
 */
public interface BuyListener {

    public void onOrderResult(TradeResult tradeInfo);

    public void onBuyInfoResult(SubmitResult buyInfo);

    public void onDeliverResult(TradeResult tradeInfo);
}
