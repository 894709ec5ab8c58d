package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.TaoLog;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;

/**
 * Reads business.purchaseHelper at run time, so a later updateCheckCode or startPurchase call
 * changes what is sent.
 */
class ClassicPurchaseBusiness$GetCheckCodeThread implements Runnable {

	final ClassicPurchaseBusiness business;
	
	ClassicPurchaseBusiness$GetCheckCodeThread(ClassicPurchaseBusiness business) {
		this.business = business;
	}
	
	@Override
	public void run() {
		TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
		ItemQueryTradeInfo obj = null;
		// The cast throws ClassCastException if syncConnect returns another type; a null result is
		// posted as is.
		obj = (ItemQueryTradeInfo)ApiRequestMgr.getInstance().syncConnect(
				business.purchaseHelper, null);
		Message msg = Message.obtain();
		msg.what = ClassicPurchaseBusiness.CHECKCODE_RECEIVED;
		msg.obj = obj;
		business.handler.sendMessage(msg);
	}
}
