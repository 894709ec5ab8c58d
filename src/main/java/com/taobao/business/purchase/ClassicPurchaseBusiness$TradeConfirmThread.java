package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.TaoLog;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;

/**
 * Posts PURCHASE_RECEIVED with the confirmation result. It shares purchaseHelper with
 * GetCheckCodeThread, so the last call to replace it decides what is sent.
 */
class ClassicPurchaseBusiness$TradeConfirmThread implements Runnable {

	final ClassicPurchaseBusiness business;
	
	ClassicPurchaseBusiness$TradeConfirmThread(ClassicPurchaseBusiness business) {
		this.business = business;
	}
	
	@Override
	public void run() {
		TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
		ItemQueryTradeInfo obj = null;
		// The cast throws ClassCastException if syncConnect returns another type; a null result is
		// posted unchanged.
		obj = (ItemQueryTradeInfo)ApiRequestMgr.getInstance().syncConnect(
				business.purchaseHelper, null);
		Message msg = Message.obtain();
		msg.what = ClassicPurchaseBusiness.PURCHASE_RECEIVED;
		msg.obj = obj;
		business.handler.sendMessage(msg);
	}
}
