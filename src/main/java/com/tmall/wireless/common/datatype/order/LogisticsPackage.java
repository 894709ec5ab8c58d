/*
 * Parses one logistics package, holding its number, its order status and a list of bags parsed by
 * LogisticsInfo.parseList. It sits between LogisticsOrderList and LogisticsInfo in the parse
 * chain, and it passes up any JSONException raised below it.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsPackage extends BaseDataObject {
    private String logisticNo;
    private String orderStatus;
    private ArrayList<LogisticsInfo> bagList;

    public LogisticsPackage(JSONObject json) throws JSONException {
        if(json != null){
            // getString makes "logisticNo" required. If it is absent, JSONException is thrown and
            // the whole package list fails.
            logisticNo = json.getString("logisticNo");
            orderStatus = json.optString("orderStatus");
            bagList = LogisticsInfo.parseList(json.optJSONArray("bagList"));
        }
    }
    
    /**
     * A null array gives null and an empty array gives an empty list.
     */
    public static ArrayList<LogisticsPackage> parseList(JSONArray jsonArr) throws JSONException {
        ArrayList<LogisticsPackage> result = null;
        if(jsonArr != null){
            result = new ArrayList<LogisticsPackage>();
            LogisticsPackage info;
            for(int i = 0; i < jsonArr.length(); i++){
                // A non-object element arrives as null and produces a package whose fields are all
                // null.
                info = new LogisticsPackage(jsonArr.optJSONObject(i));
                if(info != null){                    
                    result.add(info);
                }
            }
        }
        return result;
    }

    public ArrayList<LogisticsInfo> getBagList() {
        return bagList;
    }
}
