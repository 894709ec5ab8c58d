/*
 * Requests the bag list with filterCItem sent as "true", because the constructor sets the flag and
 * no setter changes it. The reply becomes a BagListResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class BagListApi extends MtopRequest2 {
    private boolean filterCItems;

    public BagListApi() {
        super("mtop.trade.queryBagList", true);
        filterCItems = true;
    }

    @Override
    public ApiResponse2 execute() {
        addDataParam("filterCItem", String.valueOf(filterCItems));
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new BagListResponse(data);
    }
}
