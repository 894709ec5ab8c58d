/*
 * Parses a pay reply into a canPay flag (false when missing), alipayUrl and two id lists.
 * orderOutIds is created only when the array exists, otherwise it stays null. payPhaseIds comes
 * from JsonUtil.toStringList. After a failed envelope all fields keep their defaults, false and
 * null.
 */
package com.tmall.wireless.common.network.mtop.order;

import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayCheckResponse extends MtopResponse {

    private List<String> orderOutIds;
    //phaseids
    private List<String> payPhaseIds;
    private boolean canPay;
    private String alipayUrl;
    
    
    public PayCheckResponse(byte[] resp) {
        super(resp);
    }
    
    @Override
    protected void parseData2(JSONObject data) {
        canPay = data.optBoolean("canPay", false);
        alipayUrl = data.optString("alipayUrl");
        JSONArray outIds = data.optJSONArray("orderOutIds");
        if (outIds != null) {
            orderOutIds = new ArrayList<String>();
            for (int i=0; i<outIds.length(); i++) {
                // Each element is read as text with an empty-string fallback, so the list keeps
                // the array's length and positions.
                orderOutIds.add(outIds.optString(i, ""));
            }
        }
        
        payPhaseIds =JsonUtil.toStringList(data.optJSONArray("payPhaseIds"));  
    }

    public boolean getCanPay() {
        return canPay;
    }

    /**
     * 返回需要去支付的orderOutId列表
     */
    public List<String> getOrderOutIds() {
        return orderOutIds;
    }
    public List<String> getPayPhaseIds(){
    	return payPhaseIds;
    }

}
