/*
 * Wraps the bag-list reply in a CartGroupList built from the data's bagList object. optJSONObject
 * passes null to that constructor when the key is missing, and null data leaves the list null.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.datatype.cart.CartGroupList;

import org.json.JSONObject;

public class BagListResponse extends MtopResponse {
    private CartGroupList bagList;

    public BagListResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        if (data != null) {
        	bagList = new CartGroupList(data.optJSONObject("bagList"));
        	
        }
    }
    
    public CartGroupList getBagList() {
        return bagList;
    }
    
}
