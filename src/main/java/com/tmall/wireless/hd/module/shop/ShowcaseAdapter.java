/*
 * Feeds a ListView with one row per ShowCase: a header with the showcase title, its item count, a
 * more link and a grid of up to eight product tiles. getView inflates a row only when no recycled
 * view is given, caches its views in a ShowcaseViewHolder stored as the row's tag, and on every
 * call rebinds the header and passes the showcase's item list to bindGridItems. The same
 * ImagePoolBinder that the activity uses loads the tile pictures. setShops swaps the backing list
 * and asks the list to redraw; a null list is treated as empty.
 */
package com.tmall.wireless.hd.module.shop;

import android.content.Context;
import android.graphics.Paint;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ShowCase;
import com.tmall.wireless.hd.datatype.ShowCaseItem;

import java.util.List;

public class ShowcaseAdapter extends BaseAdapter {

    private ImagePoolBinder imageBinder;

    /**
     * May be null; getCount then reports 0 and getShop returns null.
     */
    List<ShowCase>          shops;

    private Context         context;
    private LayoutInflater  inflater;

    public ShowcaseAdapter(ImagePoolBinder binder, List<ShowCase> list, Context ctx) {
        this.shops = list;
        this.context = ctx;
        this.imageBinder = binder;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The holder arrays have exactly eight slots, so the grid shows at most eight items whatever
     * the list size. All slots are first made visible because a recycled row may have had some
     * hidden by an earlier, shorter showcase.
     */
    private void bindGridItems(List<ShowCaseItem> list, ShowcaseViewHolder vh) {
        int sz = list.size();
        for (int i = 0; i <= 7; ++i) {
            vh.gridItems[i].setVisibility(View.VISIBLE);
        }
        // Hides every slot from index sz up to 7. For 3 items, slots 3 to 7 become invisible and 0
        // to 2 stay visible; for an empty list all eight are hidden; for 10 items this loop does
        // not run. INVISIBLE rather than GONE keeps each hidden tile's space, so the remaining
        // tiles do not shift.
        for (int i = 7; i >= sz; --i) {
            vh.gridItems[i].setVisibility(View.INVISIBLE);
        }

        // Items from index 8 on are skipped. Sale price goes to the promPrices view and reserve
        // price to the struck-through prices view. The item is stored as a keyed tag under the
        // tile's own id, which TMHDShopActivity.itemClick reads back with the same key.
        for (int i = 0; i < list.size(); ++i) {
            if (i > 7) {
                break;
            } else {
                ShowCaseItem gi = list.get(i);
                vh.titles[i].setText(gi.getTitle());
                vh.promPrices[i].setText(gi.getSalePrice());
                vh.prices[i].setText(gi.getReservePrice());
                imageBinder.setImageDrawable(gi.getPicUrl(), vh.pictures[i]);
                vh.gridItems[i].setTag(vh.gridItems[i].getId(), gi);
            }
        }
    }

    /**
     * Returns null only when no list is set; a position outside the list makes List.get throw.
     */
    public ShowCase getShop(int position) {
        return this.shops == null ? null : this.shops.get(position);
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, so later changes to that list
     * show up on the next redraw.
     */
    public void setShops(List<ShowCase> list) {
        this.shops = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.shops != null ? this.shops.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return this.getShop(index);
    }

    /**
     * The row position doubles as its id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Rows are looked up by position through getShop, so position must lie within the current
     * list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShowCase shop = this.getShop(position);
        ShowcaseViewHolder vh;
        if (convertView == null) {
            // Inflated without a parent; the list view attaches it.
            convertView = inflater.inflate(R.layout.tm_shop_showcase_pager_view, null);

            // The holder's arrays are filled below in the same index order bindGridItems uses:
            // slots 0 to 3 come from the 0x resources and 4 to 7 from the 1x resources.
            vh = new ShowcaseViewHolder(this);
            vh.headerView = (TextView) convertView.findViewById(R.id.textView_header);
            vh.totalView = (TextView) convertView.findViewById(R.id.textView_total);

            vh.moreView = (TextView) convertView.findViewById(R.id.textView_more);

            vh.gridItems[0] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_0x0);
            vh.gridItems[1] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_0x1);
            vh.gridItems[2] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_0x2);
            vh.gridItems[3] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_0x3);
            vh.gridItems[4] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_1x0);
            vh.gridItems[5] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_1x1);
            vh.gridItems[6] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_1x2);
            vh.gridItems[7] = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_shopshowcase_gridItem_1x3);

            vh.pictures[0] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_0x0);
            vh.pictures[1] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_0x1);
            vh.pictures[2] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_0x2);
            vh.pictures[3] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_0x3);
            vh.pictures[4] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_1x0);
            vh.pictures[5] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_1x1);
            vh.pictures[6] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_1x2);
            vh.pictures[7] = (ImageView) convertView
                    .findViewById(R.id.ImageView_shopshowcase_gridItem_pic_1x3);

            vh.titles[0] = (TextView) convertView.findViewById(R.id.textView_title_0x0);
            vh.titles[1] = (TextView) convertView.findViewById(R.id.textView_title_0x1);
            vh.titles[2] = (TextView) convertView.findViewById(R.id.textView_title_0x2);
            vh.titles[3] = (TextView) convertView.findViewById(R.id.textView_title_0x3);
            vh.titles[4] = (TextView) convertView.findViewById(R.id.textView_title_1x0);
            vh.titles[5] = (TextView) convertView.findViewById(R.id.textView_title_1x1);
            vh.titles[6] = (TextView) convertView.findViewById(R.id.textView_title_1x2);
            vh.titles[7] = (TextView) convertView.findViewById(R.id.textView_title_1x3);

            vh.promPrices[0] = (TextView) convertView.findViewById(R.id.textView_promprice_0x0);
            vh.promPrices[1] = (TextView) convertView.findViewById(R.id.textView_promprice_0x1);
            vh.promPrices[2] = (TextView) convertView.findViewById(R.id.textView_promprice_0x2);
            vh.promPrices[3] = (TextView) convertView.findViewById(R.id.textView_promprice_0x3);
            vh.promPrices[4] = (TextView) convertView.findViewById(R.id.textView_promprice_1x0);
            vh.promPrices[5] = (TextView) convertView.findViewById(R.id.textView_promprice_1x1);
            vh.promPrices[6] = (TextView) convertView.findViewById(R.id.textView_promprice_1x2);
            vh.promPrices[7] = (TextView) convertView.findViewById(R.id.textView_promprice_1x3);

            vh.prices[0] = (TextView) convertView.findViewById(R.id.textView_price_0x0);
            // setFlags replaces all paint flags with strike-through alone, which would drop
            // anti-aliasing, so it is switched back on right after. Each of the eight price views
            // gets the same pair of calls.
            vh.prices[0].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[0].getPaint().setAntiAlias(true);
            vh.prices[1] = (TextView) convertView.findViewById(R.id.textView_price_0x1);
            vh.prices[1].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[1].getPaint().setAntiAlias(true);
            vh.prices[2] = (TextView) convertView.findViewById(R.id.textView_price_0x2);
            vh.prices[2].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[2].getPaint().setAntiAlias(true);
            vh.prices[3] = (TextView) convertView.findViewById(R.id.textView_price_0x3);
            vh.prices[3].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[3].getPaint().setAntiAlias(true);
            vh.prices[4] = (TextView) convertView.findViewById(R.id.textView_price_1x0);
            vh.prices[4].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[4].getPaint().setAntiAlias(true);
            vh.prices[5] = (TextView) convertView.findViewById(R.id.textView_price_1x1);
            vh.prices[5].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[5].getPaint().setAntiAlias(true);
            vh.prices[6] = (TextView) convertView.findViewById(R.id.textView_price_1x2);
            vh.prices[6].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[6].getPaint().setAntiAlias(true);
            vh.prices[7] = (TextView) convertView.findViewById(R.id.textView_price_1x3);
            vh.prices[7].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.prices[7].getPaint().setAntiAlias(true);

            // Storing the holder as the plain tag is what lets the else branch below skip every
            // findViewById on a recycled row.
            convertView.setTag(vh);
        } else {
            vh = (ShowcaseViewHolder) convertView.getTag();
        }

        if (null != shop) {
            // The count is the full item list size, so a showcase with 12 items shows 12 here
            // while only eight tiles are filled.
            int total = shop.getItemList().size();
            vh.headerView.setText(shop.getTitle());
            vh.totalView.setText(String.valueOf(total));

            // The showcase is stored under the more view's own id; TMHDShopActivity.onClickMore
            // reads it back with that key.
            vh.moreView.setTag(vh.moreView.getId(), shop);
            bindGridItems(shop.getItemList(), vh);
        }
        return convertView;
    }

}
