/*
 * Fetches one page of shop items off the UI thread. requestItems queues job REQUEST_PRODUCTITEMS
 * with a Parameter. runInBackground sends the list request and returns the response's items, or
 * null for any other job id.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.taobao.util.Parameter;

import java.util.ArrayList;

import com.tmall.wireless.api.ItemPageResponse;
import com.tmall.wireless.api.ShopItemListApi;
import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

public class ItemListModel extends BaseDataModel {

	public static final int REQUEST_PRODUCTITEMS = 2001;

	public ItemListModel(Context ctx, ResultListener l) {
		super(ctx, l);
	}

	private ArrayList<ProductItem> parseItems(Parameter param) {
		ShopItemListApi req = new ShopItemListApi();
		req.setParams(param);

		ItemPageResponse response = (ItemPageResponse) req.send();
		ArrayList<ProductItem> items = response.getItems();
		return items;
	}

	@Override
	public Object runInBackground(int id, Object... params) {
		Object result = null;
		// The cast comes before the switch, so every job needs a Parameter in params[0], even one
		// with an unknown id.
		Parameter param = (Parameter) params[0];
		switch (id) {
		case REQUEST_PRODUCTITEMS:
			result = this.parseItems(param);
			break;
		default:
			break;
		}
		return result;
	}

	public void requestItems(int listeningId, Parameter param) {
		this.executeAsync(REQUEST_PRODUCTITEMS, listeningId, param);
	}

}
