/*
 * Owns a SearchHistoryProvider whose results come back through ModelCallbackAdapter to
 * postMessage, using request codes 101–104 that the activity matches. Search-type codes are mapped
 * to the provider's record calls, and a type name is passed on for clearing.
 */
package com.tmall.wireless.hd.module.search;

import android.database.Cursor;

import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;

public class TMHDSearchModel extends TMModel {

	SearchHistoryProvider historyProvider;
	/**
	 * Field initializers run before the constructor body, so initProvider sees this callback as
	 * non-null.
	 */
	ResultListener callback = new ModelCallbackAdapter(this);

	public TMHDSearchModel(BaseActivity activity) {
		super(activity);
		initProvider();
	}

	private void initProvider() {
		historyProvider = new SearchHistoryProvider(activity, callback);
	}

	public Cursor queryHistory(String searchType) {
		return historyProvider.queryHistory(searchType);
	}

	@Override
	public void onInit() {
	}

	public static final int REQ_SAVE_ITEMS = 101;
	public static final int REQ_SAVE_SHOPS = 102;
	public static final int REQ_SAVE_SHOP_ITEMS = 103;
	public static final int REQ_DELETE_HISTORY = 104;

	/**
	 * Codes other than 1–3 record nothing. The shown callers pass a null shopName, which the
	 * provider stores as the text "null".
	 */
	public void saveSearch(String keyword, int searchType, String shopName) {
		if (1 == searchType) {
			// record an item search
			historyProvider.recordItemSearch(REQ_SAVE_ITEMS, keyword);

		} else if (2 == searchType) {
			// record a shop search
			historyProvider.recordShopSearch(REQ_SAVE_SHOPS, keyword, shopName);

		} else if (3 == searchType) {
			// record a search for items inside a shop
			historyProvider.recordShopItemSearch(REQ_SAVE_SHOP_ITEMS, keyword,
					shopName);
		}
	}

	/**
	 * Expects the type name, for example "searchShop", not the numeric code.
	 */
	public void clearHistory(String searchType) {
		historyProvider.removeHistory(REQ_DELETE_HISTORY, searchType);
	}

}
