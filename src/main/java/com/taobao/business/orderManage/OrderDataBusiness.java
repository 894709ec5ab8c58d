/*
 * Issues the remote requests for one order, identified by the order id given at construction:
 * fetching detail, logistics, cancel info, rate info and item snapshots, and performing pay,
 * help-pay, confirm-receive, cancel, rate and delivery-notice actions. Most request methods fill a
 * request-specific params object from the shared order id, session id and archive flag. They then
 * hand it to the inherited startRequest with a request-type constant that tags the call. Most
 * reads and the pay-style actions also get an ApiProperty from getApiProperty, which gives them a
 * per-order, per-type cache key recorded in the shared ApiCacheGroup. setSid should be called
 * before any request that sends the session, because mSid starts out null.
 */
package com.taobao.business.orderManage;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.util.StringUtils;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;

import cyvolor.com.tao.mtop.cart.CartParams;
import cyvolor.com.tao.mtop.cart.CartResponse;
import cyvolor.com.tao.mtop.session.SessionParams;
import cyvolor.com.tao.mtop.session.SessionResponse;
import cyvolor.com.tao.mtop.order.detail.DetailParams;
import cyvolor.com.tao.mtop.order.detail.DetailResponse2;
import cyvolor.com.tao.mtop.order.info.OrderInfoData;
import cyvolor.com.tao.mtop.order.info.OrderInfoResponse;
import cyvolor.com.tao.mtop.order.helper.PayType;
import cyvolor.com.tao.mtop.order.list.OrderListParams;
import cyvolor.com.tao.mtop.order.list.OrderListResponse;
import cyvolor.com.tao.mtop.order.query.OrderQueryParams;
import cyvolor.com.tao.mtop.order.query.OrderQueryResponse;
import cyvolor.com.tao.mtop.order.status.OrderStatusParams;
import cyvolor.com.tao.mtop.order.status.OrderStatusResponse;
import cyvolor.com.tao.mtop.address.AddressParams;
import cyvolor.com.tao.mtop.address.AddressResponse;
import cyvolor.com.tao.mtop.coupon.CouponParams;
import cyvolor.com.tao.mtop.coupon.CouponResponse;

public class OrderDataBusiness extends RemoteBusinessExt {
	/**
	 * Request-type codes passed to startRequest as the request tag; getApiProperty also turns them
	 * into the type part of cache keys through requestTypeToString.
	 */
	public static final int REQ_TYPE_GET_ITEM_DETAIL_SNAPSHOT = 0;
	public static final int REQ_TYPE_GET_RATE_INFO_ORDER = 1;
	public static final int REQ_TYPE_GET_ORDER_DETAIL = 2;
	public static final int REQ_TYPE_GET_CANCEL_ORDER_INFO = 3;
	public static final int REQ_TYPE_GET_LOGISTIC_BY_ORDER_ID = 4;
	public static final int REQ_TYPE_DO_RATE = 5;
	public static final int REQ_TYPE_CANCEL_ORDER = 6;
	public static final int REQ_TYPE_NOTIFY_DELIVERY = 7;
	public static final int REQ_TYPE_DO_PAY_ORDER = 8;
	public static final int REQ_TYPE_DO_HELP_PAY_ORDER = 9;
	public static final int REQ_TYPE_DO_CONFIRM_GOOD_ORDER = 10;
	/**
	 * Order id as a string; some requests send it as-is, others parse it to a long, and it is the
	 * first part of every cache key getApiProperty builds.
	 */
	private String mOrderId;
	private String mSid;
	/**
	 * Archive flag forwarded to the order-detail and item-snapshot requests.
	 */
	private boolean mArchive;
	/**
	 * When null, getApiProperty returns null, so every request runs without a cache key.
	 */
	private ApiCacheGroup mApiCacheGroup;
	
	/**
	 * Uses archive = false.
	 */
	public OrderDataBusiness(Application application, String OrderId, ApiCacheGroup apiCacheGroup) {
		this(application, OrderId, false, apiCacheGroup);
	}
	
	public OrderDataBusiness(Application application, String OrderId, boolean Archive, ApiCacheGroup apiCacheGroup) {
		super(application);
		mArchive = false;
		mOrderId = OrderId;
		mApiCacheGroup = apiCacheGroup;
		mArchive = Archive;
	}
	
	/**
	 * For request types with no per-item part; the snapshot type needs the two-argument form to
	 * carry its item id.
	 */
	private ApiProperty getApiProperty(int reqType) {
		return getApiProperty(reqType, null);
	}
	
	/**
	 * Returns null unless both a cache group and a non-empty order id exist. The key is built as
	 * "orderId:<id>", plus " subOrderId:<item>" for the snapshot type, plus " type:<name>". For
	 * example, order "123" with REQ_TYPE_GET_ORDER_DETAIL gives "orderId:123 type:detail", and a
	 * snapshot of item "45" gives "orderId:123 subOrderId:45 type:snapshot". The same string is
	 * passed to the group's addApiCache on each call.
	 */
	private ApiProperty getApiProperty(int reqType, String cartItemId) {
		ApiProperty apiProperty = null;
		if (mApiCacheGroup != null && !StringUtils.isEmpty(mOrderId)) {
			apiProperty = new ApiProperty();
			apiProperty.setCachePolicy(8);
			String requestCachePool = "orderId:" + mOrderId;
			// Only snapshots get the item id, so two items of the same order get separate cache
			// keys; a null cartItemId appends the text "null".
			if (reqType == REQ_TYPE_GET_ITEM_DETAIL_SNAPSHOT) {
				requestCachePool += (" subOrderId:" + cartItemId);
			}
			requestCachePool += (" type:" + requestTypeToString(reqType));
			apiProperty.setCacheKey(requestCachePool);
			mApiCacheGroup.addApiCache(requestCachePool);
		}
		return apiProperty;
	}
	
	/**
	 * Names used in cache keys; codes without a case here (rate, cancel, notify-delivery) fall
	 * back to their decimal form, e.g. 6 becomes "6".
	 */
	private String requestTypeToString(int reqType) {
		String type = null;
		switch (reqType) {
		case REQ_TYPE_GET_ORDER_DETAIL:
			type = "detail";
			break;
		case REQ_TYPE_GET_LOGISTIC_BY_ORDER_ID:
			type = "logisticDetail";
			break;
		case REQ_TYPE_GET_RATE_INFO_ORDER:
			type = "rateInfo";
			break;
		case REQ_TYPE_GET_CANCEL_ORDER_INFO:
			type = "cancelOrderInfo";
			break;
		case REQ_TYPE_GET_ITEM_DETAIL_SNAPSHOT :
			type = "snapshot";
			break;
		case REQ_TYPE_DO_PAY_ORDER:
			type = "doPay";
			break;
		case REQ_TYPE_DO_HELP_PAY_ORDER:
			type = "doHelpPay";
			break;
		case REQ_TYPE_DO_CONFIRM_GOOD_ORDER:
			type = "doConfirmGood";
			break;
		}
		return type != null ? type : Integer.toString(reqType);
	}
	
	/**
	 * Sends a cancel request for this order with the reason parsed to an int and cancel type 0; it
	 * passes no property from getApiProperty, so no order cache key is set.
	 */
	public ApiID cancelOrderR(String cancelReason, Object callback) {
		CouponParams params = new CouponParams();
		params.setSid(mSid);
		params.setReasonId(StringUtils.parserInt(cancelReason));
		params.setCancelType(0);
		params.setOrderId(StringUtils.parserLong(mOrderId));
		return startRequest(BASE_URL, callback, REQ_TYPE_CANCEL_ORDER,  
				params, CouponResponse.class, RequestMode.PARALLEL);
	}
	
	/**
	 * Confirm-receive, help-pay and pay build the same params object and differ only in the
	 * PayType value and the request-type tag, which also keeps their cache keys apart.
	 */
	public ApiID confirmReceiveR(Object callback) {
		OrderQueryParams params = new OrderQueryParams();
		params.setSid(mSid);
		params.setOrderId(StringUtils.parserLong(mOrderId));
		params.setPayType(PayType.CONFIRM_RECEIVE.getValue());
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_DO_CONFIRM_GOOD_ORDER), callback, REQ_TYPE_DO_CONFIRM_GOOD_ORDER, params, OrderQueryResponse.class, RequestMode.PARALLEL);
	}
	
	public ApiID doHelpPayR(Object callback) {
		OrderQueryParams params = new OrderQueryParams();
		params.setSid(mSid);
		params.setOrderId(StringUtils.parserLong(mOrderId));
		params.setPayType(PayType.FRIEND_HELP_PAY.getValue());
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_DO_HELP_PAY_ORDER), callback, REQ_TYPE_DO_HELP_PAY_ORDER, params, OrderQueryResponse.class, RequestMode.PARALLEL);
	}
	
	public ApiID		doPayR(Object listener)
	{
		OrderQueryParams params = new OrderQueryParams();
		params.setSid(mSid);
		params.setOrderId(StringUtils.parserLong(mOrderId));
		params.setPayType(PayType.PAY.getValue());
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_DO_PAY_ORDER), listener, REQ_TYPE_DO_PAY_ORDER, params, OrderQueryResponse.class, RequestMode.PARALLEL);
	}
	
	/**
	 * Packs the four rating values into an OrderInfoData and sends it with OrderInfoResponse as
	 * the response type.
	 */
	public ApiID	doRateR(String comments, String effect, String desc, String attitude)
	{
		OrderInfoData rate = new OrderInfoData();
		rate.setComments(comments);
		rate.setEffect(effect);
		rate.setDesc(desc);
		rate.setAttitude(attitude);
		return doRateR(rate, OrderInfoResponse.class);
	}
	
	/**
	 * Returns null without a request when rateOrder is null. Otherwise it sends the data object
	 * itself as the params, with a POST-flagged property, a null URL, callback and request mode,
	 * and no cache key.
	 */
	public ApiID	doRateR(OrderInfoData rateOrder, Class<?> responseClass)
	{
		ApiID apiID = null;
		if(rateOrder != null)
		{
			ApiProperty apiProperty = new ApiProperty();
			apiProperty.setPost(true);
			apiID = startRequest(null, apiProperty, null, REQ_TYPE_DO_RATE, rateOrder, responseClass, null);
		}
		return apiID;
	}
	
	/**
	 * Sends the order id as a string, whereas cancelOrderR parses it to a long.
	 */
	public ApiID getCancelOrderInfoR(Object callback) {
		OrderListParams params = new OrderListParams();
		params.setOrderId(mOrderId);
		params.setSid(mSid);
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_GET_CANCEL_ORDER_INFO), callback, REQ_TYPE_GET_CANCEL_ORDER_INFO, params, OrderListResponse.class, RequestMode.PARALLEL);
	}
	
	/**
	 * Requests a snapshot of one item of the order; it sends the item id and archive flag but no
	 * session id, and is cached per order and item.
	 */
	public ApiID getItemDetailSnapshotR(String cartItemId, Object callback) {
		CartParams params = new CartParams();
		params.setItemId(cartItemId);
		params.setArchive(mArchive);
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_GET_ITEM_DETAIL_SNAPSHOT, cartItemId), callback, REQ_TYPE_GET_ITEM_DETAIL_SNAPSHOT, params, CartResponse.class, RequestMode.PARALLEL);
	}
	
	public ApiID getLogisticR(Object callback) {
		SessionParams params = new SessionParams();
		params.setOrderId(mOrderId);
		params.setSid(mSid);
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_GET_LOGISTIC_BY_ORDER_ID), callback, REQ_TYPE_GET_LOGISTIC_BY_ORDER_ID, params, SessionResponse.class, RequestMode.PARALLEL);
	}
	
	/**
	 * The first setArchive(false) is overridden by setArchive(mArchive), so the field's value is
	 * what gets sent.
	 */
	public ApiID getOrderDetailR(Object callback) {
		DetailParams params = new DetailParams();
		params.setArchive(false);
		params.setSid(mSid);
		params.setArchive(mArchive);
		params.setOrderId(StringUtils.parserLong(mOrderId));
		return startRequest(BASE_URL, getApiProperty(REQ_TYPE_GET_ORDER_DETAIL), callback, REQ_TYPE_GET_ORDER_DETAIL, params, DetailResponse2.class, RequestMode.PARALLEL);
	}
	
	/**
	 * Builds the params from the rate type and source and uses OrderStatusResponse as the response
	 * type.
	 */
	public ApiID	getRateInfoR(String ratetype, String rateFrom)
	{
		OrderStatusParams orderStatusParam = new OrderStatusParams();
		orderStatusParam.setRateType(ratetype);
		orderStatusParam.setRateFrom(rateFrom);
		return getRateInfoR(orderStatusParam, OrderStatusResponse.class);
	}
	
	/**
	 * Returns null without a request when the params are null; the request is sent with a null
	 * callback.
	 */
	public ApiID	getRateInfoR(OrderStatusParams orderStatusParam, Class<?> responseClass)
	{
		ApiID apiID = null;
		if(orderStatusParam != null)
		{
			apiID = startRequest(BASE_URL, getApiProperty(REQ_TYPE_GET_RATE_INFO_ORDER), null, REQ_TYPE_GET_RATE_INFO_ORDER, orderStatusParam, responseClass, RequestMode.PARALLEL);
		}
		return apiID;
	}
	
	/**
	 * Like cancelOrderR, this passes no cache property.
	 */
	public ApiID noitifyDeliveryR(Object callback)
	{
		AddressParams params = new AddressParams();
		params.setOrderId(mOrderId);
		params.setSid(mSid);
		return startRequest(BASE_URL, callback, REQ_TYPE_NOTIFY_DELIVERY, params, AddressResponse.class, RequestMode.PARALLEL);
	}
	
	/**
	 * Stores the session id that later request methods copy into their params; params already
	 * built are not changed.
	 */
	public void setSid(String session) {
		mSid = session;
	}
}
