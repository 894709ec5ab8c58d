/*
 * Asks for the bag item count with filterCItem sent as "true" from the flag the constructor sets,
 * and parses the reply as BagQuantityResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class BagQuantityApi extends MtopRequest2 {
	private boolean filterCItems;
	
	public BagQuantityApi() {
		super("mtop.trade.queryBagQuantity", true);
		filterCItems = true;
	}

	@Override
	public ApiResponse2 execute() {
		addDataParam("filterCItem", String.valueOf(filterCItems));
		return super.execute();
	}
	
	@Override
	protected MtopResponse parseResponse(byte[] data) {
		return new BagQuantityResponse(data);
	}
}
