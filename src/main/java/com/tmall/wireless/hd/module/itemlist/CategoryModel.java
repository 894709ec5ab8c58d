/*
 * Runs a search request off the UI thread and keeps two JSON lists from its response for later
 * reads. requestCategories queues job REQUEST_CATEGORY with one Parameter. runInBackground sends
 * the request and returns the response's item list as the job result. getCategories returns the
 * stored brand list and getSubCategories the category list; both are null until a job has
 * finished.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.taobao.util.Parameter;

import java.util.ArrayList;

import org.json.JSONArray;

import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.net.data.SearchItemsRequest;
import com.tmall.wireless.net.data.SearchItemsResponse;

public class CategoryModel extends BaseDataModel {

	private JSONArray categories = null;
	private JSONArray subCategories = null;

	public static final int REQUEST_CATEGORY = 2001;

	public CategoryModel(Context ctx, ResultListener l) {
		super(ctx, l);
	}


	/**
	 * Blocks on req.send() and fills both fields as a side effect before returning the items.
	 */
	private ArrayList<ProductItem> parseCategories(Parameter param) {
		SearchItemsRequest req = new SearchItemsRequest();
		req.setParameter(param);
		SearchItemsResponse response = (SearchItemsResponse) req.send();
		categories = response.getBrandList();
		subCategories = response.getCatList();
		return response.getItems();
	}
	
	@Override
	public Object runInBackground(int id, Object... params) {
		Object result = null;
		switch (id) {
		case REQUEST_CATEGORY:
			// params[0] must be a Parameter; any other id returns null without sending anything.
			Parameter param = (Parameter) params[0];
			result = this.parseCategories(param);
			break;
		default:
			break;
		}
		return result;
	}

	public JSONArray getCategories() {
		return categories;
	}

	public void requestCategories(int listeningId, Parameter param) {
		this.executeAsync(REQUEST_CATEGORY, listeningId, param);
	}

	public JSONArray getSubCategories() {
		return subCategories;
	}

}
