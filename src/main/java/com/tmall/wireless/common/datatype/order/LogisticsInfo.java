/*
 * Parses one logistics bag: its mail number, partner name, type and the ordered transit events
 * built by LogisticsTransit.parseList. LogisticsPackage uses parseList to build one instance per
 * array element.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsInfo extends BaseDataObject {
    private String mailNo;
    private String partnerName;
    private String logisType;
    private ArrayList<LogisticsTransit> transitList;
    
    public LogisticsInfo(JSONObject json) throws JSONException {
        if(json != null) {
            mailNo = json.optString("mailNo");
            partnerName = json.optString("partnerName");
            logisType = json.optString("logisType");
            // A JSONException from any transit entry that lacks "time" or "message" propagates out
            // of this constructor and up through every caller in the chain.
            transitList = LogisticsTransit.parseList(json.optJSONArray("transitList"));
        }
    }
    
    /**
     * A null array returns null and an empty array returns an empty list. One failing element
     * aborts the whole list.
     */
    public static ArrayList<LogisticsInfo> parseList(JSONArray jsonArr) throws JSONException {
        ArrayList<LogisticsInfo> result = null;
        if(jsonArr != null){
            result = new ArrayList<LogisticsInfo>();
            LogisticsInfo info;
            for(int i = 0; i < jsonArr.length(); i++){
                info = new LogisticsInfo(jsonArr.optJSONObject(i));
                if(info != null){                    
                    result.add(info);
                }
            }
        }
        return result;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public ArrayList<LogisticsTransit> getTransitList() {
        return transitList;
    }
}
