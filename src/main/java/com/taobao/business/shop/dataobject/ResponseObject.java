package com.taobao.business.shop.dataobject;

import android.taobao.apirequest.ApiResponse;

/**
 * What a shop connector's parser returns: the envelope as parsed (orginData: success, code,
 * message), the data made of it (parsedData), and whether the reply could not be read
 * (hasException).
 */
public class ResponseObject {
	public boolean hasException = false;
	public ApiResponse orginData;
	public Object parsedData;
}
