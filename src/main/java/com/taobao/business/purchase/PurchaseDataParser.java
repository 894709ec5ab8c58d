/*
 * Converts the purchase-detail JSON into an ItemQueryTradeInfo and its child section objects.
 * parseData is the entry point. For each top-level key it finds, it reads the value as a string
 * and passes it to the matching section parser, which parses that text again. The section parsers
 * throw JSONException on bad input, and parseData catches any exception and returns a fresh object
 * that holds only an error code and message. The list-shaped sections (payInfo, promInfo,
 * virtualInfo and extInfo's ext) turn each array element into an IPurchaseDynamicData through
 * DynamicDataParseFactory.
 */
package com.taobao.business.purchase;

import android.taobao.util.StringEscapeUtil;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_DeliverList;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_Hidden;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ItemInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PayInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PromInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_VirtualInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;
import com.taobao.business.purchase.dataobject.dynamicdata.DynamicDataParseFactory;
import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDataParser {
    /**
     * Error code that parseData stores on the result when any section fails to parse.
     */
    public static final String JSON_PARSE_ERROR = "json_parse_error";

    /**
     * Expects JSON array text and builds one ChildInfo_DeliverList per element, in the same order.
     * Both address and postage are optional. An element that is not an object makes getJSONObject
     * throw, and that exception goes to the caller.
     */
    public ChildInfo_DeliverList[] parseDeliverList(String json)
            throws JSONException {
        JSONArray deliveryArray = new JSONArray(json);
        int length = deliveryArray.length();
        ChildInfo_DeliverList[] deliveryLists = new ChildInfo_DeliverList[length];
        for (int i = 0; i < length; i++) {
            ChildInfo_DeliverList deliveryList = new ChildInfo_DeliverList();
            JSONObject deliveryJson = deliveryArray.getJSONObject(i);
            // Only the address fields that are present are set; absent ones keep whatever
            // DeliveryInfo holds by default.
            if (deliveryJson.has("address")) {
                DeliveryInfo info = new DeliveryInfo();
                JSONObject jsonData = deliveryJson.getJSONObject("address");
                if(jsonData.has("addressDetail")){
                    info.setAddressDetail(jsonData.getString("addressDetail"));
                }
                if (jsonData.has("area")) {
                    info.setArea(jsonData.getString("area"));
                }
                if (jsonData.has("city")) {
                    info.setCity(jsonData.getString("city"));
                }
                if (jsonData.has("deliverId")) {
                    info.setDeliverId(jsonData.getString("deliverId"));
                }
                if (jsonData.has("fullName")) {
                    info.setFullName(jsonData.getString("fullName"));
                }
                if (jsonData.has("mobile")) {
                    info.setMobile(jsonData.getString("mobile"));
                }
                if (jsonData.has("province")) {
                    info.setProvince(jsonData.getString("province"));
                }
                deliveryList.setAddress(info);
            }
            if (deliveryJson.has("postage")) {
                JSONArray array = deliveryJson.getJSONArray("postage");
                int len = array.length();
                // The postage array has the same length as the JSON array, and each slot is
                // filled, so there are no null gaps.
                ChildInfo_DeliverList.Postage[] postages = new ChildInfo_DeliverList.Postage[len];
                for (int j = 0; j < len; j++) {
                    JSONObject jsonData = array.getJSONObject(j);
                    ChildInfo_DeliverList.Postage postage = new ChildInfo_DeliverList.Postage();
                    if (jsonData.has("desc")) {
                        postage.setDesc(jsonData.getString("desc"));
                    }
                    if (jsonData.has("price")) {
                        postage.setPrice(jsonData.getString("price"));
                    }
                    if (jsonData.has("shipping")) {
                        postage.setShipping(jsonData.getString("shipping"));
                    }
                    postages[j] = postage;
                }
                deliveryList.setPostage(postages);
            }
            deliveryLists[i] = deliveryList;
        }
        return deliveryLists;
    }

    /**
     * org.json's getString returns a nested object or array as its JSON text. That is why each
     * section parser takes a String and parses it again.
     */
    public ItemQueryTradeInfo parseData(JSONObject json) {
        ItemQueryTradeInfo info;
        try {
            info = new ItemQueryTradeInfo();
            if (json.has("needAddress")) {
                info.setNeedAddress(json.getString("needAddress"));
            }
            if (json.has("hidden")) {
                info.setHidden(parseHidden(json.getString("hidden")));
            }
            if (json.has("itemInfo")) {
                info.setItemInfo(parseItemfo(json.getString("itemInfo")));
            }
            if (json.has("deliverList")) {
                info.setDeliverList(parseDeliverList(json
                        .getString("deliverList")));
            }
            if (json.has("payInfo")) {
                info.setPayInfo(parsePayInfo(json.getString("payInfo")));
            }
            if (json.has("promInfo")) {
                info.setPromInfo(parsePromInfo(json.getString("promInfo")));
            }
            if (json.has("extInfo")) {
                info.setExtInfo(parseExtInfo(json.getString("extInfo")));
            }
            if (json.has("virtualInfo")) {
                info.setVirtualInfo(parseVirtualInfo(json
                        .getString("virtualInfo")));
            }

        } catch (Exception e) {
            info = new ItemQueryTradeInfo();
            info.setErrCode(JSON_PARSE_ERROR);
            info.setErrInfo("数据解析出错");
            e.printStackTrace();
        }
        return info;
    }

    /**
     * checkCode and ext are both optional. Each element of ext must be an object and is turned
     * into dynamic data by the factory.
     */
    public ChildInfo_ExtInfo parseExtInfo(String json) throws JSONException {
        ChildInfo_ExtInfo info = new ChildInfo_ExtInfo();
        JSONObject extInfo = new JSONObject(json);
        if (extInfo.has("checkCode")) {
            info.setCheckCode(extInfo.getString("checkCode"));
        }
        if (extInfo.has("ext")) {
            JSONArray array = extInfo.getJSONArray("ext");
            int len = array.length();
            IPurchaseDynamicData[] datas = new IPurchaseDynamicData[len];
            for (int i = 0; i < len; i++) {
                datas[i] = DynamicDataParseFactory.parse(array
                        .getJSONObject(i));
            }
            info.setExt(datas);
        }
        return info;
    }

    /**
     * Sets the five known fields, then also copies every top-level key into a string map.
     * getString coerces values, so {"itemId":"1","quantity":2} gives the map {itemId:"1",
     * quantity:"2"}.
     */
    public ChildInfo_Hidden parseHidden(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ChildInfo_Hidden hidden = new ChildInfo_Hidden();
        if (jsonObject.has("insureData")) {
            hidden.setInsureData(jsonObject.getString("insureData"));
        }
        if (jsonObject.has("itemId")) {
            hidden.setItemId(jsonObject.getString("itemId"));
        }
        if (jsonObject.has("outOrderId")) {
            hidden.setOutOrderId(jsonObject.getString("outOrderId"));
        }
        if (jsonObject.has("quantity")) {
            hidden.setQuantity(jsonObject.getString("quantity"));
        }
        if (jsonObject.has("skuId")) {
            hidden.setSkuId(jsonObject.getString("skuId"));
        }
        // The map keeps keys that have no named setter above, so extra hidden fields from the
        // server are not lost.
        if(json != null && json.length()>0){
			JSONObject obj = new JSONObject(json);
			Map<String,String> keys = new HashMap<String,String>();
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
		        String key = (String)it.next();
		        keys.put(key, obj.getString(key));
		    }
			hidden.setHidden(keys);
		}
		
        return hidden;
    }

    /**
     * The title is HTML-unescaped before it is stored. sellerNick uses optString, so a missing key
     * gives an empty string instead of throwing.
     */
    public ChildInfo_ItemInfo parseItemfo(String json) throws JSONException {
        JSONObject jsonData = new JSONObject(json);
        ChildInfo_ItemInfo info = new ChildInfo_ItemInfo();
        if (jsonData.has("picUrl")) {
            info.setPicUrl(jsonData.getString("picUrl"));
        }
        if (jsonData.has("price")) {
            info.setPrice(jsonData.getString("price"));
        }
        if (jsonData.has("promPrice")) {
            info.setPromPrice(jsonData.getString("promPrice"));
        }
        if (jsonData.has("quantity")) {
            info.setQuantity(jsonData.getString("quantity"));
        }
        if (jsonData.has("skuDesc")) {
            info.setSkuDesc(jsonData.getString("skuDesc"));
        }
        if (jsonData.has("title")) {
            String title = jsonData.getString("title");
            title = StringEscapeUtil.unescapeHtml(title);
            info.setTitle(title);
        }
        
        info.setSellerNick(jsonData.optString("sellerNick"));
        return info;
    }

    /**
     * Expects JSON array text. Each element must be an object and becomes one entry through the
     * factory, so the output has the same length; an empty array gives an empty data array.
     */
    public ChildInfo_PayInfo parsePayInfo(String json) throws JSONException {
        ChildInfo_PayInfo payInfo = new ChildInfo_PayInfo();
        JSONArray dataArray = new JSONArray(json);
        int length = dataArray.length();
        IPurchaseDynamicData[] dataList = new IPurchaseDynamicData[length];
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dataArray.getJSONObject(i);
            dataList[i] = DynamicDataParseFactory.parse(jsonObject);
        }
        payInfo.setData(dataList);
        return payInfo;
    }

    /**
     * Same shape as parsePayInfo: one factory-built entry per array element, in order.
     */
    public ChildInfo_PromInfo parsePromInfo(String json)
            throws JSONException {
        ChildInfo_PromInfo promInfo = new ChildInfo_PromInfo();
        JSONArray dataArray = new JSONArray(json);
        int length = dataArray.length();
        IPurchaseDynamicData[] dataList = new IPurchaseDynamicData[length];
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dataArray.getJSONObject(i);
            dataList[i] = DynamicDataParseFactory.parse(jsonObject);
        }
        promInfo.setData(dataList);
        return promInfo;
    }

    /**
     * Same shape as parsePayInfo and parsePromInfo, applied to the virtualInfo array.
     */
    public ChildInfo_VirtualInfo parseVirtualInfo(String json)
            throws JSONException {
        ChildInfo_VirtualInfo virtualInfo = new ChildInfo_VirtualInfo();
        JSONArray dataArray = new JSONArray(json);
        int length = dataArray.length();
        IPurchaseDynamicData[] dataList = new IPurchaseDynamicData[length];
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dataArray.getJSONObject(i);
            dataList[i] = DynamicDataParseFactory.parse(jsonObject);
        }
        virtualInfo.setData(dataList);
        return virtualInfo;
    }

}
