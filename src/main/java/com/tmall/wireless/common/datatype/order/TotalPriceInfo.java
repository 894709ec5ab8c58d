/*
 * Holds the price totals of one order step and a reference to that step. getPrice exposes the
 * total price string.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

public class TotalPriceInfo extends BaseDataObject
{
    final OrderStepInfo stepInfo;
    private String totalPrice;
    private String postFee;
    private String serviceFee;
    private long currentStagePeople;
    
    public TotalPriceInfo(OrderStepInfo info, JSONObject json){
        this.stepInfo = info;
        if(json != null){
            // Missing keys become the string "0" and the count 0. With a null json the strings
            // stay null instead.
            totalPrice = json.optString("totalPrice","0");
            postFee = json.optString("postFee","0");
            serviceFee = json.optString("serviceFee","0");
            currentStagePeople = json.optLong("currentStagePeople",0);
        }
    }

    public String getPrice()
    {
        return totalPrice;
    }
    
}
