/*
 * Describes one operation offered on an order: a name, an api, a url and a string-to-string
 * parameter map. It also parses arrays of operations for OrderDetail and OrderSummary, and
 * OrderStep builds a single one directly.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderOperate extends BaseDataObject
{
    private String name;
    private String api;
    private String url;
    private HashMap<String,String> param;
    
    /**
     * A null json leaves every field null, including the map.
     */
    public OrderOperate(JSONObject json){
        if(json != null){
            name = json.optString("name");
            api = json.optString("api");
            url = json.optString("url");
            // param stays null unless "param" is an object. Each value goes through optString, so
            // non-string values are stored in their string form.
            JSONObject p = json.optJSONObject("param");
            if(p != null){
                param = new HashMap<String,String>();
                Iterator<String> it = p.keys();
                while(it.hasNext()){
                    String key = it.next();
                    String v = p.optString(key);
                    param.put(key, v);
                }
            }
        }
    }
    
    /**
     * Null or empty input returns null. Otherwise the list has one entry per element, in array
     * order.
     */
    public static ArrayList<OrderOperate> parseList(JSONArray jsonArr){
        ArrayList<OrderOperate> rs = null;
        if(jsonArr != null && jsonArr.length() > 0){
            rs = new ArrayList<OrderOperate>();
            for(int i = 0; i < jsonArr.length(); i++){
                rs.add(new OrderOperate(jsonArr.optJSONObject(i)));
            }
        }
        return rs;
    }

    public String getName()
    {
        return name;
    }
}
