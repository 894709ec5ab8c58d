/*
 * Loads the user's favorite shops as an asynchronous task. requestShops queues token 1000 with the
 * caller's callback id, and runInBackground maps that token to loadShops, which returns the shop
 * list as the result. Every other token falls through to the base class.
 */
package com.tmall.wireless.hd.module.favorite2;

import android.content.Context;

import com.tmall.wireless.api.FavoriteManageApi;
import com.tmall.wireless.api.ShopSearchResponse;
import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;

public class FavShopLoader extends BaseDataModel {
    public FavShopLoader(Context context, ResultListener listener) {
        super(context, listener);
    }


    private ArrayList<TMShopInfo> loadShops(String page) {
        FavoriteManageApi api = new FavoriteManageApi();
        api.setFunc("getShops");
        api.setPage(page);
        ShopSearchResponse rs = (ShopSearchResponse) api.execute();
        return rs.getShops();
    }

    @Override
    public Object runInBackground(int token, Object... params) {
        Object result = null;
        switch (token) {
            case 1000: {
                // Only the first page is ever requested; nothing from params is used.
                result = loadShops("1");
                break;
            }
            default:
                result = super.runInBackground(token, params);
        }
        return result;
    }

    public void requestShops(int callbackId) {
        executeAsync(1000, callbackId, new Object[0]);
    }
}
