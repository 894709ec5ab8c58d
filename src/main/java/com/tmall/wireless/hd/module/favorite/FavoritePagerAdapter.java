/*
 * Splits a list of favorites into pages of pageSize items and shows each page as a GridView inside
 * a ViewPager. Every page view is built once in the constructor, each with its own
 * FavoriteGridAdapter and click listener, and kept in pageViews; instantiateItem and destroyItem
 * only attach and detach those prebuilt views.
 */
package com.tmall.wireless.hd.module.favorite;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritePagerAdapter extends PagerAdapter {

    List<View> pageViews = new ArrayList<View>();
    List items = new ArrayList<FavoriteItem>();
    Context context;
    private LayoutInflater inflater;
    private int pageCount = 0;
    private int columns = 5;
    private int rows = 1;
    /**
     * Computed from columns and rows at construction, so those fields must stay declared above it;
     * with 5 x 1 a page holds 5 items.
     */
    private int pageSize = columns * rows;
    private ImagePoolBinder imageBinder;

    public FavoritePagerAdapter(final ImagePoolBinder imageBinder, Context context, List items) {
        if (items != null) {
            // The items are copied, so later changes to the caller's list never reach the pages,
            // which are not rebuilt.
            this.items.addAll(items);
        }

        this.imageBinder = imageBinder;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buildPages(inflater);
    }

    private void buildPages(final LayoutInflater inflater) {
        if (items != null) {
            int count = items.size();
            // Rounds up so a partial last page still gets a view: 12 items give ceil(12 / 5) = 3
            // pages holding 5, 5 and 2, and an empty list gives no pages.
            pageCount = (int) Math.ceil((double) count / pageSize);

            for (int i = 0; i < pageCount; i++) {
                List pageItem = new ArrayList<FavoriteItem>();
                View pageView = inflater.inflate(R.layout.tm_fav_item_grid, null);
                GridView gridView = (GridView) pageView.findViewById(R.id.fav_item_grid);
                int b;

                for (b = 0; b < pageSize; b++) {
                    int pos = i * pageSize + b;

                    if (pos >= count) {
                        break;
                    }

                    pageItem.add(items.get(pos));
                }

                FavoriteGridAdapter adpater = new FavoriteGridAdapter(context, imageBinder);
                pageViews.add(pageView);
                adpater.setItems(pageItem);
                gridView.setAdapter(adpater);
                gridView.setOnItemClickListener(new FavoriteItemClickListener(this));
            }
        }
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * Adds the prebuilt page view at index 0 and returns it as the page key, which
     * isViewFromObject matches by identity.
     */
    @Override
    public Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
