/*
 * Holds one trade operation's name, extra text and url for an order step, plus a reference to that
 * step.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

public class TradeOperateInfo extends BaseDataObject
{
    final OrderStepInfo stepInfo;
    private String operateName;
    private String extraInfo;
    private String operateUrl;
    
    public TradeOperateInfo(OrderStepInfo info , JSONObject json){
        this.stepInfo = info;
        // Absent keys become "". A null json leaves all three fields null.
        if(json != null){
            operateName = json.optString("operateName","");
            extraInfo = json.optString("extraInfo","");
            operateUrl = json.optString("operateUrl","");
        }
    }
}
