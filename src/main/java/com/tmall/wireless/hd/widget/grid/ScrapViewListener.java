/*
 * Callback told of each view that RecycleBin accepts as scrap.
 */
package com.tmall.wireless.hd.widget.grid;

import android.view.View;

public interface ScrapViewListener {

    // View被加入回收器时回调
    public void onScrapViewAdded(View scrapView);
}
