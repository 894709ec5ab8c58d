/*
 * Builds the goods-list request for the api name given at construction and parses its reply into a
 * PageDataObject of SearchGoodDataObject items. Subclasses reuse both methods by passing another
 * api name. The parameter set through setParam drives both the URL and the currentSort stamped on
 * each item. Failures come back in the page's errorCode rather than as exceptions.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.StringEscapeUtil;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.SearchGoodDataObject;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 店铺宝贝搜索助手: a page of a shop's goods (seller uid, keyword, sort, category,
 *               prices). The list's page and n go out as currentPage and pageSize, every other
 *               parameter as it is, in the data part.
 */
public class ShopGoodSearchConnHelper implements DLConnectorHelper {
	private final static String TAG = "ShopGoodSearchConnHelper";

	private final String api;
	private Parameter param;
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	public ShopGoodSearchConnHelper() {
		this("com.taobao.search.api.getShopItemList");
	}

	protected ShopGoodSearchConnHelper(String api) {
		this.api = api;
	}

	public String getApiUrl() {
		TaoApiRequest req = new TaoApiRequest();
		req.addParams("api", api);
		req.addParams("v", "*");
		if (param != null) {
			for (Map.Entry<String, String> e : param.entrySet()) {
				// Renames only the paging keys: page=2 and n=20 go out as currentPage=2 and
				// pageSize=20, while keyword, sort and the rest keep their names.
				String key = "page".equals(e.getKey()) ? "currentPage" : "n".equals(e.getKey()) ? "pageSize" : e.getKey();
				req.addDataParam(key, e.getValue());
			}
		}
		return req.generalRequestUrl(baseUrl);
	}

	/**
	 * A failed call keeps the server's code and message and no items; an unreadable reply gives
	 * errorCode "1".
	 */
	public Object syncPaser(byte[] rspData) {
		// A null reply is not checked here: the String constructor throws, and the catch below
		// turns that into errorCode "1".
		PageDataObject page = new PageDataObject();
		try {
			String rawData = new String(rspData, "UTF-8");
			TaoLog.Logv(TAG, "Rsp is " + rawData);
			ApiResponse apiRet = new ApiResponse();
			apiRet.parseResult(rawData);
			if (!apiRet.success) {
				page.errorCode = apiRet.errCode;
				page.errStr = apiRet.errInfo;
				return page;
			}
			JSONObject data = apiRet.data;
			// totalResults is required; a missing or non-numeric value lands in the catch like any
			// unreadable reply.
			page.totalnum = Integer.parseInt(data.getString("totalResults").trim());
			JSONArray items = data.optJSONArray("itemsArray");
			// A missing itemsArray gives an empty page with totalnum still set.
			page.data = new ItemDataObject[items == null ? 0 : items.length()];
			for (int i = 0; i < page.data.length; i++) {
				JSONObject jo = items.getJSONObject(i);
				SearchGoodDataObject good = new SearchGoodDataObject();
				good.auctionId = jo.getString("auctionId");
				good.title = StringEscapeUtil.unescapeHtml(jo.getString("title"));
				good.picUrl = jo.optString("picUrl");
				good.reservePrice = jo.optString("reservePrice");
				good.salePrice = jo.optString("salePrice");
				good.sold = jo.optString("sold");
				// shopTitle is read from the data object beside itemsArray, not from each item, so
				// every item of a page carries the same value.
				good.shopTitle = data.optString("shopTitle");
				good.currentSort = param != null && param.getValue("sort") != null ? param.getValue("sort") : "";
				page.data[i] = good;
			}
		} catch (Exception e) {
			e.printStackTrace();
			page.errorCode = "1";
			// Items parsed before the error are dropped, so a failed parse never returns a partial
			// page.
			page.data = null;
		}
		return page;
	}

	public void setParam(Parameter param) {
		this.param = param;
	}
}
