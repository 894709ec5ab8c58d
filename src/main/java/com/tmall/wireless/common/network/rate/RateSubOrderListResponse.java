/*
 * Builds a RateSummary from the reply data when data is present. getSubOrderList returns null
 * otherwise.
 */
package com.tmall.wireless.common.network.rate;

import com.tmall.wireless.common.datatype.rate.RateSummary;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class RateSubOrderListResponse extends YaResponse {
    private RateSummary subOrderList;

    public RateSubOrderListResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            subOrderList = new RateSummary(data);
        }
    }

    public RateSummary getSubOrderList() {
        return subOrderList;
    }
}
