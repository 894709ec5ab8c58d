/*
 * Requests oss.intlBrands with no business parameters and parses each reply with
 * IntlBrandsResponse.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class IntlBrandsRequest extends YaRequest {
	public IntlBrandsRequest(){
		super("oss.intlBrands", false);
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new IntlBrandsResponse(respData);
	}

}
