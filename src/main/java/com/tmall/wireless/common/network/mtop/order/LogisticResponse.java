/*
 * Wraps the logistics reply: on a successful envelope the data object is turned into a
 * LogisticsOrderList. getLogistic returns null when the envelope failed or parsing threw.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.datatype.order.LogisticsOrderList;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticResponse extends MtopResponse {
    
    private LogisticsOrderList logistic;
    
    public LogisticResponse(byte[] resp) {
        super(resp);
    }

    @Override
    protected void parseData2(JSONObject data) throws JSONException {
        logistic = new LogisticsOrderList(data);
    }

    public LogisticsOrderList getLogistic() {
        return logistic;
    }
}
