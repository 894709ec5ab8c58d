/*
 * Builds an OrderDetail from the data of a successful reply. getOrderDetail returns null when the
 * envelope failed or parsing threw.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class OrderDetailResponse extends MtopResponse {

    private OrderDetail orderDetail;
    
    public OrderDetailResponse(byte[] resp) {
        super(resp);
    }

    @Override
    protected void parseData2(JSONObject data) {
        orderDetail = new OrderDetail(data);
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }
}
