/*
 * Holds the seller block of an order detail. getPhone returns the "tel" value and getShopName
 * returns the "name" value.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

public class SellerInfo extends BaseDataObject
{
    private String sellerNick;
    private String sellerId;
    private String name;
    private String tel;
    
    /**
     * A null json leaves all four fields null. Missing keys read as optString's empty default.
     */
    public SellerInfo(JSONObject json){
        if(json != null){
            sellerNick = json.optString("sellerNick");
            sellerId = json.optString("sellerId");
            name = json.optString("name");
            tel = json.optString("tel");
        }
    }

    public String getSellerNick()
    {
        return sellerNick;
    }

    public String getSellerId()
    {
        return sellerId;
    }

    public String getPhone()
    {
        return tel;
    }

    public String getShopName()
    {
        return name;
    }
    
}
