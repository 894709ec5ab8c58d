/*
 * Requests oss.itemCategory with no business parameters and hands reply bytes to
 * ItemCategoryResponse.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class ItemCategoryRequest extends YaRequest {
	
	public ItemCategoryRequest(){
		super("oss.itemCategory", false);
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new ItemCategoryResponse(respData);
	}

}
