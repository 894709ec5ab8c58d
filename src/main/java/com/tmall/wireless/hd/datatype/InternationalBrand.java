/*
 * Reads a brand's shop id, image and name from JSON and turns arrays of brands into lists. shopId
 * defaults to 0 when its key is missing or not numeric.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternationalBrand extends BaseDataObject {
    private long shopId;
    private String brandImg, brandName;

    public InternationalBrand(JSONObject json) {
        if (json != null) {
            shopId = json.optLong("shopId");
            brandImg = json.optString("brandImg");
            brandName = json.optString("brandName");
        }
    }

    /**
     * Always returns a list, which is empty for a null array and has one entry per index. An entry
     * that is not an object yields a brand with shopId 0 and null strings.
     */
    public static ArrayList<InternationalBrand> parseList(final JSONArray array) {
        final ArrayList<InternationalBrand> list = new ArrayList<InternationalBrand>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final InternationalBrand item = new InternationalBrand(array.optJSONObject(i));
                if (item != null)
                    list.add(item);
            }
        }
        return list;
    }

    public long getShopId() {
        return shopId;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Prints all three fields under a label that differs from the class name.
     */
    @Override
    public String toString() {
        return "TMInternationalBrandItem [shopId=" + shopId + ", brandImg="
                + brandImg + ", brandName=" + brandName + "]";
    }
    
    
}
