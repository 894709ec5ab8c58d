/*
 * Runs a single-item checkout. startPurchase confirms buying an item, sku and quantity at an
 * address, updateCheckCode repeats that query and asks for a check code, and pay creates the order
 * from a PayInfo. Each call builds a connector helper on this object and starts a SingleTask whose
 * Runnable calls the server synchronously. The result is posted to the caller's Handler, tagged
 * PURCHASE_RECEIVED, CHECKCODE_RECEIVED or CREATEORDER_RECEIVED. changeDeliverInfo and
 * updateCheckCode reuse the values that startPurchase stores.
 */
package com.taobao.business.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.i.ILogin;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.TaoLog;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;
import com.taobao.business.purchase.protocol.detail.ClassicCreateOrderConnectorHelper;
import com.taobao.business.purchase.protocol.detail.PurchaseConnectorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassicPurchaseBusiness {
	public static class DynamicInfo
	{
		public String key;
		public String value;
	}

	/**
	 * Order input for pay. Every string starts as null and dynamicInfoList starts as an empty
	 * list, so callers set only what applies.
	 */
	public static class PayInfo
	{
		public String itemId = null;
		public String outOrderId = null;
		public String quantity = null;
		public String skuId = null;
		public String insureData = null;
		public String addressId = null;
		public String shipping = null;
		public String checkCode = null;
		public String jhsKey = null;
		public String cartIds = null;
		public Map<String, String> tradeHidden = null;
		public List<DynamicInfo> dynamicInfoList = new ArrayList<DynamicInfo>();
	}

	public ItemQueryTradeInfo mItemQueryTradeInfo;
	/**
	 * Shared by the confirm and check-code tasks, each of which reads it when it runs, so the
	 * latest startPurchase or updateCheckCode decides which request a pending task sends.
	 */
	PurchaseConnectorHelper purchaseHelper;
	ClassicCreateOrderConnectorHelper orderHelper;
	
	public String mItemId;
	public String mSkuId;
	public String mQuantity;
	public String mOldQuantity;
	public String mAddressId;
	public String mTgKey;
	
	/** 界面activity */
	private Activity mActivity;
	/** 上下文 */
	private Context mContext;
	Handler handler;

	public static final int PURCHASE_RECEIVED = 1;
	public static final int CREATEORDER_RECEIVED = 2;
	public static final int CHECKCODE_RECEIVED = 3;

	public DeliveryInfo info;
	private ILogin mILogin;
	
	/**
	 * Repeats the confirm step with the stored item, sku, tg key and quantity, the current login
	 * sid, and the new address id, or null when ChangeInfo is null.
	 */
	public void changeDeliverInfo(DeliveryInfo ChangeInfo, final String ecode)
	{
		String id = null;
		if(ChangeInfo != null)
		{
			id = ChangeInfo.deliverId;
		}
		
		startPurchase(mILogin.getSid(), mItemId, mSkuId, mTgKey, mQuantity, id, ecode);
	}
	
	/**
	 * 创建订单接口
	 * 
	 * @param payInfo
	 *            订单信息
	 * @param sid
	 *            会话id
	 * @param ecode
	 */
	public void pay(PayInfo payInfo, final String sid, final String ecode) {
		// The PayInfo goes to the helper as it is, and the order task sends it on a worker thread.
		orderHelper = new ClassicCreateOrderConnectorHelper(payInfo, sid, ecode);
		CreateOrderThread thread = new CreateOrderThread(this);
		SingleTask sgt = new SingleTask(thread, 1);
		sgt.start();
	}

	/**
	 * 确认订单接口
	 * 
	 * @param sid
	 * @param itemid
	 * @param skuId
	 * @param tgkey
	 * @param quantity
	 * @param addressid
	 * @param ecode
	 */
	public void startPurchase(final String sid, final String itemid, final String skuId, final String tgkey ,
			final String quantity, final String addressid, final String ecode) {
		mItemId = itemid;
		mSkuId = skuId;
		mQuantity = quantity;
		mAddressId = addressid;
		mTgKey = tgkey;
		
		Map<String, Object> apiParams = new HashMap<String, Object>();
		apiParams.put("sid", sid);
		apiParams.put("itemId", itemid);
		apiParams.put("skuId", skuId);
		apiParams.put("quantity", quantity);
		apiParams.put("address", mAddressId);
		// tgKey is sent only when present, while every other key is put even when its value is
		// null.
		if (mTgKey != null)
		{
			apiParams.put("tgKey", mTgKey);
		}
		apiParams.put("ecode", ecode);
		
		purchaseHelper = new PurchaseConnectorHelper(apiParams);
		TradeConfirmThread thread = new TradeConfirmThread(this);
		SingleTask sgt = new SingleTask(thread, 1);
		sgt.start();
	}

	/**
	 * Needs a prior startPurchase for the stored item, sku, quantity and address. Unlike that
	 * call, it sends no tgKey, adds includeCheckCode set to "true" and takes sid and ecode from
	 * the login.
	 */
	public void updateCheckCode() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		apiParams.put("sid", mILogin.getSid());
		apiParams.put("itemId", mItemId);
		apiParams.put("skuId", mSkuId);
		apiParams.put("quantity", mQuantity);
		apiParams.put("address", mAddressId);
		apiParams.put("includeCheckCode", "true");
		apiParams.put("ecode", mILogin.getEcode());
		
		purchaseHelper = new PurchaseConnectorHelper(apiParams);
		GetCheckCodeThread checkThread = new GetCheckCodeThread(this);
		SingleTask singleTask = new SingleTask(checkThread, 1);
		singleTask.start();
	}

	public ClassicPurchaseBusiness(Context context, Handler handler, ILogin login) {
		super();
		this.handler = handler;
		this.mContext = context;
		mILogin = login;
	}
	

	static class CreateOrderThread implements Runnable {

		final ClassicPurchaseBusiness business;
	
		CreateOrderThread(ClassicPurchaseBusiness business) {
			this.business = business;
		}
	
		@Override
		public void run() {
			TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
			Object obj = null;
			obj = ApiRequestMgr.getInstance().syncConnect(business.orderHelper, null);
			Message msg = Message.obtain();
			msg.what = ClassicPurchaseBusiness.CREATEORDER_RECEIVED;
			msg.obj = obj;
			business.handler.sendMessage(msg);
		}
	}

	static class GetCheckCodeThread implements Runnable {

		final ClassicPurchaseBusiness business;
	
		GetCheckCodeThread(ClassicPurchaseBusiness business) {
			this.business = business;
		}
	
		@Override
		public void run() {
			TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
			ItemQueryTradeInfo obj = null;
			// The cast throws ClassCastException if the call returns a non-null object of another
			// type; a null result passes through to the Handler.
			obj = (ItemQueryTradeInfo)ApiRequestMgr.getInstance().syncConnect(
					business.purchaseHelper, null);
			Message msg = Message.obtain();
			msg.what = ClassicPurchaseBusiness.CHECKCODE_RECEIVED;
			msg.obj = obj;
			business.handler.sendMessage(msg);
		}
	}

	static class TradeConfirmThread implements Runnable {

		final ClassicPurchaseBusiness business;
	
		TradeConfirmThread(ClassicPurchaseBusiness business) {
			this.business = business;
		}
	
		@Override
		public void run() {
			TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
			ItemQueryTradeInfo obj = null;
			obj = (ItemQueryTradeInfo)ApiRequestMgr.getInstance().syncConnect(
					business.purchaseHelper, null);
			Message msg = Message.obtain();
			// This is the same request path as the check-code task, and only the what code
			// differs, so the Handler decides how each result is used.
			msg.what = ClassicPurchaseBusiness.PURCHASE_RECEIVED;
			msg.obj = obj;
			business.handler.sendMessage(msg);
		}
	}
}
