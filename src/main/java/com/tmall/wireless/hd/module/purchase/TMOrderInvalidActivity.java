/*
 * Shows the invalid items passed in the launching intent by handing them to
 * TMOrderInvalidModel.showOrders after the list layout is set.
 */
package com.tmall.wireless.hd.module.purchase;

import android.os.Bundle;

import com.tmall.wireless.common.datatype.order2.ItemExtraMap;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;

/**
 * 这是从订单确认页面发现的失效商品活动,主要就是由它承载界面内容.
 */
public class TMOrderInvalidActivity extends BaseActivity {

	@Override
	public void refresh() {
		model = new TMOrderInvalidModel(this);
	}

	@Override
	protected boolean handleMessageData(int what, Object obj) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_order_list);
        ItemExtraMap invalidItems = (ItemExtraMap) IntentDataHelper.getIntentData(getIntent());
        // finish does not return from onCreate, so showOrders still runs with null, and the
        // adapter then shows an empty list.
        if (invalidItems == null) {
        	this.finish();
        }
        ((TMOrderInvalidModel) model).showOrders(invalidItems);
	}
}
