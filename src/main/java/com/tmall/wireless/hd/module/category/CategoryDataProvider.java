/*
 * Keeps two category lists, sample categories and international brands, as JSON rows in a
 * content-provider table and serves them through the base model's background tasks. refresh()
 * schedules a download for each type whose stored network copy is missing or more than a day old.
 * A download inserts or updates the type's "net" row and clears the in-memory cache. Loads read
 * rows newest first, prefer a "net" row, and cache its parsed list in shared values. Shop
 * categories are fetched from the network directly and are never stored.
 */
package com.tmall.wireless.hd.module.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.tmall.wireless.api.CatInfoApi;
import com.tmall.wireless.api.CatInfoResponse;
import com.tmall.wireless.common.datatype.shop.ShopCategory;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.datatype.InternationalBrand;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.CategoryUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.net.data.IntlBrandsRequest;
import com.tmall.wireless.net.data.IntlBrandsResponse;
import com.tmall.wireless.net.data.ItemCategoryRequest;
import com.tmall.wireless.net.data.ItemCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryDataProvider extends BaseDataModel {

    public CategoryDataProvider(Context context,ResultListener observer) {
        super(context,observer);
    }

    /**
     * Returns the _id of the first row matching both type and source, or -1 when none matches.
     * saveNetCategories uses -1 to choose insert over update.
     */
    private int queryCategoryId(Uri uri,String type,String from) {
        Cursor cursor = getResolver().query(uri, null, "category_type=? and category_from=?", new String[] {
                type,from }, null);
        int col = cursor.getColumnIndexOrThrow("_id");
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(col);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }
    
    /**
     * Runs the request synchronously, so it belongs in background task 1005. It returns null when
     * there is no response or the response is unsuccessful.
     */
    private ArrayList<ShopCategory> fetchCatInfo(String shopId,String sellerId){
      CatInfoApi api = new CatInfoApi();
      api.setShopId(shopId);
      api.setSellerId(sellerId);
      CatInfoResponse response = (CatInfoResponse) api.execute();
      if( response != null && response.isSuccess() ) {
        return response.getCats();
      }
      return null;
    }

    private List loadCategories(String type) {
        // The cache key is the class name plus "_" plus the type. saveNetCategories resets it to
        // null after a download so the next load rereads the table.
        List list = (List) getSharedValue(getClassName() + "_" + type);
        Uri uri = CategoryUris.getCategoryUri(true);
        if (list == null) {
            Cursor cursor = getResolver().query(uri, null,"category_type=?", new String[] {
                    type }, "_id DESC");
            int contentIdx = cursor.getColumnIndexOrThrow("category_content");
            int fromIdx = cursor.getColumnIndexOrThrow("category_from");
            try {
                String content = null;
                JSONArray jsonArray;
                // Rows arrive newest first. Each non-net row overwrites list, and the first net
                // row reached is cached and ends the loop. For example, ids 5 (local) and 4 (net)
                // return row 4's list cached. Ids 3 and 2, both local, return row 2's list
                // uncached.
                while (cursor.moveToNext()) {
                    try {
                        content = cursor.getString(contentIdx);
                        String from = cursor.getString(fromIdx);
                        jsonArray = null;
                        if (!"net".equals(from)) {
                            jsonArray = new JSONArray(content);
                            // Any type other than the sample-category string is parsed as
                            // international brands.
                            if ("smaple_category".equals(type)) {
                                list = CategoryItem.parseList(jsonArray);
                            } else {
                                list = InternationalBrand.parseList(jsonArray);
                            }
                        } else {
                            // the newest network copy wins and is cached
                            jsonArray = new JSONArray(content);
                            if ("smaple_category".equals(type)) {
                                list = CategoryItem.parseList(jsonArray);
                            } else {
                                list = InternationalBrand.parseList(jsonArray);
                            }
                            putSharedValue(getClassName() + "_" + type, list);
                            break;
                        }
                    } catch (JSONException e) {
                        // A row with invalid JSON is skipped and the loop goes on, keeping any
                        // list parsed from earlier rows.
                        e.printStackTrace();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    private void refreshIfExpired() {
        long curTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours. A net copy stored at time T triggers a new download once the
        // clock passes T + 86400000, and a missing copy (0) always does.
        long intNatTime = getUpdateTime("inter_brands_category");
        long intTime = getUpdateTime("smaple_category");
        // refresh when never loaded or older than one day
        if (intNatTime == 0 || (intNatTime + 86400000L) < curTime) {
            // Tasks 1001 and 1002 both take the same download path in runInBackground, with the
            // type as their only parameter.
            executeAsyncDiscard(1001, "inter_brands_category");
        }
        if (intTime == 0 || (intTime + 86400000L) < curTime) {
            executeAsyncDiscard(1002, "smaple_category");
        }
    }

    /**
     * Reads update_time from the newest net row of the type, and returns 0 when there is none,
     * which refreshIfExpired treats as never loaded.
     */
    private long getUpdateTime(String catType) {
        Uri uri = CategoryUris.getCategoryUri(false);
        Cursor cursor = getResolver().query(uri, new String[] {
                "update_time" }, "category_type=? and category_from=?", new String[] {
                catType, "net" }, "_id DESC");
        int timeIdx = cursor.getColumnIndexOrThrow("update_time");
        long updateTime;
        try {
            if (cursor.moveToNext()) {
                updateTime = cursor.getLong(timeIdx);
                return updateTime;
            }
        } finally {
            cursor.close();
        }
        return 0;
    }
    
    
    /**
     * Downloads the JSON for the given type synchronously. An unknown type, a failed request or
     * blank content leaves both the table and the cache untouched.
     */
    private void saveNetCategories(String type) {
        String catContent = "";
        if ("smaple_category".equals(type)) {
            ItemCategoryRequest request = new ItemCategoryRequest();
            ItemCategoryResponse response = (ItemCategoryResponse) request.send();
            if (response != null && response.isSuccess()) {
                catContent = response.getJson();
            }
        } else if ("inter_brands_category".equals(type)) {
            IntlBrandsRequest intRequest = new IntlBrandsRequest();
            IntlBrandsResponse intResponse = (IntlBrandsResponse) intRequest.send();
            if (intResponse != null && intResponse.isSuccess()) {
                catContent = intResponse.getJson();
            }
        }
        // Content counts as blank after trimming, so a body of only whitespace is not stored.
        if (catContent != null && !catContent.trim().equals("")) {
            Uri uri = CategoryUris.getCategoryUri(true);
            long curTime = System.currentTimeMillis();
            ContentValues content = new ContentValues();
            content.put("category_from", "net");
            content.put("category_type", type);
            content.put("update_time", curTime);
            content.put("category_content", catContent);
            // An existing net row for the type is updated in place and a new one is inserted only
            // when none exists. This method therefore never adds a second net row for a type.
            int id = queryCategoryId(uri, type, "net");
            if (id != -1) {
                uri = CategoryUris.getCategoryUri(id, true);
                getResolver().update(uri, content, null, null);
            } else {
                getResolver().insert(uri, content);
            }
            // Clearing the cached list makes the next loadCategories read the newly stored row.
            putSharedValue(getClassName() + "_" + type, null);
        }
    }
    

    @Override
    public Object runInBackground(int id, Object... params) {
        switch (id) {
            case 1001: // fetch international brands from network
            case 1002: // fetch sample categories from network
                if(params != null && params.length > 0){
                    // String.valueOf turns a null parameter into the text "null", which matches
                    // neither type, so nothing is downloaded.
                    String type = String.valueOf(params[0]);
                    saveNetCategories(type);
                }
                return null;
            case 1003: // load sample categories
            case 1004: // load international brands
                if(params != null && params.length > 0){
                    String type = String.valueOf(params[0]);
                    return loadCategories(type);
                }
                return null;
            case 1005: // fetch shop categories
                if(params != null && params.length > 0){
                    String shopId = String.valueOf(params[0]);
                    // Callers must pass both the shop id and the seller id, as loadCatInfo does.
                    String sellerId = String.valueOf(params[1]);
                    return fetchCatInfo(shopId, sellerId);
                }
                return null;
            default:
                return null;
        }
    }

    public void refresh(){
        refreshIfExpired();
    }
    
    public void loadInterBrands(int requestId){
        // Each public load passes the caller's requestId to executeAsync together with the task id
        // and its parameters.
        executeAsync(1004, requestId, "inter_brands_category");
    }
    
    public void registerObserver(DataObserver observer){
        // Registers on the same category table URI that loads query and new downloads insert into.
        registerObserver(CategoryUris.getCategoryUri(true), observer);
    }
    public void loadCatInfo(String shopId,String sellerId,int requestId){
        executeAsync(1005, requestId, shopId,sellerId);
    }  
    
    public void loadSampleCategories(int requestId){
        executeAsync(1003, requestId, "smaple_category");
    }
    public void unregisterObserver(DataObserver observer){
        // The observer must be a ContentObserver for this cast to succeed.
        unregisterObserver((ContentObserver) observer);
    }

}
