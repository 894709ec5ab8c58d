/*
 * Fetches shop categories by shop id, or by seller id when no usable shop id is set, and parses
 * the reply as CatInfoResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class CatInfoApi extends MtopRequest2 {
    private String sellerId;
    private String shopId;

    public CatInfoApi() {
        super("com.taobao.search.api.getCatInfoInShop", false);
    }

    @Override
    public ApiResponse2 execute() {
        // A value counts as unset when it is null or the literal text "null". At most one id is
        // sent, and shop id wins: e.g. shop "null" with seller "42" sends only sellerId=42.
        if (shopId != null && ! "null".equals(shopId))
            addDataParam("shopId", shopId);
            else if (sellerId != null && ! "null".equals(sellerId))
            addDataParam("sellerId", sellerId);
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new CatInfoResponse(data);
    }
    
    
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    
}
