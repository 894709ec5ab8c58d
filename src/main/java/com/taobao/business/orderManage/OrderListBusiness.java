/*
 * Builds and keeps the paged list loaders for an order list, chosen by order status. History
 * orders get a loader paged by OrderHistoryListParamBuilder over an unfiltered data source. Every
 * other status gets a page-numbered loader over OrderDataSource, which can drop items by operation
 * name. Each loader is created lazily on first request and only once a session id is set, and
 * later calls return the same instance; setSid pushes a new session id into any connector helper
 * already created.
 */
package com.taobao.business.orderManage;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.chardet.StringUtils;
import android.taobao.common.SDKConfig;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.MtopDataSourceImpl;
import android.taobao.datalogic.ParameterBuilder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.Parameter;

import com.taobao.business.RemoteBusinessExt;

import cyvolor.com.tao.mtop.order.helper.OrderStatusId;
import cyvolor.com.tao.mtop.order.queryOrderList.OrderListQuery;
import cyvolor.com.tao.mtop.order.queryOrderList.OrderListResponse;

public class OrderListBusiness extends RemoteBusinessExt {
	/**
	 * Page size and the parameter names used by the page-numbered loader; the total and cell keys
	 * tell the connector helpers where the total count and item list sit in the response.
	 */
	public static final int PAGE_SIZE = 12;
	public static final String CURRENT_PAGE_KEY = "page";
	public static final String PAGE_SIZE_KEY = "pageSize";
	public static final String TOTAL_NUM_KEY = "total";
	public static final String RESULT_LIST_KEY = "cell";
	
	private OrderStatusId mOrderStatusId;
	private String mSearchKey;
	private String mSid;
	private MTOPListConnectorHelper mOrderListConnectorHelper;
	private MTOPListConnectorHelper mHistoryOrderListConnectorHelper;
	/**
	 * Only set by the first constructor; the search-key constructor leaves it null, so
	 * getApiProperty then returns null.
	 */
	private ApiCacheGroup mApiCacheGroup;
	
	private ListDataLogic mListDataLogic;
	private ListDataLogic mHistoryListDataLogic;

	public OrderListBusiness(Application application, OrderStatusId OrderStatusId, ApiCacheGroup apiCacheGroup) {
		super(application);
		mOrderStatusId = OrderStatusId;
		mApiCacheGroup = apiCacheGroup;
	}

	public OrderListBusiness(Application application, OrderStatusId OrderStatusId, String searchkey) {
		super(application);
		mOrderStatusId = OrderStatusId;
		mSearchKey = searchkey;
	}
	
	/**
	 * Does nothing when a loader already exists, when the status is not HISTORY_ORDERS, or while
	 * the session id is empty, and the getter then returns what the field holds. The sort key
	 * starts as the history status id and is replaced by the search key when one is given; order
	 * is ascending here and descending for other lists.
	 */
	private void createHistoryOrderListDataLogic() {
		if(mHistoryListDataLogic == null
				&& mOrderStatusId == OrderStatusId.HISTORY_ORDERS
				&& !StringUtils.isEmpty(mSid)) {
			OrderListQuery orderListQuery = new OrderListQuery();
			orderListQuery.setSortKey(String.valueOf(OrderStatusId.HISTORY_ORDERS.getStatusId()));
			orderListQuery.setAsc(true);
			if (!StringUtils.isEmpty(mSearchKey)) {
				orderListQuery.setSortKey(mSearchKey);
			}
			mHistoryOrderListConnectorHelper = new MTOPListConnectorHelper(
					OrderListResponse.class, SDKConfig.getInstance()
							.getGlobalBaseUrl());
			mHistoryOrderListConnectorHelper.setInputObj(orderListQuery);
			Parameter excludeParam = new Parameter();
			// The session id goes into the helper's exclude-data parameter; setSid later updates
			// it through updateSid.
			excludeParam.putParam("sid", mSid);
			mHistoryOrderListConnectorHelper.setExcludeDataParam(excludeParam);
			mHistoryOrderListConnectorHelper.setTotalNumKey(TOTAL_NUM_KEY);
			mHistoryOrderListConnectorHelper.setDataListKey(RESULT_LIST_KEY);
			MtopDataSourceImpl orderListDataSource = new MtopDataSourceImpl(
					mHistoryOrderListConnectorHelper, mApplication,
					mApiCacheGroup, getApiProperty());
			ImagePoolBinder listImageBinder = new ImagePoolBinder("mHistoryOrderListImageBinder", mApplication, 1, 2);
			mHistoryListDataLogic = new ListDataLogic(null, orderListDataSource,
					new OrderHistoryListParamBuilder(), listImageBinder);
		}		
	}
	
	/**
	 * Same guards as the history loader, but for every other status. The filter keys are read only
	 * when the loader is first built, so a later call with different keys returns the existing
	 * loader with its original filter.
	 */
	private void createOrderListDataLogicIfNeed(String[] filterKeys) {
		if (mListDataLogic == null
				&& mOrderStatusId != OrderStatusId.HISTORY_ORDERS
				&& !StringUtils.isEmpty(mSid)) {
			mOrderListConnectorHelper = new MTOPListConnectorHelper(
					OrderListResponse.class, SDKConfig.getInstance()
							.getGlobalBaseUrl());
			OrderListQuery orderListQuery = new OrderListQuery();
			orderListQuery.setSortKey(String.valueOf(mOrderStatusId.getStatusId()));
			orderListQuery.setAsc(false);
			if (!StringUtils.isEmpty(mSearchKey)) {
				orderListQuery.setSortKey(mSearchKey);
			}
			mOrderListConnectorHelper.setInputObj(orderListQuery);
			Parameter excludeParam = new Parameter();
			excludeParam.putParam("sid", mSid);
			mOrderListConnectorHelper.setExcludeDataParam(excludeParam);
			mOrderListConnectorHelper.setTotalNumKey(TOTAL_NUM_KEY);
			mOrderListConnectorHelper.setDataListKey(RESULT_LIST_KEY);
			OrderDataSource orderListDataSource = new OrderDataSource(
					mOrderListConnectorHelper, mApplication, mApiCacheGroup,
					getApiProperty());
			orderListDataSource.setFilterKey(filterKeys);
			ImagePoolBinder listImageBinder = new ImagePoolBinder("mOrderListImageBinder" + orderListQuery.getPage(), mApplication, 1, 2);
			mListDataLogic = new ListDataLogic(null, orderListDataSource,
					2, listImageBinder);
			// Applies the page size and sets the names under which the loader's parameter builder,
			// when it has one, puts the page number and page size.
			mListDataLogic.setPageSize(PAGE_SIZE);
			ParameterBuilder parameterBuilder = mListDataLogic
					.getParameterBuilder();
			if (parameterBuilder != null) {
				parameterBuilder.setPageKey(CURRENT_PAGE_KEY);
				parameterBuilder.setPageSizeKey(PAGE_SIZE_KEY);
			}
		}
	}
	
	/**
	 * All lists built by this object share one cache key, the cache group's own key, with cache
	 * policy 8; without a cache group no property is used.
	 */
	private ApiProperty getApiProperty() {
		ApiProperty apiProperty = null;
		if(mApiCacheGroup != null){
			apiProperty = new ApiProperty();
			apiProperty.setCachePolicy(8);
			apiProperty.setCacheKey(mApiCacheGroup.getGroupKey());
		}
		return apiProperty;
	}

	/**
	 * May return null when the history guards in createHistoryOrderListDataLogic are not met.
	 */
	public ListDataLogic getHistoryOrderListDataLogic(){
		createHistoryOrderListDataLogic();
		return mHistoryListDataLogic;
	}
	
	/**
	 * Same as passing null filter keys, in which case OrderDataSource drops only items whose
	 * operation list exists but is empty.
	 */
	public ListDataLogic getOrderListDataLogic() {
		createOrderListDataLogicIfNeed(null);
		return mListDataLogic;
	}

	public ListDataLogic getOrderListDataLogicWithFitlerKey(String[] filterKeys) {
		createOrderListDataLogicIfNeed(filterKeys);
		return mListDataLogic;
	}

	/**
	 * Stores the id for loaders built later and updates the helpers of loaders already built;
	 * until a non-empty id is set, the getters return null.
	 */
	public void setSid(String session) {
		mSid = session;
		if(mOrderListConnectorHelper != null)
		{
			mOrderListConnectorHelper.updateSid(mSid);
		}
		if(mHistoryOrderListConnectorHelper != null)
		{
			mHistoryOrderListConnectorHelper.updateSid(mSid);
		}
		
	}
}
