package com.taobao.business.purchase;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;

/**
 * Results of the single-item checkout, on the UI thread. A trade info or order result may be
 * null when the request got no answer.
 */
public interface ClassicPurchaseListener {

	void startPurchaseReceived(ItemQueryTradeInfo info);

	void changeDeliverInfoReceived(ItemQueryTradeInfo info);

	void updateCheckCodeReceived(ItemQueryTradeInfo info);

	/** obj is the OrderInfo of the created order. */
	void payReceived(Object obj);
}
