/*
 * Stores, deletes and queries search-history rows through the content resolver, and fetches search
 * suggestions. Each row holds search_content and a search_type name; shop kinds also hold shop_id.
 * The record and remove methods pass executeAsync an operation code (1000–1005) together with the
 * caller's own code. runInBackground switches on the operation code and passes unknown codes to
 * the base class. queryHistory and searchSuggestions run synchronously on the calling thread.
 */
package com.tmall.wireless.hd.module.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tmall.wireless.api.SuggestApi;
import com.tmall.wireless.api.SuggestResponse;
import com.tmall.wireless.common.datatype.StringPair;
import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.dataprovider.contract.SearchHistoryUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryProvider extends BaseDataModel {

	public static final int LOAD_HISTORY = 1000;
	public static final int SEARCH_AUTO = 1001;

	public static final int SAVE_ITEM_SEARCH = 1002;
	public static final int SAVE_SHOP_SEARCH = 1003;
	public static final int SAVE_SHOP_ITEM_SEARCH = 1004;
	public static final int REMOVE_SEARCH = 1005;

	/**
	 * Private and never reassigned here, so suggestions are always requested with the item search
	 * type.
	 */
	private TMSearchType searchType = TMSearchType.itemSearch;

	public SearchHistoryProvider(Context context, ResultListener callback) {
		super(context, callback);
	}

	/**
	 * Closes the cursor it opens and returns null, so LOAD_HISTORY yields null; the screen gets
	 * its rows from queryHistory.
	 */
	private List<TMHDSearchHistoryInfo> loadHistory() {
		Cursor cursor = getResolver().query(
				SearchHistoryUris.getSearchHistoryUri(false), null, null,
				null, null);
		if (cursor != null) {
			cursor.close();
		}

		return null;
	}

	/**
	 * The type names written here and in the two methods below must match
	 * TMHDSearchActivity.getSearchTypeName. deleteHistory and queryHistory match on those names.
	 */
	private void saveShopSearch(String content, String shopName) {
		ContentValues values = new ContentValues();
		values.put("search_content", content);
		values.put("shop_id", shopName);
		values.put("search_type", "searchShop");
		getResolver().insert(SearchHistoryUris.getSearchHistoryUri(true),
				values);
	}

	private void saveShopItemSearch(String content, String shopName) {
		ContentValues values = new ContentValues();
		values.put("search_content", content);
		values.put("shop_id", shopName);
		values.put("search_type", "searchShopItem");
		getResolver().insert(SearchHistoryUris.getSearchHistoryUri(true),
				values);
	}

	private void saveItemSearch(String content) {

		ContentValues values = new ContentValues();
		values.put("search_content", content);
		values.put("search_type", "searchItem");
		getResolver().insert(SearchHistoryUris.getSearchHistoryUri(true),
				values);
	}

	/**
	 * Deletes every row of that type name, for example all "searchShop" rows, in a single call.
	 */
	private void deleteHistory(String searchType) {
		getResolver().delete(SearchHistoryUris.getSearchHistoryUri(true),
				"search_type=?", new String[] { searchType });
	}

	@Override
	public Object runInBackground(int what, Object... params) {
		switch (what) {
		case SEARCH_AUTO:
			// String.valueOf turns a null parameter into the text "null", which is then saved or
			// queried as is.
			return searchSuggestions(String.valueOf(params[0]));
		case LOAD_HISTORY:
			return loadHistory();
		case SAVE_ITEM_SEARCH:
			saveItemSearch(String.valueOf(params[0]));
			break;
		case SAVE_SHOP_SEARCH:
			saveShopSearch(String.valueOf(params[0]), String.valueOf(params[1]));
			// The save cases break and reach super.runInBackground, so their result is whatever
			// the base class returns.
			break;
		case SAVE_SHOP_ITEM_SEARCH:
			saveShopItemSearch(String.valueOf(params[0]),
					String.valueOf(params[1]));
			break;
		case REMOVE_SEARCH:
			try {
				// Any exception from the delete is caught and reported as false, so the result for
				// this code is always a Boolean.
				deleteHistory(String.valueOf(params[0]));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return super.runInBackground(what, params);
	}

	public void recordItemSearch(int what, String content) {
		executeAsync(SAVE_ITEM_SEARCH, what, content);
	}

	public void recordShopSearch(int what, String content, String shop) {
		executeAsync(SAVE_SHOP_SEARCH, what, content, shop);
	}

	public void recordShopItemSearch(int what, String content, String shop) {
		executeAsync(SAVE_SHOP_ITEM_SEARCH, what, content, shop);
	}

	/**
	 * Performs a blocking network request, so call it only off the UI thread. It returns an empty
	 * list, never null, when the response is null, unsuccessful, or has no items. A null key
	 * throws on trim.
	 */
	public ArrayList<StringPair> searchSuggestions(String key) {
		SuggestApi request = new SuggestApi();
		request.setQuery(key.trim());
		request.setSearchType(searchType);

		ArrayList<StringPair> list = new ArrayList<StringPair>();
		SuggestResponse respond = (SuggestResponse) request.sendRequest();
		if (respond != null) {
			if (respond.isSuccess()) {
				if (respond.getItems() != null) {
					list = respond.getItems();
				}
			}
		}
		return list;
	}

	public void removeHistory(int what, String searchType) {
		executeAsync(REMOVE_SEARCH, what, searchType);
	}

	/**
	 * Returns one row per distinct keyword of that type, newest _id first, with its count as
	 * _count. For example, "shoes" searched three times appears once with _count 3.
	 */
	public Cursor queryHistory(String searchType) {
		// the ")" inside the selection closes the WHERE clause so a GROUP BY can follow
		return getResolver().query(
				SearchHistoryUris.getSearchHistoryUri(false), new String[] {
						"*", "count(search_content) as _count" },
				"1 = 1 and search_type=?) group by (search_content",
				new String[] { String.valueOf(searchType) },
				"_id DESC");
	}
}
