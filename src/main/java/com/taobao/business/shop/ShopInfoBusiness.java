/*
 * Points the shared BaseBusiness request flow at the shop-info endpoint through
 * ShopInfoConnHelper, with the seller id as the only parameter. It also offers static lookups that
 * resolve a seller id from a shop id or seller nick. Each lookup runs a ShopInfoWorkerThread on a
 * SingleTask and returns at once. The result later arrives on the given Handler as a Message whose
 * what is msgRspCode.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.os.Handler;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.Parameter;

import com.taobao.business.shop.protocol.ShopInfoConnHelper;

public class ShopInfoBusiness extends BaseBusiness {
	public static final int MSG_RSP_GET_SHOP_ICON = 258;
	
	public ShopInfoBusiness(Application context,String sellerId) {
		super(context,sellerId);
	}

	@Override
	protected DLConnectorHelper createConnectHelp() {
		return new ShopInfoConnHelper();
	}

	@Override
	protected Parameter createParam() {
		Parameter parameters = new Parameter();
		parameters.putParam("sellerId", mSellerId);
		return parameters;
	}
	
	/**
	 * The three overloads differ only in which optional values are null, and the worker leaves
	 * null or empty ones out of the request.
	 */
	public static void getSellerId(Handler hander,int msgRspCode,String shopId) {
		ShopInfoWorkerThread runnable =new ShopInfoWorkerThread(hander,msgRspCode,shopId,null,null);
		SingleTask task = new SingleTask(runnable,1);
		task.start();
	}
	
	public static void getSellerId(Handler hander,int msgRspCode,String shopId,String sellerNik) {
		ShopInfoWorkerThread runnable =new ShopInfoWorkerThread(hander,msgRspCode,shopId,sellerNik,null);
		SingleTask task = new SingleTask(runnable,1);
		task.start();
	}
	
	public static void getSellerId(Handler hander,int msgRspCode,String shopId,String sellerNik,String IsUserNickEncoded) {
		ShopInfoWorkerThread runnable =new ShopInfoWorkerThread(hander,msgRspCode,shopId,sellerNik,IsUserNickEncoded);
		SingleTask task = new SingleTask(runnable,1);
		task.start();
	}
}
