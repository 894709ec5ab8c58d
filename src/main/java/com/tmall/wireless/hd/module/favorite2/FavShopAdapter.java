/*
 * Feeds one grid page of favorite shops, each cell showing the shop picture through the shared
 * ImagePoolBinder and the shop title. FavShopPagerAdapter creates one instance per page and gives
 * it that page's slice through setShops. getView caches the cell's views in a FavShopHolder and
 * attaches the shop to the cell, so FavShopItemClickListener can recover it on a tap.
 */
package com.tmall.wireless.hd.module.favorite2;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.R;

import java.util.ArrayList;
import java.util.List;

public class FavShopAdapter extends BaseAdapter {
    List<TMShopInfo> shops = new ArrayList<TMShopInfo>();
    private ImagePoolBinder imageBinder;
    Context context;
    private final float density;
    private LayoutInflater inflater;

    public FavShopAdapter(Context context, ImagePoolBinder imageBinder) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.imageBinder = imageBinder;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TMShopInfo getShop(int position) {
        return shops.get(position);
    }

    /**
     * A null or empty list is ignored and the current shops stay; otherwise the contents are
     * replaced and the grid is told to redraw.
     */
    public void setShops(List<TMShopInfo> shopsList) {
        if (shopsList != null && !shopsList.isEmpty()) {
            shops.clear();
            shops.addAll(shopsList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavShopHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tm_fav_shop_griditem, null);
            holder = new FavShopHolder(this);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.ImageView_shop_fav_pic);
            holder.price = (TextView) convertView
                    .findViewById(R.id.TextView_shop_fav_price);
            // FIT_XY stretches the picture to fill the cell, ignoring its aspect ratio.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (FavShopHolder) convertView.getTag();
        }
        TMShopInfo shop = getShop(position);
        imageBinder.setImageDrawable(shop.getPicUrl(), holder.image);
        holder.price.setText(shop.getTitle());
        // Stored under its own key, apart from the holder kept in the plain tag, so both survive;
        // the click listener reads this key.
        convertView.setTag(R.id.shop_fav_relativeLayout, shop);

        return convertView;
    }
}
