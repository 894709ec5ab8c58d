/*
 * Parses one order in an order list: prices, the seller, bought items via OrderItem.parseList,
 * steps via OrderStep.parseList, operations via OrderOperate.parseList, a status enum and an
 * attribute map. TMMtopTrade builds lists of these through parseList. setStatus converts a status
 * code through TMOrderStatus.fromCode so that the field holds an enum constant.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSummary extends BaseDataObject
{
    private String postFee;
    private ArrayList<OrderStep> stepInfo;
    private String createTime;
    private ArrayList<String> icon;
    private String payPrice;
    private ArrayList<OrderItem> boughtItem;
    /**
     * Parsed from "orderStatusCode". The "orderStatus" display text is kept separately as a
     * string.
     */
    private TMOrderStatus status;
    private String sellerNick;
    private String sellerId;
    private ArrayList<String> payDesc;
    private String itemPrice;
    private String orderStatus;
    private String orderId;
    private ArrayList<OrderOperate> orderOperate;
    private long bizType;
    private HashMap<String,String> orderAttr;
    
    public OrderSummary(JSONObject json){
        if(json != null){
            postFee = json.optString("postFee");
            stepInfo = OrderStep.parseList(json.optJSONArray("stepInfo"));
            createTime = json.optString("createTime");
            icon = JsonUtil.parseStringList(json.optJSONArray("icon"));
            payPrice = json.optString("payPrice");
            boughtItem = OrderItem.parseList(json.optJSONArray("boughtItem"));
            // A missing or unknown code yields TMOrderStatus.NONE.
            setStatus(json.optString("orderStatusCode"));
            
            sellerNick = json.optString("sellerNick");
            sellerId = json.optString("sellerId");
            payDesc = JsonUtil.parseStringList(json.optJSONArray("payDesc"));
            itemPrice = json.optString("itemPrice");
            orderStatus = json.optString("orderStatus");
            orderId = json.optString("orderId");
            orderOperate = OrderOperate.parseList(json.optJSONArray("orderOperate"));
            
            // 200 is the fallback for an absent or non-numeric value. A null json leaves 0.
            bizType = json.optLong("bizType",200);
            // Built only when "orderAttr" is an object. Values are converted with optString, so
            // true becomes "true".
            JSONObject attr = json.optJSONObject("orderAttr");
            if(attr != null){
                orderAttr = new HashMap<String,String>();
                Iterator<String> keys = attr.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    orderAttr.put(key, attr.optString(key));
                }
            }
        }
    }
    
    /**
     * Returns null for null or empty input, so callers must test for null rather than for an empty
     * list.
     */
    public static ArrayList<OrderSummary> parseList(JSONArray jsonArr){
        ArrayList<OrderSummary> ret = null;
        if(jsonArr != null && jsonArr.length() > 0){
            ret = new ArrayList<OrderSummary>();
            int len = jsonArr.length();
            for(int i = 0; i < len; i++){
                ret.add(new OrderSummary(jsonArr.optJSONObject(i)));
            }
        }
        return ret;
    }

    public String getPayPrice()
    {
        return payPrice;
    }

    public void setStatus(String status)
    {        
        this.status = TMOrderStatus.fromCode(status);
    }

    public ArrayList<OrderItem> getBoughtItem()
    {
        return boughtItem;
    }

    public String getOrderId()
    {
        return orderId;
    }
}
