/*
 * Opens the shop screen for a tapped favorite-shop cell. It reads the shop that FavShopAdapter
 * stored on the cell and passes its seller and shop ids as intent extras.
 */
package com.tmall.wireless.hd.module.favorite2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;

class FavShopItemClickListener implements AdapterView.OnItemClickListener {
	final FavShopPagerAdapter owner;

	FavShopItemClickListener(FavShopPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tagv = view.getTag(R.id.shop_fav_relativeLayout);
		// Cells without a TMShopInfo under that key are ignored, so a tap on them does nothing.
		if (tagv instanceof TMShopInfo) {
			String shopId = ((TMShopInfo) tagv).getShopId();
			String sellerId = ((TMShopInfo) tagv).getSellerId();
			Intent intent = new Intent();
			intent.setClass(owner.context, TMHDShopActivity.class);
			intent.putExtra("key_intent_seller_id", sellerId);
			intent.putExtra("key_intent_shop_id", shopId);
			owner.context.startActivity(intent);
		}
	}

}
