/*
 * Parses the order-info block of an order detail: prices, timestamps, string lists, the bought
 * items via BoughtItem.parseList, a status enum derived from a status code, and a free-form
 * attribute map. The constructor fills every field once. The two setters are the only way to
 * change state afterwards, and setStatus sends its input through TMOrderStatus.fromCode, so status
 * holds either null (null json) or an enum constant, never a raw string.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class OrderInfo2 extends BaseDataObject {
    private String postFee;
    private String createTime;
    private String sendTime;
    private String payTime;
    private String confirmTime;
    private ArrayList<String> icon; 
    private String payOrderId;
    private ArrayList<String> promotion;
    private String type;
    private String orderStatusText; 
    private ArrayList<BoughtItem> orderCell;
    private String version;
    /**
     * Derived from "orderStatusCode", not from the "orderStatus" display text.
     */
    private TMOrderStatus status;
    private ArrayList<String> payDesc;
    private String bizOrderId;
    private String totalPrice;
    private ArrayList<String> orderMessage;
    private String cpArrivedD;
    private String cpBatchNo;
    private String cpVirOrderNo;
    private long bizType;
    private HashMap<String,String> orderAttr;
    
    public OrderInfo2(JSONObject json){
        if(json != null){
            postFee = json.optString("postFee");
            createTime = json.optString("createTime");
            sendTime = json.optString("sendTime");
            payTime = json.optString("payTime");
            confirmTime = json.optString("confirmTime");
            icon = JsonUtil.parseStringList(json.optJSONArray("icon"));
            payOrderId = json.optString("payOrderId");
            promotion = JsonUtil.parseStringList(json.optJSONArray("promotion"));
            type = json.optString("type");
            // The status text comes from the "orderStatus" key; bizOrderId and payOrderId are read
            // separately.
            setOrderStatusText(json.optString("orderStatus"));
            orderCell = BoughtItem.parseList(json.optJSONArray("orderCell"));
            version = json.optString("version");
            
            // An absent or unknown code becomes TMOrderStatus.NONE, so status is non-null whenever
            // json was non-null.
            setStatus(json.optString("orderStatusCode"));
            payDesc = JsonUtil.parseStringList(json.optJSONArray("payDesc"));
            bizOrderId = json.optString("bizOrderId");
            totalPrice = json.optString("totalPrice");
            orderMessage = JsonUtil.parseStringList(json.optJSONArray("orderMessage"));
            // The explicit "" fallback matches optString's own default for a missing key.
            cpArrivedD = json.optString("cpArrivedD","");
            cpBatchNo = json.optString("cpBatchNo","");
            cpVirOrderNo = json.optString("cpVirOrderNo","");
            
            // Defaults to 200 when the key is absent or not a number. With a null json the field
            // keeps Java's default of 0.
            bizType = json.optLong("bizType",200);
            // orderAttr stays null when the key is missing or is not an object. Each value is read
            // with optString, so a number such as 3 is stored as "3".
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

    public String getCreateTime()
    {
        return createTime;
    }

    /**
     * Replaces only the display text and leaves status unchanged.
     */
    public void setOrderStatusText(String s)
    {
        this.orderStatusText = s;
    }

    public String getPayOrderId()
    {
        return payOrderId;
    }

    /**
     * Takes the raw code. For example, "BUYER_PAYED_DEPOSIT" stores WaitBuyerPay.
     */
    public void setStatus(String status)
    {
        this.status = TMOrderStatus.fromCode(status);
    }
    
    public ArrayList<String> getPromotion()
    {
        return promotion;
    }

    public String getOrderStatusText()
    {
        return orderStatusText;
    }

    public ArrayList<BoughtItem> getOrderCell()
    {
        return orderCell;
    }

    public TMOrderStatus getStatus()
    {
        return status;
    }

    public ArrayList<String> getPayDesc()
    {
        return payDesc;
    }

    public String getBizOrderId()
    {
        return bizOrderId;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public String getPayTime()
    {
        return payTime;
    }

    public String getConfirmTime()
    {
        return confirmTime;
    }

}
