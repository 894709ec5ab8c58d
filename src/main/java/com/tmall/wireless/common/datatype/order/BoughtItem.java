/*
 * Builds one purchased-item record from a JSON object and turns a JSON array into a list of them.
 * The constructor reads each field by key, and parseList calls that constructor once per array
 * element. The getters return the stored values as they are.
 */
package com.tmall.wireless.common.datatype.order;

import android.text.TextUtils;

import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoughtItem extends BaseDataObject {
    private ArrayList<String> icon;
    private String title;
    private String salePrice;
    private String snapshot;
    private ArrayList<String> itemPromotion;
    private String itemProperty;
    private String quantity;
    private String pic;
    private String itemId;
    private String orderId;
    /**
     * A null json leaves every field null. A missing string key yields optString's empty default
     * rather than null.
     */
    public BoughtItem(JSONObject json){
        if(json != null){
            icon = JsonUtil.parseStringList(json.optJSONArray("icon"));
            title = json.optString("title");
            salePrice = json.optString("sPrice");
            // Falls back to "price" when "sPrice" is absent or empty. For {"price":"12.00"},
            // optString gives "" for "sPrice", so salePrice becomes "12.00".
            if(TextUtils.isEmpty(salePrice)){
                salePrice = json.optString("price");
            }
            snapshot = json.optString("snapshot");
            itemPromotion = JsonUtil.parseStringList(json.optJSONArray("itemPromotion"));
            itemProperty = json.optString("itemProperty");
            quantity = json.optString("quantity");
            pic = json.optString("pic");
            itemId = json.optString("itemId");
            orderId = json.optString("orderId");
        }
    }
    
    /**
     * Returns null, not an empty list, for a null or empty array. An element that is not an object
     * reaches the constructor as null and still adds an item whose fields are all null.
     */
    public static ArrayList<BoughtItem> parseList(JSONArray jsonArr){
        ArrayList<BoughtItem> result = null;
        if(jsonArr != null && jsonArr.length() > 0){
            result = new ArrayList<BoughtItem>();
            int len = jsonArr.length();
            for(int i = 0; i < len; i++){
                result.add(new BoughtItem(jsonArr.optJSONObject(i)));
            }
        }
        return result;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSalePrice()
    {
        return salePrice;
    }

    public ArrayList<String> getItemPromotion()
    {
        return itemPromotion;
    }

    public String getItemProperty()
    {
        return itemProperty;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public String getPic()
    {
        return pic;
    }

    public String getItemId()
    {
        return itemId;
    }
    
}
