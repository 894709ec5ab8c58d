/*
 * Turns message codes received through handleMessageData into navigation and feeds the results
 * back into TMOrderConfirmModel. Code 1 opens the address picker (request 1000), 2 opens the
 * address editor (3000), 6 opens login (2000), 8 shows invalid items, 9 opens the voucher page
 * (4000) and 11 opens a web page. Codes 3 to 5 finish with RESULT_OK. onActivityResult dispatches
 * on those request codes to the model's delivery or voucher setters.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tmall.wireless.common.datatype.buy.InvalidGroup2;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.address.TMAddressManagerActivity;
import com.tmall.wireless.hd.module.address.TMEditAddressActivity;
import com.tmall.wireless.hd.module.browser.webview.TMCommonWebViewActivity;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这是订单确认页面Activity
 * 1.展示当前购买的商品简报
 * 2.选择/添加收货人地址等
 * 3.购买
 * 
 */
public class TMOrderConfirmActivity extends BaseActivity {

	private void showAddressPicker(Object obj) {
		Intent addressManagerIntent = new Intent();
		addressManagerIntent.setClass(this, TMAddressManagerActivity.class);
		// The id is sent only when obj is non-null, in its toString form.
		if(obj != null) addressManagerIntent.putExtra("picker_delivery_id", obj.toString());
		addressManagerIntent.putExtra("type_key", 1);
		// The result arrives in onActivityResult under request 1000 and is read from
		// get_address_key.
		startActivityForResult(addressManagerIntent, 1000);
	}
	
	/**
	 * Opens the invalid-items page and passes the first group through IntentDataHelper instead of as
	 * a plain extra. Nothing comes back, so no request code is used.
	 */
	private void showInvalidOrders(ArrayList<InvalidGroup2> invalidGroup) {
		Intent intent = new Intent();
        intent.setClass(this, TMOrderInvalidActivity.class);
        // get(0) needs a non-empty list; an empty one throws IndexOutOfBoundsException.
        IntentDataHelper.putIntentData(intent, invalidGroup.get(0));
        startActivity(intent);
	}
	
	private void finishWithResult(int result) {
		setResult(result);
        finish();
	}
	
	/**
	 * Called after setContentView in onCreate; it initializes the model's views before starting
	 * the delivery-info query.
	 */
	private void setupActionBar() {
		((TMOrderConfirmModel)model).initViews();
		((TMOrderConfirmModel)model).queryDeliveryInfoModule();
	}
	
	private void bindCancelButton() {
		findViewById(R.id.orderConfirm_button_cancel).setOnClickListener(new FinishClickListener(this));
	}
	
	private void openAddressEditor() {
		Intent addEditAddressIntent = new Intent();
		addEditAddressIntent.setClass(this, TMEditAddressActivity.class);
		startActivityForResult(addEditAddressIntent, 3000);
	}
	
	private void openLoginPage() {
		Intent intent2Login = new Intent();
		intent2Login.setClass(this, TMLoginActivity.class);
		startActivityForResult(intent2Login, 2000);
	}
	
	@Override
	protected void initLayout() {
	}

	@Override
	public void refresh() {
		// onActivityResult and setupActionBar cast model to this type.
		model = new TMOrderConfirmModel(this);
	}

	@Override
	protected boolean handleMessageData(int what, Object obj) {
		switch(what) {
		case 1:
			showAddressPicker(obj);
			break;
		case 2:
			openAddressEditor();
			break;
		case 3:
			finishWithResult(RESULT_OK);
			break;
		case 4:
			finishWithResult(RESULT_OK);
			break;
		case 5:
			finishWithResult(RESULT_OK);
			break;
		case 6:
			openLoginPage();
			break;
		case 8:
			showInvalidOrders((ArrayList<InvalidGroup2>)obj);
			break;
		case 9:
			TMIntent intent = new TMIntent(this, TMOrderDianziActivity.class);
			// Without a BlessInfo the page opens with no extras, so its own defaults apply, such
			// as toWho 1.
			if (null != obj) {
				BlessInfo info = (BlessInfo) obj;
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("toWho", info.toWho);
				param.put("receiveMobile", info.receiveMobile);
				param.put("yourNick", info.yourNick);
				param.put("bless", info.blessIndex);
				// These keys match the ones TMOrderDianziModel.setupViews reads back; childInfo
				// goes through putIntentData separately.
				IntentDataHelper.putModelData(intent, param);
				IntentDataHelper.putIntentData(intent, info.childInfo);
			}
			startActivityForResult(intent, 4000);
            break;
		case 11:
        	HashMap<String, Object> param = new HashMap<String, Object>();
    		param.put("load_type", Integer.valueOf(1));
    		param.put("load_style", 1);
    		param.put("url", (String)obj);

    		Intent webIntent = new Intent(this, TMCommonWebViewActivity.class);
    		IntentDataHelper.putModelData(webIntent, param);
    		startActivity(webIntent);
    		// This screen finishes right after opening the web page, so back does not return here.
    		finish();
    		break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1000 == requestCode) {
			// A picker that returns no intent still reaches onDeliveryInfoChanged, with null.
			DeliveryInfo delivery = data == null ? null : (DeliveryInfo)data.getSerializableExtra("get_address_key");
			((TMOrderConfirmModel)model).onDeliveryInfoChanged(delivery);
		} else if (2000 == requestCode) {
			// After a successful login onDeliveryInfoSelected gets null; otherwise this screen
			// closes with RESULT_CANCELED.
			if (resultCode == Activity.RESULT_OK) {
				((TMOrderConfirmModel)model).onDeliveryInfoSelected(null);
			} else {
				finishWithResult(Activity.RESULT_CANCELED);
			}
		} else if (3000 == requestCode) {
			// Only result code 3 carries an address under DELIVERY_ID; any other result closes
			// this screen as cancelled.
			if (resultCode == 3) {
				//update address info in OrderConfirm
				DeliveryInfo deliveryInfo = (DeliveryInfo) data.getSerializableExtra("DELIVERY_ID");
				((TMOrderConfirmModel)model).onDeliveryInfoSelected(deliveryInfo);
			} else {
				finishWithResult(Activity.RESULT_CANCELED);
			}
		} else if (4000 == requestCode && resultCode == RESULT_OK) {
			// Defaults apply when the voucher page omitted a key: PhoneNextListener sends no
			// bless, so index becomes 1 and bless becomes null.
			int towho = data.getIntExtra("toWho", 1);
			String num = data.getStringExtra("receiveMobile");
			String name = data.getStringExtra("yourNick");
			int index = data.getIntExtra("bless", 1);
			String bless = data.getStringExtra("blessWord");
			((TMOrderConfirmModel)model).setVoucherInfo(towho, num, name, index, bless);
		}
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, since the cancel button and the model's views are looked up in
        // it.
        setContentView(R.layout.tm_activity_order_confrim);
        bindCancelButton();
        setupActionBar();
	}
	
}
