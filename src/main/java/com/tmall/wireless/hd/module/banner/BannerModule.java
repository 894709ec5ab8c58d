/*
 * Keeps the banner list as one JSON string in a content provider, fetched with the banner list
 * request, and turns brand ids into brand items. The request methods queue three background tasks,
 * which runInBackground dispatches: 2001 fetches and stores, 2002 reads back and parses the stored
 * banners, and 2003 looks up brands for a JSON array of ids. Unknown ids return null. Observers
 * can be registered on the banner URI to react when the stored string changes.
 */
package com.tmall.wireless.hd.module.banner;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.common.network.request.BannerListRequest;
import com.tmall.wireless.common.network.request.BannerListResponse;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.BannerUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.net.data.BrandItem;
import com.tmall.wireless.net.data.BrandsRequest;
import com.tmall.wireless.net.data.BrandsResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BannerModule extends BaseDataModel {

    public BannerModule(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    public Object runInBackground(int msgId, Object... args) {
        Object obj = null;
        switch (msgId) {
            case 2001:
                // saving has no result to hand back
                saveBanner();
                break;
            case 2002:
                obj = loadBanners();
                break;
            case 2003:
                obj = parseBanners((JSONArray)args[0]);
                break;
        }
        return obj;
    }

    /**
     * A failed response or a blank string leaves the stored banners as they were.
     */
    private void saveBanner() {
        BannerListRequest request = new BannerListRequest();
        BannerListResponse response = (BannerListResponse)request.send();
        String jsonStr = null;
        if (response != null && response.isSuccess()) {
            jsonStr = response.getRowsJson();
        }
        if (jsonStr != null && !jsonStr.trim().equals("")) {
            int bannerId = queryId(BannerUris.getBannerUri(false));
            ContentValues values = new ContentValues();
            values.put("banner_str", jsonStr);
            // A queryId result of -1 is taken as no stored row, so the first save inserts and
            // later saves overwrite that row in place.
            if (bannerId != -1) {
                Uri uri = BannerUris.getBannerUri(bannerId, true);
                getResolver().update(uri, values, null, null);
            } else {
                getResolver().insert(BannerUris.getBannerUri(true), values);
            }
        }
    }

    private ArrayList<Banner> loadBanners() {
        ArrayList<Banner> banners = null;
        Uri bannerUri = BannerUris.getBannerUri(false);
        Cursor c = getResolver().query(bannerUri, null, null, null, "_id DESC");
        // Rows are read newest _id first; with no rows the method returns null.
        int columnIndex = c.getColumnIndexOrThrow("banner_str");
        try {
            while (c.moveToNext()) {
                String jsonStr = c.getString(columnIndex);
                JSONArray array = new JSONArray(jsonStr);
                // Each row's array replaces the list from the row before. A JSONException stops
                // the loop and returns whatever was parsed so far, which is null if it fails on
                // the first row.
                banners = Banner.parseList(array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return banners;
    }

    /**
     * The array is sent as brand ids in a BrandsRequest; the result is null when no response comes
     * back.
     */
    public ArrayList<BrandItem> parseBanners(JSONArray array) {
        ArrayList<BrandItem> items = null;
        BrandsRequest request = new BrandsRequest();
        request.setBrandIds(array);
        BrandsResponse response = (BrandsResponse)request.send();
        if (response != null) {
            items = response.getBrands();
        }
        return items;
    }
   
    public void requestSaveBanner() {
        // Unlike the other two request methods, this one passes no post id.
        executeAsyncDiscard(2001, new Object[0]);
    }

    public void requestBanners(int postId) {
        executeAsync(2002, postId, new Object[0]);
    }
    
    public void requestParseBanners(int postId, JSONArray array) {
        executeAsync(2003, postId, new Object[]{array});
    }

    public void registerObserver(DataObserver observer) {
        registerObserver(BannerUris.getBannerUri(true), observer);
    }

    public void unregisterObserver(DataObserver observer) {
        unregisterObserver((ContentObserver)observer);
    }

}
