/*
 * Parses the reply's cats array into a ShopCategory list. cats stays null when the array is
 * absent, so callers must handle a null list.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.shop.ShopCategory;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatInfoResponse extends MtopResponse {
    private ArrayList<ShopCategory> cats;

    public CatInfoResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        JSONArray tmp;

        tmp = data.optJSONArray("cats");
        if (tmp != null)
            cats = ShopCategory.parseList(tmp);
    }


    public ArrayList<ShopCategory> getCats() {
        return cats;
    }
}
