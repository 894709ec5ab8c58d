/*
 * Parses one step of an order summary, keeping the status text, an operation, the price, the
 * quantity and the step labels as strings. It also builds step lists for OrderSummary.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStep extends BaseDataObject
{
    private String orderStatusInfo;
    private OrderOperate orderOperate;
    private String canViewLogistics;
    private String quantity;
    private String stepPrice;
    private String step;
    private String stepName;
    
    public OrderStep(JSONObject json){
        if(json != null){
            orderStatusInfo = json.optString("orderStatusInfo");
            // Always creates an OrderOperate, even when the key is absent. In that case the
            // operation's fields remain null.
            orderOperate = new OrderOperate(json.optJSONObject("orderOperate"));
            // Kept as the raw string, while OrderStepInfo parses the same key as a boolean.
            canViewLogistics = json.optString("canViewLogistics");
            quantity = json.optString("quantity");
            stepPrice = json.optString("stepPrice");
            step = json.optString("step");
            stepName = json.optString("stepName");
        }
    }

    /**
     * Null or empty input gives null, and a non-object element gives a step with null fields.
     */
    public static ArrayList<OrderStep> parseList(JSONArray jsonArr){
        ArrayList<OrderStep> stepInfo = null;
        if(jsonArr != null && jsonArr.length() > 0){
            stepInfo = new ArrayList<OrderStep>();
            int len = jsonArr.length();
            for(int i = 0; i < len; i++){
                stepInfo.add(new OrderStep(jsonArr.optJSONObject(i)));
            }
        }
        return stepInfo;
    }
}
