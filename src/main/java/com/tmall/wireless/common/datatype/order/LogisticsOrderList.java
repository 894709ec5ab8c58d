/*
 * Top-level logistics response that passes its "orderList" array to LogisticsPackage.parseList.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsOrderList extends BaseDataObject {
    private ArrayList<LogisticsPackage> orderList;

    public LogisticsOrderList(JSONObject json) throws JSONException {
        if(json != null){
            // getJSONArray throws JSONException when "orderList" is missing or is not an array, so
            // the key is required. An empty array leaves orderList null.
            JSONArray orderListArr = json.getJSONArray("orderList");
            if(orderListArr != null && orderListArr.length() > 0){
                orderList = LogisticsPackage.parseList(orderListArr);
            }
        }
    }

    public ArrayList<LogisticsPackage> getPackageList() {
        return orderList;
    }   
}
