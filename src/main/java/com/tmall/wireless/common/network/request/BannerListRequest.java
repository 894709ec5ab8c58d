/*
 * Fetches the banner list through banner.getBannerList, with no business parameters and no session
 * id, and parses replies into BannerListResponse.
 */
package com.tmall.wireless.common.network.request;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class BannerListRequest extends YaRequest {
	public BannerListRequest() {
	    super("banner.getBannerList", false);
    }

	@Override
    protected YaResponse parseResponse(byte[] body) {
	    return new BannerListResponse(body);
    }
}
