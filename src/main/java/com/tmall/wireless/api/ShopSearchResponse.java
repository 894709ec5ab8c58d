/*
 * Parses a shop search reply into a total count and a list of TMShopInfo built from itemArray.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSearchResponse extends MtopResponse {
    private int totalResults;
    private ArrayList<TMShopInfo> shops;

    public ShopSearchResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        if (data != null) {
            // optInt defaults to 0 when the count is absent.
            totalResults = data.optInt("totalResults");

            JSONArray jArr = data.optJSONArray("itemArray");

            // Once data is present the list is never null, and it is empty when itemArray is
            // missing. An element that is not an object yields TMShopInfo(null, true), because
            // optJSONObject returns null for it.
            shops = new ArrayList<TMShopInfo>();
            if (jArr != null) {
                for (int i=0; i<jArr.length(); i++) {
                    shops.add(new TMShopInfo(jArr.optJSONObject(i), true));
                }
            }
        }
    }

    public ArrayList<TMShopInfo> getShops() {
        return shops;
    }


    public int getTotalResults() {
        return totalResults;
    }
}
