/*
 * Fills a serializable shop record from one of two JSON layouts, chosen by the constructor flag.
 * The flagged layout supplies the collector count, info id, shop id, title and picture, and takes
 * the seller nick and id from the keys "seller" and "suid". The other layout adds location,
 * product count, phone, the optional "shopDSRScore" rating block and the "isMall" flag. Fields a
 * layout does not supply stay null, so getProv and getCity return null for the flagged layout.
 */
package com.tmall.wireless.common.datatype.shop;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.io.Serializable;

import org.json.JSONObject;

public class TMShopInfo extends BaseDataObject implements Serializable{
    private String collectorCount;
    private String infoId;
    private String shopId;
    private String title;
    private String nick;
    private String picUrl;
    private String sellerId;
    private String prov;
    private String city;
    private String productCount;
    private String phone;
    private String phoneExt;
    private String phoneFull;
    private String starts;
    private String sellerGoodPercent;
    private String merchandisScore;
    private String mg;
    private String serviceScore;
    private String sg;
    private String consignmentScore;
    private String cg;
    private boolean mall;

    /**
     * A null object leaves every string field null and mall false, whichever layout is requested.
     */
    public TMShopInfo(JSONObject data, boolean isFromLongcat) {
        if (data != null) {
            if (isFromLongcat) {
                collectorCount = nullToEmpty(data.optString("collectorCount"));
                infoId = nullToEmpty(data.optString("infoId"));
                shopId = nullToEmpty(data.optString("shopId"));
                title = nullToEmpty(data.optString("title"));
                nick = nullToEmpty(data.optString("seller"));
                picUrl = nullToEmpty(data.optString("picUrl"));
                sellerId = nullToEmpty(data.optString("suid"));
            } else {
                shopId = nullToEmpty(data.optString("id"));
                sellerId = nullToEmpty(data.optString("sellerId"));
                title = nullToEmpty(data.optString("title"));
                picUrl = nullToEmpty(data.optString("picUrl"));
                nick = nullToEmpty(data.optString("nick"));
                prov = nullToEmpty(data.optString("prov"));
                city = nullToEmpty(data.optString("city"));
                productCount = nullToEmpty(data.optString("productCount"));
                phone = nullToEmpty(data.optString("phone"));
                phoneExt = nullToEmpty(data.optString("phoneExt"));
                // The extension is joined with a hyphen only when it is non-empty: phone "1234"
                // with extension "56" gives "1234-56", and an empty extension gives just "1234".
                if (phoneExt != null && phoneExt.length() > 0) {
                    phoneFull = phone + "-" + phoneExt;
                } else {
                    phoneFull = phone;
                }
                collectorCount = nullToEmpty(data.optString("collectorCount"));
                starts = nullToEmpty(data.optString("starts"));
                // The rating block is optional; when it is missing, all seven score fields stay
                // null instead of becoming empty strings.
                JSONObject dsrInfo = data.optJSONObject("shopDSRScore");
                if (dsrInfo != null) {
                    sellerGoodPercent = nullToEmpty(dsrInfo.optString("sellerGoodPercent"));
                    merchandisScore = nullToEmpty(dsrInfo.optString("merchandisScore"));
                    mg = nullToEmpty(dsrInfo.optString("mg"));
                    serviceScore = nullToEmpty(dsrInfo.optString("serviceScore"));
                    sg = nullToEmpty(dsrInfo.optString("sg"));
                    consignmentScore = nullToEmpty(dsrInfo.optString("consignmentScore"));
                    cg = nullToEmpty(dsrInfo.optString("cg"));
                }
                // The match ignores case, so "TRUE" or "True" sets mall; any other text or a
                // missing key leaves it false.
                if ("true".equalsIgnoreCase(nullToEmpty(data.optString("isMall")))) {
                    mall = true;
                } else {
                    mall = false;
                }
            }
        }
    }

    public String getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProv() {
        return prov;
    }

    public String getCity() {
        return city;
    }

    public String getSellerId() {
        return sellerId;
    }

}
