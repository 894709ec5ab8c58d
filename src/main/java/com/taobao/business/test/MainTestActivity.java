/*
 * Android test activity whose creation starts a background thread that builds a DetailBusiness for
 * a fixed item id and starts its data request. It is the detail state listener, but only
 * loadFinish does anything, and that is to log. Click handling and the other callbacks have empty
 * bodies. The delivery and division listener classes in the same package write their results into
 * its content text view.
 */
package com.taobao.business.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.business.delivery.DeliveryBusiness;
import com.taobao.business.delivery.DivisionBusiness;
import com.taobao.business.detail.DetailBusiness;
import com.taobao.business.detail.DetailStateListener;
import com.taobao.business.purchase.CartPurchaseBusiness;
import com.taobao.business.purchase.ClassicPurchaseBusiness;

public class MainTestActivity extends Activity implements View.OnClickListener,DetailStateListener {
	private final static String TAG = "business.test";
	private Context mContext;
	
	private Button btn1;
	private Button btn2;
	private Button btn3;
	TextView content;
	private String testItemId = "17405839388";
	private String testSkuId = "31922888827";
	private String testCartId = "";
	private String testDivisionCode = "";
	private String sid;
	private String ecode;
	private final static String ECODE = "yZzKZ";

	DetailBusiness mDetailBusiness;
	DeliveryBusiness mDeliveryBusiness;
	DivisionBusiness mDivisionBusiness;
	ClassicPurchaseBusiness mClassicPurchaseBusiness;
	CartPurchaseBusiness mCartPurchaseBusiness;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initialization();
	}
	
	private void initialization(){
		Log.d(TAG, "initialization()");
		exeLogin();
	}

	/**
	 * The detail setup and the request start run on a new plain thread, so none of that work
	 * happens on the main thread during onCreate.
	 */
	private void exeLogin() {
		Thread mLoginThread = new Thread(new Runnable() {
			public void run() {
				test_DetailBusiness();
			}
		});
		mLoginThread.start();
	}


	private void test_DetailBusiness(){
		Log.d(TAG, "test_DetailBusiness()--sid=="+sid);
		// The business object gets the application context rather than the activity.
		mDetailBusiness = new DetailBusiness(getApplication());
		mDetailBusiness.setParameter("20354012212", sid);
		mDetailBusiness.startDataR(getApplication());
	}

	@Override
	public void onClick(View v) {
	}
	
	private void btn2Busi(){
	}
	
	private void btn3Busi(){
	}

	@Override
	public void startReceive() {
		
	}

	@Override
	public void error(String errorId, String errorStr) {
		
	}

	@Override
	public void loadFinish() {
		// This is the only state callback with a body, and it only logs that the detail load
		// finished.
		Log.d(TAG, "loadFinish()--");
	}

}
