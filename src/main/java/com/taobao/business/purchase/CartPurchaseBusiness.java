/*
 * Drives a two-step cart checkout. startPurchase asks the server to confirm the chosen cart ids,
 * and pay creates the order from the confirmed data in mData. Each step stores a connector helper
 * on this object and starts a Runnable through SingleTask. The Runnable runs the request
 * synchronously and posts the result to the caller's Handler, with PURCHASE_RECEIVED or
 * CREATEORDER_RECEIVED in msg.what. The cart ids and type saved by startPurchase are reused when
 * the delivery address changes.
 */
package com.taobao.business.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.i.ILogin;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.TaoLog;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartItemManifestPart;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartOrderManifestPart;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartOrderPostPart;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartPurchaseData;
import com.taobao.business.purchase.prodocol.CartCreateOrderConnectorHelper;
import com.taobao.business.purchase.protocol.cart.CartPurchaseConnectorHelper;

import java.util.HashMap;
import java.util.Map;

public class CartPurchaseBusiness {
	
	/**
	 * Confirmed checkout data read by pay. Nothing in this class assigns it, so it must be set
	 * before pay runs.
	 */
	public CartPurchaseData mData;
	/**
	 * CartTradeConfirmThread reads this when it runs, not when it is created, so a second
	 * startPurchase before the first task runs replaces the helper both tasks use.
	 */
	CartPurchaseConnectorHelper cartHelper;
	CartCreateOrderConnectorHelper cartCreateHelper;
	
	public String mCartids;
	public String mCartType;
	public String mAddressId;
	private Context mContext;
	Handler handler;
	
	public static final int PURCHASE_RECEIVED = 1;
	public static final int CREATEORDER_RECEIVED = 2;
	
	public String mDefaultPostMode;
	
	public DeliveryInfo info;
	private ILogin mILogin;
	
	/**
	 * Re-runs the confirm step with the cart ids and type from the last startPurchase and the new
	 * address id. A null ChangeInfo gives a null address; sid and ecode come from the caller.
	 */
	public void changeDeliverInfo(DeliveryInfo ChangeInfo, final String sid, final String ecode)
	{
		String id = null;
		if(ChangeInfo != null)
		{
			id = ChangeInfo.deliverId;
		}
		
		if(ChangeInfo != null)
		{
			startPurchase(sid,mCartids,mCartType,id, ecode);
		}
		else
		{
			startPurchase(sid,mCartids,mCartType,null, ecode);
		}
	}
	
	/**
	 * 创建订单接口
	 */
	public void pay(String anony) {
		final String cartId =  mData.getManifestPart().getCartAllOrderHiddenData().getCartIds();
		final String orderInfo =  mData.getManifestPart().getCartAllOrderHiddenData().getOrderInfoString();
		final String deliverId = mData.getAddressPart().getDeliverId();
		final Map<String, String> tempDynamicMap = new HashMap<String, String>();
		
		for(int i = 0; i < mData.getCartOrderManifestPartList().length ;i++ )
		{
			
			final CartOrderManifestPart cartOrderManifestPart = mData.getCartOrderManifestPartList()[i];
			final String orderSrcId = cartOrderManifestPart.getCartconfig().getId();
			final CartOrderPostPart cartOrderPostPart = cartOrderManifestPart.getCartOrderPostPart();						
			// keys are built from the default post mode, the value is the currently selected one
			final String keycode=String.format("%s:%s|post", orderSrcId,cartOrderPostPart.getOrderPostInfoPartList()[cartOrderPostPart.getdefaultPostIndex()].getMode());
			final String postmode = cartOrderPostPart.getOrderPostInfoPartList()[cartOrderPostPart.getCurrentPostIndex()].getMode();
			final String defaultpostmode = cartOrderPostPart.getOrderPostInfoPartList()[cartOrderPostPart.getdefaultPostIndex()].getMode();
			// The seq and anony keys follow the same pattern. For an order with id A and default
			// mode M, the map gets "A:M|post" mapped to the current mode, "A:M|seq" mapped to the
			// order's seq and "A:M|anony" mapped to the anony argument.
			final String seqKeycode = String.format("%s:%s|seq", orderSrcId,defaultpostmode);
			final String seq = cartOrderManifestPart.getCartOrderLevelPart().getCartOrderHiddenData().getSeq();
			final String anonymousKeycode = String.format("%s:%s|anony", orderSrcId,defaultpostmode);
			tempDynamicMap.put(keycode, postmode);
			tempDynamicMap.put(seqKeycode, seq);
			tempDynamicMap.put(anonymousKeycode, anony);
			
			for(int j = 0; j < cartOrderManifestPart.getCartItemManifestPartList().length ;j++ )
			{
				final CartItemManifestPart.CartItemHiddenData ItemHiddenData = cartOrderManifestPart.getCartItemManifestPartList()[j].getCartItemHiddenData();
				if(ItemHiddenData != null)
				{
					// Item hidden data is merged after the order keys, and the order's dynamic
					// hidden map after that, so on a duplicate key the later put wins. Keys shared
					// between orders keep the last order's value.
					tempDynamicMap.putAll(ItemHiddenData.dataMap);
				}
			}
			
			final Map<String, String> dynamicMap = cartOrderManifestPart.getCartOrderLevelPart().getCartOrderHiddenData().getDynamicHidden();
			if(dynamicMap != null)
			{
				tempDynamicMap.putAll(dynamicMap);
			}
		}
		String sid = mILogin.getSid();
		// Unlike startPurchase, this takes sid and ecode from the login at pay time.
		cartCreateHelper = new CartCreateOrderConnectorHelper(sid, cartId, deliverId, orderInfo, "0", tempDynamicMap, mILogin.getEcode());
		CreateOrderThread thread = new CreateOrderThread(this);
		SingleTask sgt = new SingleTask(thread, 1);
		sgt.start();
	}
	
	/**
	 * 确认订单接口
	 * 
	 * @param sid
	 * @param cartids
	 * @param cartType
	 * @param addressId
	 * @param ecode
	 */
	public void startPurchase(String sid, String cartids, String cartType, String addressId, String ecode) {
		
		mCartids = cartids;
		mCartType = cartType;
		mAddressId = addressId;
		cartHelper = new CartPurchaseConnectorHelper(sid,mCartids,mAddressId,mCartType, ecode);
		CartTradeConfirmThread thread = new CartTradeConfirmThread(this);
		SingleTask sgt = new SingleTask(thread, 1);
		sgt.start();
	}
	
	public CartPurchaseBusiness(Context context,Handler handler,ILogin login) {
		super();
		this.handler = handler;
		this.mContext = context;
		mILogin = login;
	}

	static class CartTradeConfirmThread implements Runnable {

		final CartPurchaseBusiness business;
	
		CartTradeConfirmThread(CartPurchaseBusiness business) {
			this.business = business;
		}
	
		@Override
		public void run() {
			TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
			Object obj = null;
			// Blocks this worker until the confirm call returns; the result, whatever it is, goes
			// out as msg.obj for the Handler to handle on its own thread.
			obj = ApiRequestMgr.getInstance().syncConnect(business.cartHelper,null);
			Message msg = Message.obtain();
			msg.what = CartPurchaseBusiness.PURCHASE_RECEIVED;
			msg.obj = obj;
			business.handler.sendMessage(msg);
		}
	}

	static class CreateOrderThread implements Runnable {

		final CartPurchaseBusiness business;
	
		CreateOrderThread(CartPurchaseBusiness business) {
			this.business = business;
		}
	
		@Override
		public void run() {
			TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
			Object obj = null;
			// Uses the cartCreateHelper set by the latest pay call at the moment this task runs.
			obj = ApiRequestMgr.getInstance().syncConnect(business.cartCreateHelper,null);
			Message msg = Message.obtain();
			msg.what = CartPurchaseBusiness.CREATEORDER_RECEIVED;
			msg.obj = obj;
			business.handler.sendMessage(msg);
		}
	}
}
