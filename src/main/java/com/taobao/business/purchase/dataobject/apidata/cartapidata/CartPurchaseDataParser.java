/*
 * Turns the JSON answer of a cart order confirmation into a CartPurchaseData tree. parse reads the
 * confirmOrderInfo object and hands its address object, order manifest array and manifest object
 * to three helpers. Each helper builds fresh data objects and copies only the keys it finds. The
 * helpers throw JSONException on a missing required key or a bad type, and parse is the only place
 * that catches it, so an error at any depth yields null rather than a partly filled result. No
 * state is kept between calls.
 */
package com.taobao.business.purchase.dataobject.apidata.cartapidata;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartItemManifestPart.CartItemDisplayPart;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartItemManifestPart.CartItemHiddenData;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartItemManifestPart.CartItemHiddenPart;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartOrderLevelPart.CartOrderDisplayPart;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartOrderLevelPart.CartOrderHiddenData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPurchaseDataParser {

    /**
     * Returns null on any JSONException. confirmOrderInfo and its addressPart,
     * cartOrderManifestPartList and manifestPart keys are all required, while most keys deeper
     * down are optional.
     */
    public static CartPurchaseData parse(JSONObject jsonObject) {
        CartPurchaseData cartPurchaseData = null;
        try {
            cartPurchaseData = new CartPurchaseData();
            JSONObject confirmOrderInfo = jsonObject.getJSONObject(CartPurchaseData.CONFIRMORDERINFO);
            //addressPart
            DeliveryInfo addressPart = parseAddress(confirmOrderInfo
                    .getJSONObject(CartPurchaseData.ADDRESSPART));
            cartPurchaseData.setAddressPart(addressPart);
            //CartOrderManifestPart[]
            cartPurchaseData.setCartOrderManifestPartList(parseCartOrderManifestPart(confirmOrderInfo.getJSONArray(CartPurchaseData.CART_ORDER_MANIFESTPARTLIST)));
            //manifestPart
            cartPurchaseData.setManifestPart(
                    parseManifestPart(confirmOrderInfo.getJSONObject(CartPurchaseData.MANIFESTPART)));
        } catch (JSONException e) {
            // The error is only printed, so callers learn of failure solely through the null
            // return; err_code and err_info are not set on this path.
            e.printStackTrace();
            cartPurchaseData = null;
        }
        return cartPurchaseData;
    }
    /**
     * Copies each of the ten address keys only if it is present, so an absent key leaves that
     * DeliveryInfo field untouched. A present key whose value getString rejects throws, and parse
     * then returns null.
     */
    private static DeliveryInfo parseAddress(JSONObject addressPartJsonObject) throws JSONException {
        DeliveryInfo info = new DeliveryInfo();
        if(addressPartJsonObject.has("addressDetail")){
            info.setAddressDetail(addressPartJsonObject.getString("addressDetail"));
        }
        if(addressPartJsonObject.has("area")){
            info.setArea(addressPartJsonObject.getString("area"));
        }
        if(addressPartJsonObject.has("city")){
            info.setCity(addressPartJsonObject.getString("city"));
        }
        if(addressPartJsonObject.has("deliverId")){
            info.setDeliverId(addressPartJsonObject.getString("deliverId"));
        }
        if(addressPartJsonObject.has("divisionCode")){
            info.setDivisionCode(addressPartJsonObject.getString("divisionCode"));
        }
        if(addressPartJsonObject.has("fullName")){
            info.setFullName(addressPartJsonObject.getString("fullName"));
        }
        if(addressPartJsonObject.has("mobile")){
            info.setMobile(addressPartJsonObject.getString("mobile"));
        }
        if(addressPartJsonObject.has("post")){
            info.setPost(addressPartJsonObject.getString("post"));
        }
        if(addressPartJsonObject.has("province")){
            info.setProvince(addressPartJsonObject.getString("province"));
        }
        if(addressPartJsonObject.has("status")){
            info.setStatus(addressPartJsonObject.getString("status"));
        }
        return info;

    }
    /**
     *CartOrderManifestPart
     * @param cartOrderManifestPartJsonArray
     * @return
     * @throws JSONException
     */
    private static CartOrderManifestPart[] parseCartOrderManifestPart(JSONArray cartOrderManifestPartJsonArray)
            throws JSONException {
        // Sized from the JSON array length. Every index is written in the loop, so no slot is left
        // null unless parsing throws, and in that case the whole array is discarded.
        CartOrderManifestPart[] cartOrderManifestPartlist = new CartOrderManifestPart[cartOrderManifestPartJsonArray.length()];
        //parse cartOrderManifestPart
        for (int i = 0; i < cartOrderManifestPartJsonArray.length(); i++) {
            // A fresh part for each element. Each of its four sections is set only if its key is
            // present, and the others stay null.
            CartOrderManifestPart manifestPart = new CartOrderManifestPart();
            JSONObject cartOrderManifestPartObject = cartOrderManifestPartJsonArray.getJSONObject(i);
            //cartConfig
            if (cartOrderManifestPartObject.has(CartOrderManifestPart.CARTCONFIG)) {
                // Built only when cartConfig exists; id, name and type are each copied only if
                // present.
                CartConfig cartConfig = new CartConfig();
                JSONObject cartConfigJsonObject = cartOrderManifestPartObject.getJSONObject(CartOrderManifestPart.CARTCONFIG);
                if(cartConfigJsonObject.has("id")){
                    cartConfig.setId(cartConfigJsonObject.getString("id"));
                }
                if(cartConfigJsonObject.has("name")){
                    cartConfig.setName(cartConfigJsonObject.getString("name"));
                }
                if(cartConfigJsonObject.has("type")){
                    cartConfig.setType(cartConfigJsonObject.getString("type"));
                }
                manifestPart.setCartconfig(cartConfig);
            }
            //cartOrderLevelPart
            if (cartOrderManifestPartObject.has(CartOrderManifestPart.CART_ORDER_LEVEL_PART)) {
                CartOrderLevelPart cartOrderLevelPart = new CartOrderLevelPart();
                JSONObject cartOrderLevelPartJsonObject = cartOrderManifestPartObject.getJSONObject(CartOrderManifestPart.CART_ORDER_LEVEL_PART);
                // Display part and hidden data are independent, so either can be set while the
                // other stays null.
                if(cartOrderLevelPartJsonObject.has(CartOrderLevelPart.CART_ORDER_DISPLAYPART)){
                    CartOrderDisplayPart displayPart=new CartOrderDisplayPart();
                    JSONObject displayPartJsonObject = cartOrderLevelPartJsonObject.getJSONObject(CartOrderLevelPart.CART_ORDER_DISPLAYPART);
                    if(displayPartJsonObject.has(CartOrderDisplayPart.ORDER_PROM_DESC)){
                        displayPart.orderPromDesc=displayPartJsonObject.getString(CartOrderDisplayPart.ORDER_PROM_DESC);
                    }
                    if(displayPartJsonObject.has(CartOrderDisplayPart.ORDER_TOTAL_PRICE)){
                        displayPart.orderTotalPrice=displayPartJsonObject.getString(CartOrderDisplayPart.ORDER_TOTAL_PRICE);
                    }
                    cartOrderLevelPart.setCartOrderDisplayPart(displayPart);
                }
                if(cartOrderLevelPartJsonObject.has(CartOrderLevelPart.CART_ORDER_HIDDENDATA)){
                    CartOrderHiddenData hiddenData=new CartOrderHiddenData();
                    JSONObject cartOrderHiddenDataJsonObject = cartOrderLevelPartJsonObject.getJSONObject(CartOrderLevelPart.CART_ORDER_HIDDENDATA);
                    // Without an attributes object the order-level hidden data is never attached,
                    // even though hiddenData was created above.
                    if(cartOrderHiddenDataJsonObject.has("attributes")){
                        JSONObject attributesJsonObject = cartOrderHiddenDataJsonObject.getJSONObject("attributes");
                        // names() returns null for an empty object, and the loop condition guards
                        // against that, so an empty attributes object still attaches a hiddenData
                        // whose fields are all null.
                        JSONArray jsonNames=attributesJsonObject.names();
                        for(int j=0;jsonNames!=null && j<jsonNames.length();j++){
                            String key=jsonNames.getString(j);
                            // Keys are sorted by substring, not by equality, and post is tested
                            // first. postFee goes to post, and so does a key like postSeq, rather
                            // than going to seq. Only keys that contain neither word land in
                            // dynamicHidden. When several keys hit the same field the last one
                            // iterated wins, and JSON object keys carry no order.
                            if(key.contains(CartOrderHiddenData.POST)){
                                hiddenData.setPost(attributesJsonObject.getString(key));
                            }else if(key.contains(CartOrderHiddenData.SEQ)){
                                hiddenData.setSeq(attributesJsonObject.getString(key));
                            }else{
                                // The map is created lazily, so dynamicHidden stays null when
                                // every key went to post or seq.
                                if(hiddenData.getDynamicHidden() == null){
                                    hiddenData.setDynamicHidden(new HashMap<String,String>());
                                }
                                hiddenData.getDynamicHidden().put(key, attributesJsonObject.getString(key));
                            }
                        }
                        cartOrderLevelPart.setCartOrderHiddenData(hiddenData);
                    }
                }
                manifestPart.setCartOrderLevelPart(cartOrderLevelPart);
            }
            //cartOrderPostPart
            if (cartOrderManifestPartObject.has(CartOrderManifestPart.CART_ORDER_POST_PART)) {
                CartOrderPostPart postPart=new CartOrderPostPart();
                JSONObject cartOrderPostPartJsonObject = cartOrderManifestPartObject.getJSONObject(CartOrderManifestPart.CART_ORDER_POST_PART);
                // The empty string is the fallback, so without orderPostInfoPart only an entry
                // whose mode is exactly empty can become the default.
                String defaultMode = "";
                if(cartOrderPostPartJsonObject.has(CartOrderPostPart.ORDER_POST_INFOPART)){
                    JSONObject orderPostInfoPart=cartOrderPostPartJsonObject.getJSONObject(CartOrderPostPart.ORDER_POST_INFOPART);
                    // Once orderPostInfoPart is present its mode is required; if it is missing the
                    // call throws and the whole parse returns null.
                    defaultMode = orderPostInfoPart.getString(PostInfo.MODE);
                }
                if(cartOrderPostPartJsonObject.has(CartOrderPostPart.ORDER_POST_INFOPART_LIST)){
                    JSONArray postPartArray=cartOrderPostPartJsonObject.getJSONArray(CartOrderPostPart.ORDER_POST_INFOPART_LIST);
                    int postInfoLenth = postPartArray.length();
                    PostInfo[] postInfos=new PostInfo[postInfoLenth];
                    for(int k=0;k<postInfoLenth;k++){
                        PostInfo info = new PostInfo();
                        // mode, name and postFee are all required in every list entry, and any one
                        // missing voids the parse.
                        info.setMode(postPartArray.getJSONObject(k).getString(PostInfo.MODE));
                        info.setName(postPartArray.getJSONObject(k).getString(PostInfo.NAME));
                        info.setPostFee(postPartArray.getJSONObject(k).getString(PostInfo.POSTFEE));
                        postInfos[k]=info;
                        // There is no break, so the last match sets both indexes. With modes a, b,
                        // b and default b, both end at 2; with no match both stay 0.
                        if(info.getMode().equals(defaultMode)) {
                            postPart.setdefaultPostIndex(k);
                            postPart.setCurrentPostIndex(k);
                        }
                    }
                    // Without the list key the post part is still attached, with a null array and
                    // both indexes at 0.
                    postPart.setOrderPostInfoPartList(postInfos);
                }
                manifestPart.setCartOrderPostPart(postPart);
            }
            //cartItemManifestPartList
            if (cartOrderManifestPartObject.has(CartOrderManifestPart.CART_ITEM_MANIFEST_PARTLIST)) {
                JSONArray cartItemManifestJsonArray = cartOrderManifestPartObject
                        .getJSONArray(CartOrderManifestPart.CART_ITEM_MANIFEST_PARTLIST);
                // Sized from the item array and filled at every index, the same way as the order
                // array above.
                CartItemManifestPart[] cartItemlist = new CartItemManifestPart[cartItemManifestJsonArray.length()];
                //parse CartItemManifestPart
                for (int j = 0; j < cartItemManifestJsonArray.length(); j++) {
                    JSONObject cartItemManifestPartObject = cartItemManifestJsonArray.getJSONObject(j);
                    CartItemManifestPart itemPart = new CartItemManifestPart();
                    //cartItemDisplayPart
                    if (cartItemManifestPartObject.has(CartItemManifestPart.CART_ITEM_DISPLAYPART)) {
                        CartItemDisplayPart itemDisplayPart=new CartItemDisplayPart();
                        JSONObject cartItemDisplayPartJsonObject= cartItemManifestPartObject.getJSONObject(CartItemManifestPart.CART_ITEM_DISPLAYPART);
                        if(cartItemDisplayPartJsonObject.has(CartItemDisplayPart.PIC)){
                            itemDisplayPart.pic=cartItemDisplayPartJsonObject.getString(CartItemDisplayPart.PIC);
                        }
                        if(cartItemDisplayPartJsonObject.has(CartItemDisplayPart.PROMPRICE)){
                            itemDisplayPart.promPrice=cartItemDisplayPartJsonObject.getString(CartItemDisplayPart.PROMPRICE);
                        }
                        if(cartItemDisplayPartJsonObject.has(CartItemDisplayPart.QUANTITY)){
                            itemDisplayPart.quantity=cartItemDisplayPartJsonObject.getString(CartItemDisplayPart.QUANTITY);
                        }
                        if(cartItemDisplayPartJsonObject.has(CartItemDisplayPart.SKUINFO)){
                            itemDisplayPart.skuInfo=cartItemDisplayPartJsonObject.getString(CartItemDisplayPart.SKUINFO);
                        }
                        if(cartItemDisplayPartJsonObject.has(CartItemDisplayPart.TITLE)){
                            itemDisplayPart.title=cartItemDisplayPartJsonObject.getString(CartItemDisplayPart.TITLE);
                        }
                        itemPart.setCartItemDisplayPart(itemDisplayPart);
                    }
                    //cartItemHiddenData
                    if (cartItemManifestPartObject.has(CartItemManifestPart.CART_ITEM_HIDDENDATA)) {
                        CartItemHiddenData itemHiddenData=new CartItemHiddenData();
                        // Here the nested attributes object is required: a cartItemHiddenData
                        // without it throws and makes parse return null. At order level, by
                        // contrast, attributes is optional.
                        JSONObject cartItemHiddenDataJsonObject= cartItemManifestPartObject.getJSONObject(CartItemManifestPart.CART_ITEM_HIDDENDATA)
                                .getJSONObject(CartItemHiddenData.ATTUBUTES);
                        JSONArray cartItemHiddenJsonArray = cartItemHiddenDataJsonObject.names();
                        Map<String, String> map = new HashMap<String, String>();
                        // Copies every key and its string value unchanged. An empty attributes
                        // object gives null names, and so an empty, non-null map.
                        for(int k = 0;cartItemHiddenJsonArray != null && k < cartItemHiddenJsonArray.length();k++){
                            String key = cartItemHiddenJsonArray.getString(k);
                            String value = cartItemHiddenDataJsonObject.getString(key);
                            map.put(key, value);
                        }
                        itemHiddenData.dataMap = map;
                        itemPart.setCartItemHiddenData(itemHiddenData);
                    }
                    //cartItemHiddenPart
                    if (cartItemManifestPartObject.has(CartItemManifestPart.CART_ITEM_HIDDENPART)) {
                        CartItemHiddenPart itemHiddenPart = new CartItemHiddenPart();
                        JSONObject cartItemHiddenPartJsonObject = cartItemManifestPartObject
                                .getJSONObject(CartItemManifestPart.CART_ITEM_HIDDENPART);
                        // All four hidden-part keys are optional; an absent key leaves its public
                        // field null.
                        if(cartItemHiddenPartJsonObject.has(CartItemHiddenPart.CARTID)){
                            itemHiddenPart.cartId = cartItemHiddenPartJsonObject.getString(CartItemHiddenPart.CARTID);
                        }
                        if(cartItemHiddenPartJsonObject.has(CartItemHiddenPart.ITEMID)){
                            itemHiddenPart.itemId = cartItemHiddenPartJsonObject.getString(CartItemHiddenPart.ITEMID);
                        }
                        if(cartItemHiddenPartJsonObject.has(CartItemHiddenPart.OLDPRICE)){
                            itemHiddenPart.oldPrice = cartItemHiddenPartJsonObject.getString(CartItemHiddenPart.OLDPRICE);
                        }
                        if(cartItemHiddenPartJsonObject.has(CartItemHiddenPart.SKUID)){
                            itemHiddenPart.skuId = cartItemHiddenPartJsonObject.getString(CartItemHiddenPart.SKUID);
                        }
                        itemPart.setCartItemHiddenPart(itemHiddenPart);
                    }
                    cartItemlist[j]=itemPart;
                }
                manifestPart.setCartItemManifestPartList(cartItemlist);
            }
            cartOrderManifestPartlist[i]=manifestPart;
        }
        return cartOrderManifestPartlist;
    }
    /**
     * parse ManifestPart
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static ManifestPart parseManifestPart(JSONObject jsonObject) throws JSONException {
        // Always returns a ManifestPart when nothing throws, but either of its fields may be null.
        ManifestPart manifestPart=new ManifestPart();
        //cartAllOrderHiddenData
        if (jsonObject.has(ManifestPart.CARTALL_ORDER_HIDDENDATA)) {
            JSONObject cartAllOrderHiddenDataJsonObject=jsonObject.getJSONObject(ManifestPart.CARTALL_ORDER_HIDDENDATA);
            // CartAllOrderHiddenData is built only when attributes exists; cartIds and
            // orderInfoString are each copied only if present.
            if (cartAllOrderHiddenDataJsonObject.has(CartAllOrderHiddenData.ATTIBUTES)) {
                JSONObject attrJsonObject= cartAllOrderHiddenDataJsonObject.getJSONObject(CartAllOrderHiddenData.ATTIBUTES);
                CartAllOrderHiddenData data = new CartAllOrderHiddenData();
                if(attrJsonObject.has(CartAllOrderHiddenData.CARTIDS)){
                    data.setCartIds(attrJsonObject.getString(CartAllOrderHiddenData.CARTIDS));
                }
                if(attrJsonObject.has(CartAllOrderHiddenData.ORDER_INFO_STRING)){
                    data.setOrderInfoString(attrJsonObject.getString(CartAllOrderHiddenData.ORDER_INFO_STRING));
                }
                manifestPart.setCartAllOrderHiddenData(data);
            }
        }
        //cartAllOrderHiddenPart
        if (jsonObject.has(ManifestPart.CARTALL_ORDER_HIDDENPART)) {
            CartAllOrderHiddenPart cartAllOrderHiddenPart = new CartAllOrderHiddenPart();
            JSONObject cartAllOrderHiddenPartJsonObject=jsonObject.getJSONObject(ManifestPart.CARTALL_ORDER_HIDDENPART);
            // The hidden part is attached only when tmallPoint is present; otherwise the object
            // built above is dropped and the field stays null.
            if(cartAllOrderHiddenPartJsonObject.has("tmallPoint")){
                cartAllOrderHiddenPart.setTmallPoint(cartAllOrderHiddenPartJsonObject.getString("tmallPoint"));
                manifestPart.setCartAllOrderHiddenPart(cartAllOrderHiddenPart);
            }
        }
        return manifestPart;
    }

}
