/*
 * Loads favorite items on a background thread through the base class's executeAsync: api type 1000
 * runs the "getAuctions" favorites query for page "1" and returns its items, and any other type is
 * handed to the base class.
 */
package com.tmall.wireless.hd.module.favorite;

import android.content.Context;

import com.tmall.wireless.api.FavoriteQueryApi;
import com.tmall.wireless.api.ItemSearchResponse;
import com.tmall.wireless.hd.datatype.FavoriteItem;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;

public class FavoriteDataLoader extends BaseDataModel {

    public FavoriteDataLoader(final Context context, final ResultListener listener) {
        super(context, listener);
    }

    private ArrayList<FavoriteItem> queryAuctions(String page) {
        FavoriteQueryApi favApi = new FavoriteQueryApi();
        favApi.setFunc("getAuctions");
        favApi.setPage(page);
        final ItemSearchResponse resp = (ItemSearchResponse) favApi.execute();

        return resp.getItems();
    }

    @Override
    public Object runInBackground(final int apiType, final Object... params) {
        Object ret = null;

        switch (apiType) {

        case 1000:
            // Only the first page is requested; requestLoad offers no way to ask for later pages.
            ret = queryAuctions("1");
            break;

        default:
            ret = super.runInBackground(apiType, params);
            break;
        }

        return ret;
    }

    public void requestLoad(final int requestId) {
        executeAsync(1000, requestId);
    }
}
