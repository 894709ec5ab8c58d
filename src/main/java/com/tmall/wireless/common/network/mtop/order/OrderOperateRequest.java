/*
 * Performs an operation on one order through mtop.trade.orderOperate as a login request. type
 * defaults to 0 and reasonId to 1, while bizOrderId must be set. The id is copied into the
 * response, so the result names the order it refers to.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class OrderOperateRequest extends MtopRequest2 {

    private int type;
    private String bizOrderId;
    private int reasonId;
    
    public OrderOperateRequest() {
        super("mtop.trade.orderOperate", true);
        
        type = 0;
        reasonId = 1;
        bizOrderId = null;
    }
    
    @Override
    public ApiResponse2 execute() {
        // The check runs before any parameter is added, so a missing id throws with nothing added
        // and no network call.
        if (bizOrderId == null) {
            throw new IllegalArgumentException("must set order id.");
        }
        
        addDataParam("type", String.valueOf(type));
        addDataParam("bizOrderId", bizOrderId);
        addDataParam("reasonId", String.valueOf(reasonId));
        
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] response) {
        // Runs inside syncConnect after execute, so it reads the bizOrderId that was just sent.
        OrderOperateResponse operateResponse = new OrderOperateResponse(response);
        operateResponse.setCancelOrderId(bizOrderId);
        
        return operateResponse;
    }
    
    /**
     * 设置原因
     */
    public void setReasonId(int reason) {
        this.reasonId = reason;
    }
    
    /**
     * 设置主订单号
     */
    public void setBizOrderId(String orderId) {
        this.bizOrderId = orderId;
    }
}
