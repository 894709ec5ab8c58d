/*
 * Drives a paged item list for a shop through ListDataLogic in one of three modes chosen at
 * construction. Each mode picks its own connector and cache mode. query checks and adjusts the
 * caller's parameter map for that mode, resets the list and asks for the first page. Items are
 * read back by position through getItem. destroy releases the data logic, after which getItem
 * returns null and query loads nothing.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.datalogic.IdPageParamBuilder;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.ListDataSource;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.protocol.ShopGoodSearch2ConnHelper;
import com.taobao.business.shop.protocol.ShopGoodSearchConnHelper;
import com.taobao.business.shop.protocol.ShowCaseGoodConnHelper;

import java.util.Map;

/**
 * 宝贝业务逻辑，负责宝贝列表的拉取
 * 
 * @see CategoryBusiness如何使用业务逻辑类
 */
public class GoodsBusiness {
	private static final String TAG = "Shop.GoodsBusiness";
	private Application mContext;
	private ListDataLogic mDataLogic;
	/**
	 * Mode given to the constructor; paramCheck uses it to decide which keys are required.
	 */
	private int mMode;

	/**
	 * 卖家ID
	 */
	public static final String REQ_SELLER_ID = "uid";
	/**
	 * 搜索关键字
	 */
	public static final String REQ_KEYWORD = "q";
	/**
	 * 排序参数
	 */
	public static final String REQ_ORDER_BY = "sort";
	/**
	 * Allowed values for REQ_ORDER_BY.
	 */
	public static final String REQ_ORDER_PARAM_BID = "bid";
	public static final String REQ_ORDER_PARAM_BID_UN = "_bid";
	public static final String REQ_ORDER_PARAM_HOTSELL = "hotsell";
	public static final String REQ_ORDER_PARAM_NEWSTARTS = "oldstarts";
	public static final String REQ_ORDER_PARAM_COEFP = "coefp";

	/**
	 * 高级搜索项
	 */
	public static final String REQ_CATID = "catId";
	public static final String REQ_START_PRICE = "startPrice";
	public static final String REQ_END_PRICE = "endPrice";
	public static final String REQ_ADD_TITLE = "addTitle";

	/**
	 * 店铺宝贝数据
	 */
	public static final int DATA_NORMAL = 1;
	/**
	 * 店铺分类宝贝数据(按showcaseId列表进行请求)
	 */
	public static final int DATA_CASE = 2;
	/**
	 * 自定义结果集(按宝贝id列表进行请求)
	 */
	public static final int DATA_ENUM = 3;

	/**
	 * 店铺分类宝贝ID集合. ","分隔.
	 */
	public static final String REQ_CASEIDS = "showcaseId";
	
	/**
	 * 图片大小
	 */
	public static final String REQ_PIC_SIZE = "picSize";

	public static final String REQ_ITEMIDS = "itemIds";

	/**
	 * 
	 * @param context
	 *            Application上下文
	 */
	public GoodsBusiness(Application context) {
		this(context, DATA_NORMAL);
	}

	/**
	 * 
	 * @param context
	 *            Application上下文
	 * @param mode
	 *            类型 {@link #DATA_CASE},{@link #DATA_NORMAL}
	 */
	public GoodsBusiness(Application context, int mode) {
		mContext = context;
		mMode = mode;
		// DATA_CASE uses cache mode 3, the value of DATA_ENUM, while the other branches use 2
		// through the one-argument overload; any unrecognized mode gets the normal search
		// connector.
		switch (mode) {
		case DATA_CASE:
			mDataLogic = initDataLogic(new ShowCaseGoodConnHelper(), DATA_ENUM);
			break;
		case DATA_ENUM:
			mDataLogic = initDataLogic(new ShopGoodSearch2ConnHelper());
			break;
		default:
			mDataLogic = initDataLogic(new ShopGoodSearchConnHelper());
			break;
		}

	}

	private ListDataLogic initDataLogic(DLConnectorHelper helper) {
		return initDataLogic(helper, 2);
	}

	/**
	 * 组装ListDataLogic数据类
	 * 
	 * @param connector
	 * @param cacheMode
	 *            {@link ListDataLogic}
	 */
	private ListDataLogic initDataLogic(DLConnectorHelper connector,
			int cacheMode) {
		ListDataSource source = new ListDataSource(connector, mContext);
		ListDataLogic logic = new ListDataLogic(null, source, cacheMode,
				new ImagePoolBinder(0,
						"shopgoods", mContext,
						1,
						0));
		return logic;
	}

	/**
	 * Besides checking, this edits the caller's map: in the case and enum modes it copies uid into
	 * sellerId, and in case mode it also hands the split showcase ids to the parameter builder.
	 */
	private boolean paramCheck(Map<String, String> param) {
		boolean validParam = true;
		String userId = param.get(REQ_SELLER_ID);
		if (userId == null) {
			TaoLog.Loge(TAG, "Miss sellerid");
			return false;
		}
		switch (mMode) {
		case DATA_CASE:
			param.put("sellerId", userId);
			String caseIds = param.get(REQ_CASEIDS);
			if (caseIds == null || mDataLogic == null) {
				validParam = false;
				break;
			}
			// Assumes the data logic's builder is an IdPageParamBuilder; "11,22" becomes the ids
			// ["11", "22"].
			IdPageParamBuilder builder =(IdPageParamBuilder) mDataLogic.getParameterBuilder();
			builder.setIds(caseIds.split(","));
			break;
		case DATA_ENUM:
			param.put("sellerId", userId);
			String itemIds = param.get(REQ_ITEMIDS);
			if (itemIds == null) {
				validParam = false;
			}
			break;
		case DATA_NORMAL:
			break;
		default:
			// A GoodsBusiness built with an unknown mode, such as 5, got the normal connector in
			// the constructor, but every query is rejected here.
			validParam = false;

		}
		return validParam;
	}

	/**
	 * 
	 * 释放缓存及资源
	 */
	public void destroy() {
		if (mDataLogic != null) {
			mDataLogic.destroy();
			mDataLogic = null;
		}
	}

	/**
	 * 将临时缓存中的图片缓存起来.
	 */
	public void flushImg2Cache() {
		if (mDataLogic != null) {
			mDataLogic.flushImg2Cache();
		}
	}

	public ListDataLogic getDataLogic() {
		return mDataLogic;
	}

	public ItemDataObject getItem(int position) {
		ListDataLogic logic = getDataLogic();
		if (logic == null) {
			return null;
		}
		return logic.getItem(position);
	}

	/**
	 * A null map, a missing uid or a missing mode-specific key makes query return silently, with
	 * no callback and the current list kept.
	 */
	public void query(Map<String, String> param) {
		if (param == null) {
			return;
		}
		if (!this.paramCheck(param)) {
			return;
		}
		Parameter p = new Parameter();
		p.putParam(param);
		ListDataLogic logic = getDataLogic();
		if (logic != null) {
			// Images of the current list are flushed to the cache before clear drops the list;
			// setParam must come before nextPage so the first page is fetched with the new
			// parameters.
			logic.flushImg2Cache();
			logic.clear();
			logic.setParam(p);
			logic.nextPage();
		}
	}
}
