/*
 * Lists a shop's items. The caller passes a Parameter map through setParams before execute, and
 * each search field is copied from that map into the request data, with a page size of 40 and a
 * default sort. The reply is parsed as ItemPageResponse.
 */
package com.tmall.wireless.api;

import android.taobao.util.Parameter;

import com.taobao.business.common.Constants;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class ShopItemListApi extends MtopRequest2 {
	public String currentPage = "1";

	public ShopItemListApi() {
		super("com.taobao.search.api.getShopItemList", false);
	}

	@Override
	public ApiResponse2 execute() {

		// setParams must run before execute, because params3 is read directly from here on.
		addSystemParam("v", "*");
		System.out.println("haha"+params3.getValue("currentPage"));

		// q and currentPage are sent even when absent from the map. The remaining filters are sent
		// only when their key is present.
		addDataParam("q", params3.getValue("q"));
		addDataParam("currentPage", params3.getValue("currentPage"));
		addDataParam("pageSize", "40");
		if (params3.containsKey("uid")) {
			addDataParam("uid", params3.getValue("uid"));
		}
		if (params3.containsKey("shopId")) {
			addDataParam("shopId", params3.getValue("shopId"));
		}
		if (params3.containsKey("catId")) {
			addDataParam("catId", params3.getValue("catId"));
		}

		// Without a caller-supplied sort, coefp is used.
		if (params3.containsKey("sort")) {
			addDataParam("sort", params3.getValue("sort"));
		} else {
			addDataParam("sort", "coefp");
		}

		if (params3.containsKey("startPrice")) {
			addDataParam("startPrice", params3.getValue("startPrice"));
		}
		if (params3.containsKey("endPrice")) {
			addDataParam("endPrice", params3.getValue("endPrice"));
		}
		if (params3.containsKey("newDays")) {
			addDataParam("newDays", params3.getValue("newDays"));
		}
		return super.execute();
	}

	@Override
	protected MtopResponse parseResponse(byte[] data) {
		return new ItemPageResponse(data);
	}

	public void setParams(Parameter params) {
		this.params3 = params;
	}

	public static String apiBaseUrl = Constants.Api3BaseUrl;
	private Parameter params3;
}
