/*
 * Resolves a seller id in the background. It builds a shop-info request from whichever identifiers
 * were given, asks only for the sellerId field and runs the request synchronously. It then posts
 * one Message to the handler with what set to mMsgRspCode. The message's obj carries the seller id
 * string, or null when no response or no parsed shop object came back.
 */
package com.taobao.business.shop;

import android.os.Handler;
import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.Parameter;
import android.text.TextUtils;

import com.taobao.business.shop.dataobject.ResponseObject;
import com.taobao.business.shop.dataobject.ShopInfoDataObject;
import com.taobao.business.shop.protocol.ShopInfoConnHelper;

class ShopInfoWorkerThread implements Runnable{
		private Handler mHandler;
		private int mMsgRspCode;
		private String mShopId;
		private String mSellerNick;
		private String mIsUserNickEncoded;
		
		public ShopInfoWorkerThread(Handler handler,int msgRspCode,String shopId,String sellerNick,String isUserNickEncoded) {
			mHandler = handler;
			mMsgRspCode = msgRspCode;
			mShopId = shopId;
			mSellerNick = sellerNick;
			mIsUserNickEncoded = isUserNickEncoded;
		}
		
		public void run() {
			ShopInfoConnHelper helper =new ShopInfoConnHelper();
			
			Parameter param = new Parameter();
			// Null and empty strings are both skipped, so the overload given only a shop id sends
			// just shopId and fields.
			if(!TextUtils.isEmpty(mShopId)){
				param.putParam("shopId", mShopId);
			}
			if(!TextUtils.isEmpty(mSellerNick)){
				param.putParam("userNick", mSellerNick);
			}
			if(!TextUtils.isEmpty(mIsUserNickEncoded)){
				param.putParam("IsUserNickEncoded", mIsUserNickEncoded);
			}
			param.putParam("fields", "sellerId");
			
			helper.setParam(param);
			// syncConnect blocks until the response is parsed. The cast expects ShopInfoConnHelper
			// to yield a ResponseObject.
			ResponseObject ret = (ResponseObject)ApiRequestMgr.getInstance().syncConnect(helper,null);
			if (ret==null) {
				Message msg = Message.obtain();
				msg.what = mMsgRspCode;
				msg.obj = null;
				mHandler.sendMessage(msg);
				return;
			}
			ShopInfoDataObject obj = (ShopInfoDataObject)ret.parsedData;
			if(obj==null) {
				Message msg = Message.obtain();
				msg.what = mMsgRspCode;
				msg.obj = null;
				mHandler.sendMessage(msg);
			}else {
				Message msg = Message.obtain();
				msg.what = mMsgRspCode;
				msg.obj = obj.sellerId;
				mHandler.sendMessage(msg);
			}
		}
}
