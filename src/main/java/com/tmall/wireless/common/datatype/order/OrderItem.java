/*
 * Parses one item of an order summary, keeping its text fields and the raw extraInfo JSON object,
 * and builds lists of items from an array. OrderSummary calls parseList for its "boughtItem" key.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItem extends BaseDataObject {
    private ArrayList<String> icon;
    private String skuDesc;
    private String title;
    private String price;
    private String quantity;
    private String pic;
    private String itemId;
    /**
     * Kept as the parsed JSONObject itself. It is null when the key is absent or is not an object.
     */
    private JSONObject extraInfo;
    private String orderId;
    
    /**
     * With a null json every field stays null. Absent string keys become optString's empty
     * default.
     */
    public OrderItem(JSONObject json){
        if(json != null){
            icon = JsonUtil.parseStringList(json.optJSONArray("icon"));
            skuDesc = json.optString("skuDesc");
            title = json.optString("title");
            price = json.optString("price");
            quantity = json.optString("quantity");
            pic = json.optString("pic");
            itemId = json.optString("itemId");
            extraInfo = json.optJSONObject("extraInfo");
            orderId = json.optString("orderId");
        }
    }
    
    /**
     * Returns null for a null or empty array rather than an empty list. A non-object element still
     * adds an item with null fields.
     */
    public static ArrayList<OrderItem> parseList(JSONArray jsonArr){
        ArrayList<OrderItem> result = null;
        if(jsonArr != null && jsonArr.length() > 0){
            result = new ArrayList<OrderItem>();
            int len = jsonArr.length();
            for(int i = 0; i < len; i++){
                result.add(new OrderItem(jsonArr.optJSONObject(i)));
            }
        }
        return result;
    }

    public String getTitle()
    {
        return title;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public String getPic()
    {
        return pic;
    }

    public String getSkuDesc()
    {
        return skuDesc;
    }
}
