/*
 * Runs a shop search off the UI thread. requestItemPage queues job REQUEST_ITEM_PAGE with a
 * Parameter. runInBackground sends the search and returns the response's shop list as
 * ProductItems, or null for any other id.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.taobao.util.Parameter;

import java.util.ArrayList;

import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.shop.ShopSearchRequest;
import com.tmall.wireless.shop.ShopSearchResponse;

public class ItemPageModel extends BaseDataModel {
	
	/**
	 * Private, so requestItemPage is the only way callers start this job.
	 */
	private static final int REQUEST_ITEM_PAGE = 2001;

	public ItemPageModel(Context ctx, ResultListener l) {
		super(ctx, l);
	}

	private ArrayList<ProductItem> parseItemPage(Parameter param) {

		ShopSearchRequest req = new ShopSearchRequest(); 
		req.setParameter(param);

		ShopSearchResponse response = (ShopSearchResponse) req.send();
		ArrayList<ProductItem> items = response.getShops();
		return items;
	}
	
	@Override
	public Object runInBackground(int id, Object... params) {
		Object result = null;
		// The cast runs before the id check, so even an unknown id needs a Parameter first.
		Parameter param = (Parameter)params[0];
		switch (id) {
		case REQUEST_ITEM_PAGE:
			result = this.parseItemPage(param);
			break;
		default:
			break;
		}
		return result;
	}

	public void requestItemPage(int listeningId, Parameter param) {
		this.executeAsync(REQUEST_ITEM_PAGE, listeningId, param);
	}

}
