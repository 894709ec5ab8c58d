/*
 * Asks mtop.logistic.getLogisticByOrderId for an order's logistics as a login request. execute
 * sets version 1.0 and the orderId data field, and the reply is parsed into LogisticResponse.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.common.util.TextFormatter;

public class LogisticRequest extends MtopRequest2 {

    private String orderId;
    
    public LogisticRequest() {
        super("mtop.logistic.getLogisticByOrderId", true);
    }

    @Override
    public ApiResponse2 execute() {
        addSystemParam("v", "1.0");
        // Parameters are added only at execute time, so setOrderId must be called before execute
        // to take effect.
        addDataParam("orderId", TextFormatter.toText(orderId));
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] response) {
        return new LogisticResponse(response);
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
