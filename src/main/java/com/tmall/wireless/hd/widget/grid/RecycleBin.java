/*
 * Holds detached views grouped by the viewType in their GridLayoutParams for reuse. addScrapView
 * drops views it cannot classify, files the rest in a single list or in a growing per-type array,
 * then notifies the optional listener.
 */
package com.tmall.wireless.hd.widget.grid;

import android.view.View;

import java.util.ArrayList;

/**
 * 回收器
 */
class RecycleBin {

    /**
     * 按类型存放的回收View
     */
    private ArrayList<View>[] typedViews;

    /**
     * ViewType的个数
     */
    private int viewTypeCount;

    /**
     * 只有一种类型时使用的回收View
     */
    private ArrayList<View> unsortedViews;
    ScrapViewListener listener;

    void addScrapView(View scrap) {
        // A scrap view must carry GridLayoutParams or none; null params skip it.
        GridLayoutParams lp = (GridLayoutParams) scrap.getLayoutParams();
        if (lp == null) {
            // Can't recycle, but we don't know anything about the view.
            // Ignore it completely.
            return;
        }

        final int viewType = lp.viewType;
        if (!isValidViewType(viewType)) {
            // Can't recycle, but we don't know anything about the view.
            // Ignore it completely.
            return;
        }

        // With exactly one view type, the type index is ignored.
        if (viewTypeCount == 1) {
            unsortedViews.add(scrap);
        } else {
            ensureTypedViews(viewType);
            typedViews[viewType].add(scrap);
        }

        if (listener != null) {
            listener.onScrapViewAdded(scrap);
        }
    }

    @SuppressWarnings("unchecked")
    private void ensureTypedViews(int viewType) {
        if (typedViews == null || typedViews.length <= viewType) {
            // Grows to viewType + 1 slots, keeping old lists: length 2 and type 4 give length 5,
            // with slots 2 to 4 new and empty.
            ArrayList<View>[] grown = new ArrayList[viewType + 1];
            if (typedViews != null) {
                System.arraycopy(typedViews, 0, grown, 0, typedViews.length);
            }
            for (int i = 0; i < grown.length; i++) {
                if (grown[i] == null) {
                    grown[i] = new ArrayList<View>();
                }
            }
            typedViews = grown;
        }
    }

    public boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

}
