/*
 * Builds the same favorite-manage request as a query with a fixed page size of 10, and parses the
 * reply as a list of favorite items through ItemSearchResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class FavoriteQueryApi extends MtopRequest2 {

	private String page;
	private String func;
	private String itemNumId;
	private String shopId;
	private String infoId;

	public FavoriteQueryApi() {
		super("com.taobao.client.favorite.manage", true);
	}

	@Override
	public ApiResponse2 execute() {

		// page and the fixed pageSize are sent together, or neither is sent.
		if (page != null) {
			addDataParam("page", page);
			addDataParam("pageSize", "10");
		}
		// The ids have no setters, so itemNumId, shopId and infoId are each sent as "1".
		if (itemNumId == null)
			itemNumId = "1";
		addDataParam("itemNumId", itemNumId);
		if (shopId == null)
			shopId = "1";
		addDataParam("shopId", shopId);
		if (infoId == null)
			infoId = "1";
		addDataParam("infoId", infoId);
		if (func != null) {
			addDataParam("func", func);
		}

		return super.execute();
	}

	@Override
	protected MtopResponse parseResponse(byte[] data) {
		return new ItemSearchResponse(data);
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setFunc(String func) {
		this.func = func;
	}

}
