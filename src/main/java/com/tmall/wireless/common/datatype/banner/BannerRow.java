package com.tmall.wireless.common.datatype.banner;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of a banner's detail page (banner.getBannerItem), kept as the JSON the page renders.
 */
public class BannerRow extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private final String json;

    public BannerRow(JSONObject json) {
        this.json = String.valueOf(json);
    }

    /** Always a list; a null array gives an empty one. */
    public static ArrayList<BannerRow> parseList(JSONArray array) {
        ArrayList<BannerRow> list = new ArrayList<BannerRow>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new BannerRow(array.optJSONObject(i)));
        }
        return list;
    }
}
