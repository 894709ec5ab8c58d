/*
 * Loads shop information for the first shop id on a background thread. On the UI thread it then
 * binds the resized shop picture into the seller image view, and it skips that step if parsing
 * returned null.
 */
package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;

import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.utils.ImageUrlResizer;

class ShopInfoLoadTask extends AsyncTask<String, Integer, TMShopInfo> {
	final TMHDDetialRightView rightView;

	ShopInfoLoadTask(TMHDDetialRightView rightView) {
		this.rightView = rightView;
	}

	protected TMShopInfo loadShopInfo(String... shopIds) {
		// At least one argument is required, or indexing the first one fails.
		String shopId = String.valueOf(shopIds[0]);
		return rightView.parseShopInfo(shopId);
	}

	@Override
	protected TMShopInfo doInBackground(String... params) {
		return loadShopInfo(params);
	}

	protected void showShopInfo(TMShopInfo info) {
		if (info != null) {
			System.out.println(info.getPicUrl());
			String imgUrl = ImageUrlResizer.resizeImageUrl(15, info.getPicUrl());
			rightView.imageBinder.setImageDrawable(imgUrl, rightView.sellerPicView);
		}
	}

	@Override
	protected void onPostExecute(TMShopInfo result) {
		showShopInfo(result);
	}

}
