/*
 * Hosts the common web page screen. The model that refresh creates loads the web view, and this
 * activity carries out the messages 2001 to 2006 that the model posts from intercepted URLs. Every
 * cast to TMCommonWebViewModel needs refresh to have run before setupActionBar is reached.
 */
package com.tmall.wireless.hd.module.browser.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.home.TMHomeMainActivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;

public class TMCommonWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first, because initView, reached through setupActionBar,
		// looks up the web view by id in this layout.
		setContentView(R.layout.tm_activity_common_webview);
		setupActionBar();
	}

	/**
	 * Back stays on this screen while the web history allows a step back. Only when
	 * goBackIfPossible returns false, and for every other key, does the default handling decide.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (!((TMCommonWebViewModel) model).goBackIfPossible()) {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		}
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void setupActionBar() {
		Boolean hasActionbar = (Boolean) ((TMCommonWebViewModel) model)
				.get("has_action");
		((TMCommonWebViewModel) model).initView();
	}

	@Override
	protected void initLayout() {
	}

	@Override
	public void refresh() {
		model = new TMCommonWebViewModel(this);
	}

	/**
	 * Only request 2006, the login screen started from handleMessageData, is acted on, by calling
	 * the model's reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2006: // back from login
			((TMCommonWebViewModel) model).reload();
			break;
		}
	}

	/**
	 * Returns false only for codes outside 2001 to 2006. data is the value that came with the URL
	 * event, for example the item id string 12345 for 2001.
	 */
	@Override
	protected boolean handleMessageData(int what, Object data) {
		boolean handled = true;
		switch (what) {
		case 2001: { // item detail page
			Intent intent = new Intent();
			intent.setClass(TMCommonWebViewActivity.this,
					TMHDItemDetialsActivity.class);
			intent.putExtra("key_intent_item_id",
					String.valueOf(data));
			startActivity(intent);
			break;
		}
		case 2002: { // shop page
			TMIntent intent = model.createIntent();
			intent.setClass(TMCommonWebViewActivity.this,
					TMHDShopActivity.class);
			intent.putModel("key_intent_shop_id",
					data.toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case 2003: { // seller's shop page
			TMIntent intent = model.createIntent();
			intent.setClass(TMCommonWebViewActivity.this,
					TMHDShopActivity.class);
			intent.putModel("key_intent_seller_id",
					data.toString());
			startActivity(intent);
			break;
		}
		case 2004: { // home page
			Intent intent = new Intent();
			intent.setClass(TMCommonWebViewActivity.this,
					TMHomeMainActivity.class);
			if (null != data) {
				// A non-null payload must be a Boolean; TMWebView sends true with code 9007, which
				// becomes 2004 here.
				boolean bannerHidden = (Boolean) data;
				intent.putExtra("key_intent_banner_hidden", bannerHidden);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case 2005: {
			finish();
			break;
		}
		case 2006: { // login page
			Intent intent = new Intent();
			intent.setClass(TMCommonWebViewActivity.this,
					TMLoginActivity.class);
			startActivityForResult(intent,
					2006);
			break;
		}
		default: {
			handled = false;
			break;
		}
		}

		return handled;
	}

}
