/*
 * Wraps the reply data in a TMShopInfo built with false as its flag, whereas ShopSearchResponse
 * passes true for list entries. Null data leaves shopInfo null.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.common.network.mtop.MtopResponse;

import org.json.JSONObject;

public class ShopInfoResponse extends MtopResponse {
    private TMShopInfo shopInfo;

    public ShopInfoResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void parseData2(JSONObject data) {
        if (data != null) {
            shopInfo = new TMShopInfo(data, false);
        }
    }

    public TMShopInfo getShopInfo() {
        return shopInfo;
    }
}
