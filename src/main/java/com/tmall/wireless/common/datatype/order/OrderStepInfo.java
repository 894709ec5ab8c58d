/*
 * Parses one step of an order detail into typed fields and three child objects: a price summary, a
 * trade operation and an order operation. Each child receives this step as a back-reference and
 * only stores it. The children therefore read nothing from the step while it is still being built.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStepInfo extends BaseDataObject
{
    private long step;
    private OrderOperateInfo orderOperate;
    private TradeOperateInfo tradeOperateInfo;
    private String stepPrice;
    private long quantity;
    private String orderStatusInfo;
    private TotalPriceInfo totalPriceInfo;
    private boolean canViewLogistics;
    private String stepName;
    
    public OrderStepInfo (JSONObject json){
        if(json != null){
            // Numeric and boolean keys fall back to 0 and false. optBoolean also accepts the
            // strings "true" and "false".
            step = json.optLong("step",0);
            stepName = json.optString("stepName");
            stepPrice = json.optString("stepPrice");
            quantity = json.optLong("quantity");
            orderStatusInfo = json.optString("orderStatusInfo");
            canViewLogistics = json.optBoolean("canViewLogistics",false);
            // The children are created even when their keys are missing. They then keep only the
            // back-reference, and their other fields stay null.
            totalPriceInfo = new TotalPriceInfo(this, json.optJSONObject("totalPriceInfo"));
            tradeOperateInfo = new TradeOperateInfo(this,json.optJSONObject("tradeOperateInfo"));
            orderOperate = new OrderOperateInfo(this,json.optJSONObject("orderOperate"));
        }
    }
    
    /**
     * Null or empty input returns null. Otherwise the list has one entry per element, in array
     * order.
     */
    public static ArrayList<OrderStepInfo> parseList(JSONArray jsonArr){
        ArrayList<OrderStepInfo> stepInfo = null;
        if(jsonArr != null && jsonArr.length() > 0){
            stepInfo = new ArrayList<OrderStepInfo>();
            OrderStepInfo i;
            for(int j = 0; j < jsonArr.length(); j++){
                i = new OrderStepInfo(jsonArr.optJSONObject(j));
                if(i != null){
                    stepInfo.add(i);
                }
            }
        }
        return stepInfo;
    }

    public String getStepName()
    {
        return stepName;
    }

    public String getOrderStatusInfo()
    {
        return orderStatusInfo;
    }

    public long getStep()
    {
        return step;
    }

    public TotalPriceInfo getTotalPriceInfo()
    {
        return totalPriceInfo;
    }

    public OrderOperateInfo getOrderOperate()
    {
        return orderOperate;
    }
}
