/*
 * Requests one banner by id through banner.getBannerItem, without a session id, and turns the
 * reply into a BannerItemResponse.
 */
package com.tmall.wireless.common.network.request;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class BannerItemRequest extends YaRequest {
	private long itemId;
	
	public BannerItemRequest() {
		super("banner.getBannerItem", false);
	}
	
	@Override
    public YaResponse send() {
		// The id is read at send time, so an id that was never set is posted as 0.
		addBusinessParam("id", itemId);
	    return super.send();
    }

	@Override
    protected YaResponse parseResponse(byte[] body) {
	    return new BannerItemResponse(body);
    }

	public void setItemId(long id) {
		this.itemId = id;
	}
}
