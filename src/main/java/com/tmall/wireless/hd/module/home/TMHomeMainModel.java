/*
 * Loads the home screen's data through four providers, each given one shared ModelEventListener
 * that forwards results to postMessage. Each content provider gets a DataObserver that re-requests
 * its data on change, using the fixed result codes 101 to 104 that TMHomeMainActivity switches on.
 * startLoading must run before the refresh methods do anything, since each one does nothing while
 * its provider is null.
 */
package com.tmall.wireless.hd.module.home;

import android.database.ContentObserver;

import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.module.activity.ActivityDataLoader;
import com.tmall.wireless.hd.module.banner.BannerModule;
import com.tmall.wireless.hd.module.category.CategoryDataProvider;
import com.tmall.wireless.hd.module.time.ServerTimeSync;

public class TMHomeMainModel extends TMModel
{
    private CategoryDataProvider categoryProvider;

    private BannerModule bannerProvider;

    private ActivityDataLoader galleryProvider;

    private ServerTimeSync trackingProvider;

    private ResultListener modelListener = new ModelEventListener(this);

    private DataObserver categoryObserver = new CategoryDataObserver(this);

    private DataObserver bannerObserver = new BannerDataObserver(this);

    private DataObserver galleryObserver = new GalleryDataObserver(this);

    public TMHomeMainModel(BaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Requests international brands with code 102 and sample categories with code 101.
     */
    final void refreshCategories()
    {
        if (categoryProvider != null)
        {
            categoryProvider.loadInterBrands(102);
            categoryProvider.loadSampleCategories(101);
        }
    }

    final void refreshBanners()
    {
        if (bannerProvider != null)
        {
            bannerProvider.requestBanners(103);
        }
    }

    final void refreshGallery()
    {
        if (galleryProvider != null)
        {
            galleryProvider.requestLoad(104);
        }
    }

    @Override
    public void clear()
    {
        categoryProvider = null;
        bannerProvider = null;
        galleryProvider = null;
    }

    /**
     * Each unregister is skipped when its provider is null, for example before startLoading or
     * after clear.
     */
    @Override
    protected void release()
    {
        if (categoryProvider != null)
        {
            categoryProvider.unregisterObserver(categoryObserver);
        }

        if (bannerProvider != null)
        {
            bannerProvider.unregisterObserver(bannerObserver);
        }

        if (galleryProvider != null)
        {
            galleryProvider.unregisterObserver((ContentObserver) galleryObserver);
        }
    }

    /**
     * The providers are created first so that the three refresh calls can issue the initial
     * requests. The observers are registered next, so later data changes trigger those refreshes
     * again. Then the refresh, save and time sync requests go out.
     */
    public void startLoading()
    {
        categoryProvider = new CategoryDataProvider(activity, modelListener);
        bannerProvider = new BannerModule(activity, modelListener);
        galleryProvider = new ActivityDataLoader(activity, modelListener);
        trackingProvider = new ServerTimeSync(activity, modelListener);
        refreshCategories();
        refreshBanners();
        refreshGallery();
        categoryProvider.registerObserver(categoryObserver);
        categoryProvider.refresh();
        bannerProvider.registerObserver(bannerObserver);
        bannerProvider.requestSaveBanner();
        galleryProvider.registerListener(galleryObserver);
        galleryProvider.requestSave();
        trackingProvider.requestSync();
    }
}
