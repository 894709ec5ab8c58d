/*
 * Reacts to category data changes by asking the home model to reload the international brands and
 * the sample categories.
 */
package com.tmall.wireless.hd.module.home;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class CategoryDataObserver extends DataObserver
{
    final TMHomeMainModel model;

    CategoryDataObserver(TMHomeMainModel model)
    {
        this.model = model;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        model.refreshCategories();
    }
}
