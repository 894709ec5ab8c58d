/*
 * Opens the item details screen for a tapped favorite cell, using the context of the pager adapter
 * that created this listener.
 */
package com.tmall.wireless.hd.module.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.FavoriteItem;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoritePagerAdapter pager;

    FavoriteItemClickListener(FavoritePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Object item = view.getTag(R.id.item_fav_relativeLayout_id);

        // Cells whose tag under this key is missing or not a FavoriteItem are ignored; otherwise
        // its getInfoId value becomes the item id extra.
        if (item instanceof FavoriteItem) {
            String shopId = ((FavoriteItem) item).getInfoId();
            final Intent intent = new Intent();
            intent.setClass(pager.context, TMHDItemDetialsActivity.class);
            intent.putExtra("key_intent_item_id", shopId);
            pager.context.startActivity(intent);
        }
    }
}
