/*
 * Owns the shop screen's two data sources and one listener shared by both, so every result reaches
 * postMessage through ShopModelListener with the message id chosen here. Each load method only
 * tags its request with one of three ids that TMHDShopActivity switches on.
 */
package com.tmall.wireless.hd.module.shop;

import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.category.CategoryDataProvider;

public class TMHDShopModel extends TMModel {

    private ResultListener listener;

    ShopRequest    shopRequest;

    CategoryDataProvider itemRequest;

    public static final int QUERY_SHOP_INFO_ID     = 103;
    public static final int QUERY_SHOWCASE_CATEGORIES_ID     = 101;
    public static final int QUERY_SHOWCASE_ITEMS_ID = 102;

    public TMHDShopModel(BaseActivity activity) {
        super(activity);
        listener = new ShopModelListener(this);
        this.initRequests();
    }

    /**
     * Relies on listener already being set; the constructor assigns it before calling this.
     */
    private void initRequests() {
        shopRequest = new ShopRequest(this.activity, listener);
        itemRequest = new CategoryDataProvider(this.activity, listener);
    }

    public void loadCategories(String shopId, String sellerId) {
        shopRequest.requestCategories(QUERY_SHOWCASE_CATEGORIES_ID, shopId, sellerId);
    }

    public void loadShopInfo(String id, String sellerId, String userNick) {
        shopRequest.requestShopInfo(QUERY_SHOP_INFO_ID, id, sellerId, userNick);
    }

    /**
     * Its result comes back under QUERY_SHOWCASE_ITEMS_ID, which the activity treats as a
     * ShopCategory list for the category adapter. Here the message id is the last argument, unlike
     * the ShopRequest calls.
     */
    public void loadShowcase(String id, String sellerId) {

        itemRequest.loadCatInfo(id, sellerId, QUERY_SHOWCASE_ITEMS_ID);
    }

    @Override
    public void dispose() {
    }
}
