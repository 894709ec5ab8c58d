/*
 * Wraps the order list reply: a TMMtopTrade is built from data only when data is present. getTrade
 * returns null when the envelope failed, data was missing or parsing threw.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.datatype.order.TMMtopTrade;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class OrderListResponse extends MtopResponse {
    
    private TMMtopTrade trade;
    
    public OrderListResponse(byte[] resp) {
        super(resp);
    }

    @Override
    protected void parseData2(JSONObject data) {
        if (data != null) {
            trade = new TMMtopTrade(data);
        }
    }

    public TMMtopTrade getTrade() {
        return trade;
    }
}
