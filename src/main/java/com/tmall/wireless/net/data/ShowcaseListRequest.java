/*
 * Requests showcase.showcaseList with the second constructor flag set to true. Each time send
 * runs, it adds the shop and seller IDs given through the setters as business parameters. Replies
 * are parsed with ShowcaseListResponse.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class ShowcaseListRequest extends YaRequest {
	
	private String shopId;
	private String sellerId;

	public ShowcaseListRequest() {
		super("showcase.showcaseList", true);
	}
	
	@Override
	public YaResponse send(){
		addBusinessParam("shopId", (Object) shopId);
		addBusinessParam("sellerId", (Object) sellerId);
		return super.send();
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new ShowcaseListResponse(respData);
	}
	
	public void setShopId(String shopId){
		this.shopId = shopId;
	}
	
	public void setSellerId(String sellerId){
		this.sellerId = sellerId;
	}

}
