/*
 * Shows FavoriteItem objects in a grid, each cell a square picture loaded through ImagePoolBinder
 * plus a price label. FavoritePagerAdapter creates one per page and fills it with setItems, and
 * getView recycles cells through a FavoriteViewHolder stored as the default tag.
 */
package com.tmall.wireless.hd.module.favorite;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGridAdapter extends BaseAdapter {

    private final float density;
    List<FavoriteItem> items = new ArrayList<FavoriteItem>();
    Context context;
    private LayoutInflater inflater;
    private ImagePoolBinder imageBinder;

    public FavoriteGridAdapter(final Context context, final ImagePoolBinder imageBinder) {
        this.context = context;
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        density = metrics.density;
        this.imageBinder = imageBinder;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FavoriteItem getFavorite(final int position) {
        return items.get(position);
    }

    public void setItems(final List<FavoriteItem> newItems) {
        // Null or empty input is ignored: the previous items stay and no change is notified.
        if (newItems != null && !newItems.isEmpty()) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getFavorite(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // View lookups happen only when a new cell is inflated; recycled cells reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tm_fav_item_griditem, null);

            FavoriteViewHolder holder = new FavoriteViewHolder(this);
            holder.picView = (ImageView) convertView.findViewById(R.id.ImageView_item_fav_pic);
            holder.priceView = (TextView) convertView.findViewById(R.id.TextView_item_fav_price);
            holder.picView.setScaleType(ScaleType.FIT_XY);

            convertView.setTag(holder);
        }

        final FavoriteViewHolder holder = (FavoriteViewHolder) convertView.getTag();

        // The picture is a square whose side is the parent's height minus a 30 px bottom margin,
        // so a 230 px tall grid gives a 200 x 200 picture; it is recomputed on every bind and
        // follows later height changes.
        int relativeLayoutHeightPx = parent.getHeight();
        int relativeLayoutMarginBottomPx = 30;
        int size = relativeLayoutHeightPx - relativeLayoutMarginBottomPx;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        holder.picView.setLayoutParams(layoutParams);

        FavoriteItem fav = getFavorite(position);
        imageBinder.setImageDrawable(fav.getPicUrl(), holder.picView);
        // The price is shown after a yuan sign, exactly as getPrice returns it.
        holder.priceView.setText("￥" + fav.getPrice());
        // The item is stored as a keyed tag, with the cell's own id as the key, next to the holder
        // tag.
        convertView.setTag(convertView.getId(), fav);

        return convertView;
    }
}
