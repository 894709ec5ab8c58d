package com.taobao.business.interfaces;

/**
 * Told how a coupon application ended; tag is the one the caller gave with the request, data the
 * coupon (CouponDataObject) when the reply held one.
 */
public interface BonusRequestListener {
	void onResponseArrived(Object tag, Object data);

	void onError(String errCode, String errInfo, Object tag, Object data);
}
