/*
 * Builds an InvalidOrderAdapter over the given map, using the image binder from its ImageConfig,
 * and sets it on the order_list view. dispose drops every reference it holds.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.widget.ListView;

import com.tmall.wireless.common.datatype.order2.ItemExtraMap;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ImageConfig;
import com.tmall.wireless.hd.framework.TMModel;

/**
 * 这是"失效商品"页面的Model,完成活动界面反传入的"失效商品列表"的显示工作.  
 */
public class TMOrderInvalidModel extends TMModel {

	private ItemExtraMap invalidOrders;
	private Context context;
	private ListView listView;
	private InvalidOrderAdapter adapter;

	public TMOrderInvalidModel(BaseActivity activity) {
		super(activity, new ImageConfig(2000,
				"TMOrderInvalidModel", 1, 0));
		// The application context outlives the activity, and it is what the adapter uses to
		// inflate rows and read strings.
		this.context = this.activity.getApplicationContext();
	}

	@Override
	public void dispose() {
		context = null;
		listView = null;
		invalidOrders = null;
		adapter = null;
	}
	
	/**
	 * 显示用户传入的"失效商品列表"信息
	 * 
	 * @param invalidOrders 代表用户传入的"失效商品列表"
	 */
	public void showOrders(ItemExtraMap invalidOrders) {
		this.invalidOrders = invalidOrders;
		adapter = new InvalidOrderAdapter(context, this.invalidOrders, getCurrentBinder());
		
		// Requires the activity's layout containing R.id.order_list to be set first.
		listView = (ListView) activity.findViewById(R.id.order_list);
		listView.setAdapter(adapter);
	}

}
