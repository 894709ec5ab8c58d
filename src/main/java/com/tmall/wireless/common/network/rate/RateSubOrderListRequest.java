/*
 * Requests rate.subOrderList, as a login request, for one id sent as business param "id". The
 * reply is parsed into RateSubOrderListResponse.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class RateSubOrderListRequest extends YaRequest {
    private long subOrderListId;

    public RateSubOrderListRequest() {
        super("rate.subOrderList", true);
    }

    @Override
    public YaResponse send() {
        // An id never set goes out as 0.
        addBusinessParam("id", subOrderListId);
        return super.send();
    }

    @Override
    protected YaResponse parseResponse(byte[] responseData) {
        return new RateSubOrderListResponse(responseData);
    }

    public void setSubOrderListId(long subOrderListId) {
        this.subOrderListId = subOrderListId;
    }
}
