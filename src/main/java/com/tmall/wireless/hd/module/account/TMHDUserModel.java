/*
 * Owns the loaders behind the user centre screen and routes all their results through one
 * ModelEventForwarder back to the screen under post ids 101 to 104. loadData must run first: it
 * creates the loaders and reads the user id. Until then, and also when the id is null or empty or
 * the user is not logged in, every load method does nothing. A UserDataObserver registered on the
 * user-info data repeats all four loads, and dispose unregisters it.
 */
package com.tmall.wireless.hd.module.account;

import android.content.Intent;

import com.tmall.wireless.common.core.AppEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.account.AccountManager;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.favorite.FavoriteDataLoader;
import com.tmall.wireless.hd.module.favorite2.FavShopLoader;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.shopcar.CartManager;

public class TMHDUserModel extends TMModel {
    ResultListener listener = new ModelEventForwarder(this);
    String userId;
    AccountManager accountManager;
    private UserDataModule userDataModule;
    private FavoriteDataLoader favItemModel;
    private FavShopLoader shopFavModel;
    private CartManager cartModel;
    private DataObserver observer = new UserDataObserver(this);
    private BaseActivity activity2;
    private AppEnvironment appEnvironment;
    public TMHDUserModel(BaseActivity baseActivity) {
		super(baseActivity);
		activity2 = baseActivity;
	}

	@Override
    public void dispose() {
        if (userDataModule != null) {
            userDataModule.unregisterObserver(observer);
            userDataModule = null;
        }
    }

    public void loadData() {
        appEnvironment = EnvironmentHolder.get();
        // The login service is cast to AccountManager, so any other implementation throws
        // ClassCastException here.
        accountManager = (AccountManager) appEnvironment.getLoginService();
        userDataModule = new UserDataModule(activity2, listener);
        cartModel = new CartManager(activity2, listener);
        favItemModel = new FavoriteDataLoader(activity2, listener);
        shopFavModel = new FavShopLoader(activity2, listener);
        UserSession session = accountManager.getSession();
        // With no session, userId stays null and all four loads are skipped until the observer
        // finds a session.
        if (session != null) {
            userId = session.getUserId();
        }

        loadUserInfo();
        // Registered only after accountManager is set, which the observer's onChange relies on.
        userDataModule.registerObserver(observer);
        loadCart();
        loadItemFav();
        loadShopFav();
    }

    /**
     * Only clears remember-me; the screen's layouts then follow what the login service reports.
     */
    public void setLoggedOut() {
        accountManager.setRememberMe(false);
    }

    public void openLogin() {
        Intent intent = new Intent();
        intent.setClass(activity2, TMLoginActivity.class);
        // Request code 1 is what TMHDUserActivity.onActivityResult checks before refreshing its
        // login layout.
        activity2.startActivityForResult(intent, 1);
    }

    public void loadUserInfo() {
        if (userDataModule != null && userId != null && !"".equals(userId)) {
            if (accountManager.isLoggedIn()) {
                userDataModule.requestUserInfo(101, userId);
            }
        }
    }

    public void loadCart() {
        if (cartModel != null && userId != null && !"".equals(userId)) {
            if (accountManager.isLoggedIn()) {
                cartModel.requestCount(102);
            }
        }
    }

    public void loadItemFav() {
        if (favItemModel != null && userId != null && !"".equals(userId)) {
            if (accountManager.isLoggedIn()) {
                favItemModel.requestLoad(103);
            }
        }
    }

    public void loadShopFav() {
        if (shopFavModel != null && userId != null && !"".equals(userId)) {
            if (accountManager.isLoggedIn()) {
                shopFavModel.requestShops(104);
            }
        }
    }
}
