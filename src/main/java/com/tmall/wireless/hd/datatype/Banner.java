/*
 * Reads a banner's title, image URL and action from JSON, and turns arrays of them into lists.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banner extends BaseDataObject implements PromotionItem {

    private String title, imageUrl, action;

    public Banner(final JSONObject json) {
        if (json != null) {
            // optString without a default gives an empty string for a missing key, so these fields
            // are null only when json itself is null.
            title = json.optString("title");
            imageUrl = json.optString("imageUrl");
            action = json.optString("action");
        }
    }

    /**
     * Always returns a list, which is empty for a null array. An entry that is not an object still
     * adds a Banner whose fields are null.
     */
    public static ArrayList<Banner> parseList(final JSONArray array) {
        final ArrayList<Banner> list = new ArrayList<Banner>();
        
        if (array != null) {
            for(int i=0; i<array.length(); i++) {
                final Banner item = new Banner(array.optJSONObject(i));
                if ( item != null ) list.add(item);
            }
        }
        
        return list;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }
}
