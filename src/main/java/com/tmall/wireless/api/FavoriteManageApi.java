/*
 * Builds a favorite-manage request whose paging and action the caller sets, and parses the reply
 * as ShopSearchResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class FavoriteManageApi extends MtopRequest2 {
	private String page;
	private String func;
	private String pageSize = "10";
	private String itemNumId;
	private String shopId;
	private String infoId;
	
	public FavoriteManageApi() {
		super("com.taobao.client.favorite.manage", true);
	}

	@Override
	public ApiResponse2 execute() {

		// Paging is sent only when a page is set. pageSize then defaults to "10" unless
		// setPageSize changed it.
		if (page != null) {
			addDataParam("page", page);
			addDataParam("pageSize", pageSize);
		}
		// The three ids have no setters, so each is sent as "1". The defaults are written back
		// into the fields and stay there for later calls.
		if (itemNumId == null)
			itemNumId = "1";
		addDataParam("itemNumId", itemNumId);
		if (shopId == null)
			shopId = "1";
		addDataParam("shopId", shopId);
		if (infoId == null)
			infoId = "1";
		addDataParam("infoId", infoId);
		// func is optional and is left out entirely when null.
		if (func != null) {
			addDataParam("func", func);
		}
		return super.execute();
	}

	@Override
	protected MtopResponse parseResponse(byte[] data) {
		return new ShopSearchResponse(data);
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
