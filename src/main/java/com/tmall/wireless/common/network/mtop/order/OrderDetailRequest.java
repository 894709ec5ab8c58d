/*
 * Fetches one order's detail through mtop.order.queryOrderDetail as a login request. execute sends
 * orderId and archive as text, and the reply becomes an OrderDetailResponse.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class OrderDetailRequest extends MtopRequest2 {
    private long orderId;
    private boolean archive;
    
    public OrderDetailRequest() {
        super("mtop.order.queryOrderDetail", true);
    }

    @Override
    public ApiResponse2 execute() {
        addSystemParam("v", "1.0");
        // An orderId never set stays 0 and is sent as "0". archive is sent as "false" unless
        // changed.
        addDataParam("orderId", String.valueOf(orderId));
        addDataParam("archive", String.valueOf(archive));
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] response) {
        return new OrderDetailResponse(response);
    }
    
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
