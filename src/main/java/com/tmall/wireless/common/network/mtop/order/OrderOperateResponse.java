/*
 * Reads an order-operation reply where the server may report problems through a "msg" field in
 * data. On a failed envelope the constructor replaces errorInfo with data.msg when data has any
 * keys. On a successful envelope parseData2 keeps msg and, when it is non-empty, writes code -1000
 * with msg as errorInfo.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class OrderOperateResponse extends MtopResponse {

    // 要取消的订单号
    private String cancelOrderId;
    
    // 返回的消息
    private String message;
    
    public OrderOperateResponse(byte[] resp) {
        super(resp);

        // 错误返回
        if (!isSuccess() && apiResponse != null) {
            // This runs after super() finished parsing. apiResponse is null when the body was
            // empty or parsing threw before it was assigned.
            JSONObject data = apiResponse.data;
            
            if (data != null && data.length() > 0) {
                // 错误返回：data:{"msg":"..."}
                errorInfo = data.optString("msg");
            }
        }
    }
    
    /**
     * 记录需要操作的订单号
     */
    public void setCancelOrderId(String id) {
        cancelOrderId = id;
    }

    /**
     * data中带有msg时视为失败
     */
    @Override
    protected void parseData2(JSONObject data) {
        // org.json's optString gives an empty string for a missing key, so a reply without msg
        // leaves the error fields untouched.
        message = data.optString("msg");
        
        if (message != null && message.length() > 0) {
            success = false;
            errorCode = String.valueOf(-1000);
            errorInfo = message;
        }
    }

    @Override
    public String toString() {
        // message is null when parseData2 never ran, and the text then shows "null".
        return String.format("cancel order: %s, result: %s", cancelOrderId, message);
    }
}
