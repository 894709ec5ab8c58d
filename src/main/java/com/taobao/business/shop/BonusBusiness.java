/*
 * Sends coupon-apply requests for one seller and returns each outcome, with the caller's tag, to a
 * BonusRequestListener on the main thread. doRequest starts a BonusThread for each call. The
 * thread posts a BonusObj to mHandler, and handleMessage unpacks it into onResponseArrived or
 * onError. Unlike BaseBusiness, there is no busy check and no cache.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.Parameter;
import android.taobao.util.SafeHandler;

import com.taobao.business.interfaces.BonusRequestListener;
import com.taobao.business.shop.protocol.CouponApplyConnHelper;

public class BonusBusiness implements Handler.Callback {
	private Application mContext;
	private String mSellerId;
	private BonusRequestListener mListener;
	
	/**
	 * Package-private so that BonusThread can post results to it.
	 */
	Handler mHandler;
	
	public static final int MSG_RSP_SUCCESS = 256;
	public static final int MSG_RSP_FAILED = 257;
	
	public BonusBusiness(Application application, String sellerId) {
		mContext = application;
		mSellerId = sellerId;
		mHandler = new SafeHandler(Looper.getMainLooper(), this);
	}
	
	protected DLConnectorHelper createConnectHelp() {
		return new CouponApplyConnHelper();
	}
	
	protected Parameter createParam(String couponId, String sid) {
		Parameter p = new Parameter();
		p.putParam("sellerId", mSellerId);
		// The couponId argument is sent to the server as activityId.
		p.putParam("activityId", couponId);
		p.putParam("sid", sid);
		return p;
	}
	
	public void destroy() {
		mListener = null;
	}
	
	//couponId is activity id here
	public void doRequest(BonusRequestListener listener, String sid, String couponId, Object tag) {
		// Each call replaces the listener, so the results of earlier in-flight requests go to the
		// newest listener; the tag lets that listener tell them apart.
		mListener = listener;
		BonusThread thread = new BonusThread(this, sid, couponId, tag);
		SingleTask task = new SingleTask(thread, 1);
		task.start();
	}
	
	public boolean handleMessage(Message msg) {
		BonusObj obj = (BonusObj) msg.obj;
		boolean ret = false;
		switch (msg.what) {
			case MSG_RSP_SUCCESS:
				// After destroy the listener is null and results are dropped.
				if (null != mListener) {
					mListener.onResponseArrived(obj.tag, obj.data);
				}
				ret = true;
				break;
			case MSG_RSP_FAILED:
				if (null != mListener) {
					mListener.onError(obj.errCode, obj.errInfo, obj.tag, obj.data);
				}
				ret = true;
				break;
		}
		return ret;
	}
}
