/*
 * Hosts the two-page recipient form. TMOrderDianziModel builds the pages and sets the result, and
 * this activity only wires the cancel button to finish.
 */
package com.tmall.wireless.hd.module.purchase;

import android.os.Bundle;
import android.view.View;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;

public class TMOrderDianziActivity extends BaseActivity implements View.OnClickListener {

	TMOrderDianziModel model3;
	
	@Override
	public void refresh() {
		model = new TMOrderDianziModel(this);
		model3 = (TMOrderDianziModel) model;
	}

	@Override
	protected boolean handleMessageData(int what, Object obj) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderConfirm_button_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_order_dianzi);
        // model3 is assigned only in refresh, which must have run before this call or setupViews
        // is called on null.
        model3.setupViews();
        findViewById(R.id.orderConfirm_button_cancel).setOnClickListener(this);
	}

	
}
