/*
 * Reacts to banner data changes by asking the home model to request banners again, with result
 * code 103.
 */
package com.tmall.wireless.hd.module.home;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class BannerDataObserver extends DataObserver
{
    final TMHomeMainModel model;

    BannerDataObserver(TMHomeMainModel model)
    {
        this.model = model;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        model.refreshBanners();
    }
}
