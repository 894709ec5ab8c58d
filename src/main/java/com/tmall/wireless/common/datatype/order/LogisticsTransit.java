/*
 * Parses a single transit event with a time, message, source and operator. It also converts an
 * array of such events into a list that keeps the array's order.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsTransit extends BaseDataObject {
    private String time;
    private String message;
    private String source;
    private String operator;
    
    public LogisticsTransit(JSONObject json) throws JSONException {
        if(json != null) {
            // "time" and "message" are both required through getString, and either one missing
            // throws JSONException. "source" and "operator" fall back to optString's empty
            // default.
            time = json.getString("time");
            message = json.getString("message");
            source = json.optString("source");
            operator = json.optString("operator");
        }
    }
    
    /**
     * A null array gives null and an empty array gives an empty list. A non-object element yields
     * an event with null fields.
     */
    public static ArrayList<LogisticsTransit> parseList(JSONArray jsonArr) throws JSONException {
        ArrayList<LogisticsTransit> result = null;
        if(jsonArr != null){
            result = new ArrayList<LogisticsTransit>();
            LogisticsTransit info;
            for(int i = 0; i < jsonArr.length(); i++){
                info = new LogisticsTransit(jsonArr.optJSONObject(i));
                if(info != null){                    
                    result.add(info);
                }
            }
        }
        return result;
    }

    public String getTime(){
        return time;
    }
    
    public String getMessage(){
        return message;
    }
}
