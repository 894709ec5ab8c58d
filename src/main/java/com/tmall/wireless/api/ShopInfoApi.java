/*
 * Requests a shop's info using any combination of seller id, user nick and shop id, at version
 * 1.0, and parses the reply as ShopInfoResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class ShopInfoApi extends MtopRequest2 {
    private String sellerId;
    private String userNick;
    private String shopId;

    public ShopInfoApi() {
        super("mtop.shop.getWapShopInfo", false);
    }
    
    @Override
    public ApiResponse2 execute() {
        // Each identifier is sent only when it is non-null and non-empty, so all three or none may
        // be sent. For example, seller "" with nick "abc" sends only userNick.
        if (sellerId != null && sellerId.length() > 0) {
            addDataParam("sellerId", sellerId);
        }

        if (userNick != null && userNick.length() > 0) {
            addDataParam("userNick", userNick);
        }

        if (shopId != null && shopId.length() > 0) {
            addDataParam("shopId", shopId);
        }
        
        addSystemParam("v", "1.0");

        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new ShopInfoResponse(data);
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    
    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
