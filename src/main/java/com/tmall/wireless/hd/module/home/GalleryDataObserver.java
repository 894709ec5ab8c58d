/*
 * Reacts to gallery data changes by asking the home model to request gallery items again, with
 * result code 104.
 */
package com.tmall.wireless.hd.module.home;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class GalleryDataObserver extends DataObserver
{
    final TMHomeMainModel model;

    GalleryDataObserver(TMHomeMainModel model)
    {
        this.model = model;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        model.refreshGallery();
    }
}
