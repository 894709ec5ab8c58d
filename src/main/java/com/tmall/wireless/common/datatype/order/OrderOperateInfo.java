/*
 * Holds an operation's name, api and extra text for one order step, together with a reference to
 * the step that built it.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

public class OrderOperateInfo extends BaseDataObject
{
    final OrderStepInfo stepInfo;
    private String name;
    private String api;
    private String extraInfo;
    
    /**
     * When json is null the strings stay null. When json is present, a missing key becomes "".
     */
    public OrderOperateInfo(OrderStepInfo info , JSONObject json){
        this.stepInfo = info;
        if(json != null){
            name = json.optString("name","");
            api = json.optString("api","");
            extraInfo = json.optString("extraInfo","");
        }
    }

    public String getName()
    {
        return name;
    }

    public String getExtraInfo() {
        return extraInfo;
    };
}
