/*
 * Builds a CartPurchaseData from a cart order-confirmation JSON object by walking three branches
 * under "confirmOrderInfo": the delivery address, the per-seller order list, and the cart-wide
 * manifest. The public parse method calls three private helpers. Each helper returns a fresh
 * object and lets any JSONException propagate upward, so one missing required key or wrongly typed
 * value anywhere abandons the whole result. Optional keys are checked with has() first, and an
 * absent one simply leaves the matching field unset. All methods are static and keep no state
 * between calls.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

import com.taobao.business.delivery.dataobject.DeliveryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车提交订单API数据解析器
 */
public class CartPurchaseDataParser {

    /**
     * Error code set on the fallback object that parse returns when any JSON step fails, so a
     * failed parse can be told apart from a real result.
     */
    public static final String JSON_PARSE_ERR = "json_parse_err";

    /**
     * Returns a populated CartPurchaseData, or, on JSONException, a new one carrying only
     * JSON_PARSE_ERR and a message; both paths return a new object, never null. A null argument is
     * not handled: its first dereference throws NullPointerException, which the catch below does
     * not cover.
     */
    public static CartPurchaseData parse(final JSONObject cartOrderObject) {

        try {
            final CartPurchaseData cpd = new CartPurchaseData();

            // "confirmOrderInfo", "addressPart", "cartOrderManifestPartList" and "manifestPart"
            // are fetched with getJSONObject/getJSONArray without a has() guard, so each is
            // required, and any one missing sends control to the catch block.
            final JSONObject confirmOrderInfoObj = cartOrderObject
                    .getJSONObject("confirmOrderInfo");

            cpd.setAddressPart(parseAddress(confirmOrderInfoObj
                    .getJSONObject("addressPart")));

            cpd.setCartOrderManifestPartList(parseCartOrderManifestPart(confirmOrderInfoObj
                    .getJSONArray("cartOrderManifestPartList")));

            cpd.setManifestPart(parseManifestPart(confirmOrderInfoObj
                    .getJSONObject("manifestPart")));

            return cpd;
        } catch (final JSONException e) {
            e.printStackTrace();
            // A new object is built instead of returning cpd, so any parts already set before the
            // failure are dropped and the caller sees only the error fields.
            final CartPurchaseData ecpd = new CartPurchaseData();
            ecpd.setErr_code(JSON_PARSE_ERR);
            ecpd.setErr_info("数据解析出错");
            return ecpd;
        }
    }

    /**
     * Copies up to ten string fields from the address object into a DeliveryInfo. Every field is
     * optional, and an absent key leaves its setter uncalled.
     */
    private static DeliveryInfo parseAddress(final JSONObject deliveryObj) throws JSONException {

        final DeliveryInfo dInfo = new DeliveryInfo();

        if (deliveryObj.has("addressDetail")) {
            dInfo.setAddressDetail(deliveryObj.getString("addressDetail"));
        }
        if (deliveryObj.has("area")) {
            dInfo.setArea(deliveryObj.getString("area"));
        }
        if (deliveryObj.has("city")) {
            dInfo.setCity(deliveryObj.getString("city"));
        }
        if (deliveryObj.has("deliverId")) {
            dInfo.setDeliverId(deliveryObj.getString("deliverId"));
        }
        if (deliveryObj.has("divisionCode")) {
            dInfo.setDivisionCode(deliveryObj.getString("divisionCode"));
        }
        if (deliveryObj.has("fullName")) {
            dInfo.setFullName(deliveryObj.getString("fullName"));
        }
        if (deliveryObj.has("mobile")) {
            dInfo.setMobile(deliveryObj.getString("mobile"));
        }
        if (deliveryObj.has("post")) {
            dInfo.setPost(deliveryObj.getString("post"));
        }
        if (deliveryObj.has("province")) {
            dInfo.setProvince(deliveryObj.getString("province"));
        }
        if (deliveryObj.has("status")) {
            dInfo.setStatus(deliveryObj.getString("status"));
        }
        return dInfo;
    }

    /**
     * Produces one CartOrderManifestPart per array element, in the same order, so the result
     * length equals the input length and an empty array yields an empty array. Within each element
     * the four sub-parts (cartConfig, cartOrderLevelPart, cartOrderPostPart,
     * cartItemManifestPartList) are independently optional. An absent one leaves its setter
     * uncalled, while a present one of the wrong JSON type throws and aborts the whole parse.
     */
    private static CartOrderManifestPart[] parseCartOrderManifestPart(
            final JSONArray cartOrderManifestPartArray) throws JSONException {

        final CartOrderManifestPart[] cartOrderManifestParts = new CartOrderManifestPart[cartOrderManifestPartArray
                .length()];

        for (int i = 0; i < cartOrderManifestPartArray.length(); i++) {
            final CartOrderManifestPart cartOrderManifestPart = new CartOrderManifestPart();

            // getJSONObject throws if an element is not an object, so a scalar entry in the list
            // fails the entire parse rather than leaving a gap.
            final JSONObject cartOrderManifestPartObj = cartOrderManifestPartArray.getJSONObject(i);

            if (cartOrderManifestPartObj.has("cartConfig")) {
                final CartConfig cartConfig = new CartConfig();
                final JSONObject cartConfigObj = cartOrderManifestPartObj
                        .getJSONObject("cartConfig");
                if (cartConfigObj.has("id")) {
                    cartConfig.setId(cartConfigObj.getString("id"));
                }
                if (cartConfigObj.has("name")) {
                    cartConfig.setName(cartConfigObj.getString("name"));
                }
                if (cartConfigObj.has("type")) {
                    cartConfig.setType(cartConfigObj.getString("type"));
                }

                cartOrderManifestPart.setCartconfig(cartConfig);
            }

            // The level part is attached whenever its key exists, even if neither the display part
            // nor the hidden data inside it is present.
            if (cartOrderManifestPartObj.has("cartOrderLevelPart")) {
                final CartOrderLevelPart cartOrderLevelPart = new CartOrderLevelPart();
                final JSONObject cartOrderLevelPartObj = cartOrderManifestPartObj
                        .getJSONObject("cartOrderLevelPart");
                if (cartOrderLevelPartObj.has("cartOrderDisplayPart")) {
                    final CartOrderLevelPart.CartOrderDisplayPart cartOrderDisplayPart = new CartOrderLevelPart.CartOrderDisplayPart();
                    final JSONObject cartOrderDisplayPartObj = cartOrderLevelPartObj
                            .getJSONObject("cartOrderDisplayPart");

                    if (cartOrderDisplayPartObj
                            .has("orderPromDesc")) {
                        cartOrderDisplayPart.orderPromDesc = cartOrderDisplayPartObj
                                .getString("orderPromDesc");
                    }

                    if (cartOrderDisplayPartObj
                            .has("orderTotalPrice")) {
                        cartOrderDisplayPart.orderTotalPrice = cartOrderDisplayPartObj
                                .getString("orderTotalPrice");
                    }

                    cartOrderLevelPart.setCartOrderDisplayPart(cartOrderDisplayPart);
                }

                if (cartOrderLevelPartObj.has("cartOrderHiddenData")) {
                    final CartOrderLevelPart.CartOrderHiddenData cartOrderHiddenData = new CartOrderLevelPart.CartOrderHiddenData();
                    final JSONObject cartOrderHiddenDataObj = cartOrderLevelPartObj
                            .getJSONObject("cartOrderHiddenData");
                    // Hidden data is attached only when it has an "attributes" object; otherwise
                    // the object built above is discarded and the level part's hidden data stays
                    // unset.
                    if (cartOrderHiddenDataObj.has("attributes")) {
                        final JSONObject attrs = cartOrderHiddenDataObj
                                .getJSONObject("attributes");

                        // names() is null for an empty object
                        final JSONArray group = attrs.names();

                        for (int j = 0; group != null && j < group.length(); j++) {
                            final String attrname = group.getString(j);

                            // Keys are routed by substring, not exact match, and checked in order.
                            // Any name containing "post" goes to post; otherwise any containing
                            // "seq" goes to seq; the rest go into the dynamic map. A key such as
                            // "postSeq" therefore lands in post. If several keys match the same
                            // branch, the one visited last wins, and the visit order follows
                            // names(), which does not promise a fixed order.
                            if (attrname.contains("post")) {

                                cartOrderHiddenData.setPost(attrs
                                        .getString(attrname));

                            } else if (attrname.contains("seq")) {

                                cartOrderHiddenData.setSeq(attrs
                                        .getString(attrname));

                            } else {
                                // The dynamic map is created lazily, so it stays null when every
                                // attribute was routed to post or seq, or when the attributes
                                // object is empty.
                                if (cartOrderHiddenData.getDynamicHidden() == null) {
                                    cartOrderHiddenData.setDynamicHidden(new HashMap<String, String>());
                                }
                                cartOrderHiddenData.getDynamicHidden().put(attrname,
                                        attrs.getString(attrname));
                            }
                        }

                        cartOrderLevelPart.setCartOrderHiddenData(cartOrderHiddenData);
                    }

                }
                cartOrderManifestPart.setCartOrderLevelPart(cartOrderLevelPart);
            }

            if (cartOrderManifestPartObj.has("cartOrderPostPart")) {
                final CartOrderPostPart cartOrderPostPart = new CartOrderPostPart();
                final JSONObject cartOrderPostObj = cartOrderManifestPartObj
                        .getJSONObject("cartOrderPostPart");

                // Mode of the default shipping option, compared against each listed option below
                // to find its index. When orderPostInfoPart is present it must contain "mode", or
                // getString throws. When it is absent, the initial value is kept.
                String defaultIndexMode = "";
                if (cartOrderPostObj
                        .has("orderPostInfoPart")) {

                    defaultIndexMode = cartOrderPostObj
                            .getJSONObject("orderPostInfoPart").getString(
                                    PostInfo.MODE);

                }

                if (cartOrderPostObj.has("orderPostInfoPartList")) {
                    final JSONArray cartOrderPostInfoPartArray = cartOrderPostObj
                            .getJSONArray("orderPostInfoPartList");

                    final int size = cartOrderPostInfoPartArray.length();

                    final PostInfo[] cartOrderPostInfoPart = new PostInfo[size];

                    // Each option requires mode, name and postFee; a missing one throws and aborts
                    // the parse.
                    for (int j = 0; j < size; j++) {

                        final PostInfo postInfo = new PostInfo();
                        postInfo.setMode(cartOrderPostInfoPartArray.getJSONObject(j).getString(
                                PostInfo.MODE));
                        postInfo.setName(cartOrderPostInfoPartArray.getJSONObject(j).getString(
                                PostInfo.NAME));
                        postInfo.setPostFee(cartOrderPostInfoPartArray.getJSONObject(j).getString(
                                PostInfo.POSTFEE));

                        cartOrderPostInfoPart[j] = postInfo;

                        // Both the default and the current index are set to the matching position.
                        // For example, with modes ["a", "b"] and default "b", both become 1. If
                        // several entries share that mode the last one wins, and if none matches,
                        // this loop sets neither index.
                        if (postInfo.getMode().equals(defaultIndexMode)) {
                            cartOrderPostPart.setdefaultPostIndex(j);
                            cartOrderPostPart.setCurrentPostIndex(j);
                        }
                    }

                    cartOrderPostPart.setOrderPostInfoPartList(cartOrderPostInfoPart);
                }

                cartOrderManifestPart.setCartOrderPostPart(cartOrderPostPart);
            }

            // The item array matches the JSON list in length and order. Each slot is filled with a
            // CartItemManifestPart even when none of its three optional sub-parts exist.
            if (cartOrderManifestPartObj.has("cartItemManifestPartList")) {
                final JSONArray cartItemManifestPartListArray = cartOrderManifestPartObj
                        .getJSONArray("cartItemManifestPartList");

                final int size = cartItemManifestPartListArray.length();

                final CartItemManifestPart[] cartItemManifestParts = new CartItemManifestPart[size];

                for (int j = 0; j < size; j++) {
                    final JSONObject cartItemManifestPartObj = cartItemManifestPartListArray
                            .getJSONObject(j);

                    final CartItemManifestPart cartItemManifestPart = new CartItemManifestPart();
                    if (cartItemManifestPartObj
                            .has("cartItemDisplayPart")) {
                        final CartItemManifestPart.CartItemDisplayPart cartItemDisplayPart = new CartItemManifestPart.CartItemDisplayPart();
                        final JSONObject cartItemDisplayPartObj = cartItemManifestPartObj
                                .getJSONObject("cartItemDisplayPart");

                        if (cartItemDisplayPartObj.has("pic")) {
                            cartItemDisplayPart.pic = cartItemDisplayPartObj
                                    .getString("pic");
                        }

                        if (cartItemDisplayPartObj.has("promPrice")) {
                            cartItemDisplayPart.promPrice = cartItemDisplayPartObj
                                    .getString("promPrice");
                        }

                        if (cartItemDisplayPartObj.has("quantity")) {
                            cartItemDisplayPart.quantity = cartItemDisplayPartObj
                                    .getString("quantity");
                        }

                        if (cartItemDisplayPartObj.has("skuInfo")) {
                            cartItemDisplayPart.skuInfo = cartItemDisplayPartObj
                                    .getString("skuInfo");
                        }

                        if (cartItemDisplayPartObj.has("title")) {
                            cartItemDisplayPart.title = cartItemDisplayPartObj
                                    .getString("title");
                        }

                        cartItemManifestPart.setCartItemDisplayPart(cartItemDisplayPart);
                    }

                    if (cartItemManifestPartObj
                            .has("cartItemHiddenData")) {
                        final CartItemManifestPart.CartItemHiddenData cartItemHiddenData = new CartItemManifestPart.CartItemHiddenData();

                        final JSONObject cartItemHiddenDataObj = cartItemManifestPartObj
                                .getJSONObject("cartItemHiddenData");

                        // Unlike the order-level hidden data, "attributes" is required here once
                        // cartItemHiddenData exists, and its absence throws. dataMap is always a
                        // non-null map, empty when the attributes object has no keys, and every
                        // attribute is kept under its own name with no routing.
                        final JSONObject dataObj = cartItemHiddenDataObj
                                .getJSONObject("attributes");
                        // names() is null for an empty object
                        final JSONArray nameArray = dataObj.names();
                        final Map<String, String> dataMap = new HashMap<String, String>();

                        for (int k = 0; nameArray != null && k < nameArray.length(); k++) {
                            final String keyname = nameArray.getString(k);
                            dataMap.put(keyname, dataObj.getString(keyname));
                        }

                        cartItemHiddenData.dataMap = dataMap;

                        cartItemManifestPart.setCartItemHiddenData(cartItemHiddenData);
                    }

                    // The four identifier fields are each optional and stay unset when absent, but
                    // the part object is attached whenever its key exists.
                    if (cartItemManifestPartObj.has("cartItemHiddenPart")) {
                        final CartItemManifestPart.CartItemHiddenPart cartItemHiddenPart = new CartItemManifestPart.CartItemHiddenPart();
                        final JSONObject cartItemHiddenPartObj = cartItemManifestPartObj
                                .getJSONObject("cartItemHiddenPart");
                        if (cartItemHiddenPartObj.has("cartId")) {
                            cartItemHiddenPart.cartId = cartItemHiddenPartObj
                                    .getString("cartId");
                        }

                        if (cartItemHiddenPartObj.has("itemId")) {
                            cartItemHiddenPart.itemId = cartItemHiddenPartObj
                                    .getString("itemId");
                        }

                        if (cartItemHiddenPartObj.has("oldPrice")) {
                            cartItemHiddenPart.oldPrice = cartItemHiddenPartObj
                                    .getString("oldPrice");
                        }

                        if (cartItemHiddenPartObj.has("skuId")) {
                            cartItemHiddenPart.skuId = cartItemHiddenPartObj
                                    .getString("skuId");
                        }

                        cartItemManifestPart.setCartItemHiddenPart(cartItemHiddenPart);
                    }

                    cartItemManifestParts[j] = cartItemManifestPart;
                }

                cartOrderManifestPart.setCartItemManifestPartList(cartItemManifestParts);
            }
            cartOrderManifestParts[i] = cartOrderManifestPart;
        }

        return cartOrderManifestParts;
    }

    /**
     * Builds the cart-wide manifest from two optional keys named by ManifestPart constants. An
     * input with neither key yields a ManifestPart whose two fields both stay unset.
     */
    private static ManifestPart parseManifestPart(final JSONObject manifestObject)
            throws JSONException {
        final ManifestPart manifestPart = new ManifestPart();
        if (manifestObject.has(ManifestPart.CARTALL_ORDER_HIDDENDATA)) {
            final JSONObject allorderHiddenData = manifestObject
                    .getJSONObject(ManifestPart.CARTALL_ORDER_HIDDENDATA);
            // The hidden data is created and attached only when "attributes" exists. Inside it,
            // cartIds and orderInfoString are each optional.
            if (allorderHiddenData.has("attributes")) {
                final JSONObject attrs = allorderHiddenData
                        .getJSONObject("attributes");
                final CartAllOrderHiddenData cartAllOrderHiddenData = new CartAllOrderHiddenData();

                if (attrs.has("cartIds")) {
                    cartAllOrderHiddenData.setCartIds(attrs
                            .getString("cartIds"));
                }

                if (attrs.has("orderInfoString")) {
                    cartAllOrderHiddenData.setOrderInfoString(attrs
                            .getString("orderInfoString"));
                }

                manifestPart.setCartAllOrderHiddenData(cartAllOrderHiddenData);
            }
        }

        if (manifestObject.has(ManifestPart.CARTALL_ORDER_HIDDENPART)) {
            final JSONObject allorderHiddenPart = manifestObject
                    .getJSONObject(ManifestPart.CARTALL_ORDER_HIDDENPART);
            final CartAllOrderHiddenPart cartAllOrderHiddenPart = new CartAllOrderHiddenPart();
            // The hidden part is attached only when it carries "tmallPoint", so an object without
            // that key leaves the manifest's hidden part unset.
            if (allorderHiddenPart.has("tmallPoint")) {
                cartAllOrderHiddenPart.setTmallPoint(allorderHiddenPart.getString("tmallPoint"));
                manifestPart.setCartAllOrderHiddenPart(cartAllOrderHiddenPart);
            }
        }

        return manifestPart;
    }
}
