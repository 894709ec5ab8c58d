/*
 * Sends mtop.order.doPay for one order with a PayType as a login request. The reply is parsed into
 * PayCheckResponse.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

/**
 * 请求参数：
 *   data:{"orderId":"...","payType":"..."}
 */
public class TMOrderDopayRequest extends MtopRequest2 {

    public static enum PayType {
        /**
         * The explicit code goes on the wire, not the ordinal; e.g. PHASE_PAYMENT sends "4" though
         * its ordinal is 3.
         */
        PAY(0), CONFIRM_RECEIPT(1), FRIEND_PAY(2), PHASE_PAYMENT(4);
        
        private int code;
        
        PayType(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
    }
    
    private PayType payType;
    private String orderId;
    
    public TMOrderDopayRequest() {
        super("mtop.order.doPay", true);
        addSystemParam("v", "1.0");
    }

    @Override
    public ApiResponse2 execute() {
        addDataParam("orderId", orderId);
        // setPayType must be called first: a null payType throws NullPointerException here before
        // anything is sent. A null orderId is only logged and dropped by addDataParam.
        addDataParam("payType", String.valueOf(payType.getCode()));

        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] response) {
        return new PayCheckResponse(response);
    }
    
    public void setPayType(PayType payType) {
        this.payType = payType;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
