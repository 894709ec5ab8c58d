/*
 * Builds the shop screen's two network queries, the showcase list and the shop profile. The public
 * request methods pack their arguments into an Object array and hand it, with an action code and
 * the caller's message id, to the inherited executeAsync. runInBackground, overridden here,
 * switches on that action code, unpacks the array by position and calls queryCategories or
 * queryShopInfo. Each query returns the parsed payload, or null when the response is missing or
 * not successful, and the listener given to the constructor is what the base class is built with.
 */
package com.tmall.wireless.hd.module.shop;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.api.ShopInfoApi;
import com.tmall.wireless.api.ShopInfoResponse;
import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.datatype.ShowCase;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.net.data.ShowcaseListRequest;
import com.tmall.wireless.net.data.ShowcaseListResponse;

import java.util.List;

public class ShopRequest extends BaseDataModel {

    public static final int QUERY_SHOWCASE_CATEGORIES_ACTION = 1001;
    public static final int QUERY_SHOP_INFO_ACTION            = 1002;

    public ShopRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only one identifier is sent, picked in the order shop id, seller id, user nick: the first
     * one TextUtils.isEmpty rejects wins. With id null, sellerId "s1" and a nick, only the seller
     * id is set. If all three are null or empty, none is set.
     */
    private TMShopInfo queryShopInfo(String id, final String sellerId, String userNick) {
        ShopInfoApi request = new ShopInfoApi();
        if (!TextUtils.isEmpty(id)) {
            request.setShopId(id);
        } else if (!TextUtils.isEmpty(sellerId)) {
            request.setSellerId(sellerId);
        } else if (!TextUtils.isEmpty(userNick)) {
            request.setUserNick(userNick);
        }
        // A null or unsuccessful response collapses to null, so callers cannot tell a failure from
        // a missing shop.
        ShopInfoResponse response = (ShopInfoResponse) request.execute();
        if (response != null && response.isSuccess()) {
            return response.getShopInfo();
        }
        return null;
    }

    /**
     * Unlike queryShopInfo, both ids are set without checks, so a null id is passed to the request
     * as-is.
     */
    private List<ShowCase> queryCategories(String id, final String sellerId) {
        ShowcaseListRequest request = new ShowcaseListRequest();
        request.setShopId(id);
        request.setSellerId(sellerId);
        ShowcaseListResponse response = (ShowcaseListResponse) request.execute();
        if (response != null && response.isSuccess()) {
            return response.getShowcases();
        }
        return null;
    }

    /**
     * Arguments are read by position: index 0 shop id, 1 seller id, 2 user nick. A null params
     * array, a shorter array or a null entry leaves that local null. Non-null entries go through
     * String.valueOf, so an Integer 42 becomes "42".
     */
    @Override
    public Object runInBackground(int actionId, Object... params) {
        String id = null;
        String sellerId = null;
        String userNick = null;
        switch (actionId) {
            case QUERY_SHOWCASE_CATEGORIES_ACTION: {
                if (params != null) {
                    if (params.length >= 1 && params[0] != null) {
                        id = String.valueOf(params[0]);
                    }
                    if (params.length >= 2 && params[1] != null) {
                        sellerId = String.valueOf(params[1]);
                    }
                }
                return queryCategories(id, sellerId);
            }
            case QUERY_SHOP_INFO_ACTION: {
                if (params != null) {
                    if (params.length >= 1 && params[0] != null) {
                        id = String.valueOf(params[0]);
                    }
                    if (params.length >= 2 && params[1] != null) {
                        sellerId = String.valueOf(params[1]);
                    }
                    if (params.length >= 3 && params[2] != null) {
                        userNick = String.valueOf(params[2]);
                    }
                }
                return queryShopInfo(id, sellerId, userNick);
            }
            // Action codes other than the two above are left to the base class.
            default: {
                return super.runInBackground(actionId, params);
            }
        }
    }

    /**
     * The array order here must match the positions runInBackground reads; swapping id and
     * sellerId would query the wrong field.
     */
    public void requestCategories(int msgId, String id, String sellerId) {
        this.executeAsync(QUERY_SHOWCASE_CATEGORIES_ACTION, msgId, new Object[] {
                id, sellerId
        });
    }

    public void requestShopInfo(int msgId, String id, String sellerId, String userNick) {
        this.executeAsync(QUERY_SHOP_INFO_ACTION, msgId, new Object[] {
                id, sellerId, userNick
        });
    }
}
