/*
 * Item detail screen. It reads an item id from the intent, requests the item through
 * DetailBusiness and, on success, binds the data to the left, right and SKU views. A column beside
 * rightColumn works as a sliding panel that holds either skuView or commentLayout; the package's
 * click listeners fill it and slide it in, and showPanel slides it out. Cart results and
 * navigation requests arrive as Messages through handler4 into dispatchMessage, which shows toasts
 * or starts other screens. initViews must run before any listener, handler or animation touches
 * the views, and detailData stays null until onSuccess.
 */
package com.tmall.wireless.hd.module.detials;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.business.detail.DetailBusiness;
import com.taobao.business.detail.dataobject.DetailDataObject;
import com.taobao.business.detail.protocol.DetailResponse;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.account.TMHDUserActivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;
import com.tmall.wireless.hd.module.shopcar.TMBagActivity;
import com.tmall.wireless.hd.widget.SkuInfoView;
import com.tmall.wireless.hd.widget.TMDetailEvalutionView;
import com.tmall.wireless.hd.widget.TMDetailWapView;
import com.tmall.wireless.hd.widget.TMHDDetialLeftView;
import com.tmall.wireless.hd.widget.TMHDDetialRightView;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

public class TMHDItemDetialsActivity extends BaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {
	private ViewGroup.LayoutParams fullLayoutParams;
	private LinearLayout fullScreenLayout;
	private LinearLayout backLayout;
	private TMDetailWapView wapView;
	private ScrollView scrollView;
	private String itemId;
	private DetailBusiness detailBusiness;
	private DetailDataObject detailData;
	public LinearLayout moveDownBtn;
	/**
	 * Sliding panel container whose child is swapped between skuView and commentLayout; GONE means
	 * the panel is closed.
	 */
	public RelativeLayout column;
	/**
	 * Position reference for every panel animation: each x start and target is computed from its
	 * getX.
	 */
	LinearLayout rightColumn;
	LinearLayout commentLayout;
	RelativeLayout commentsBtn;
	LinearLayout transactionBtn;
	private LinearLayout historyLayout;
	private LinearLayout mytmLayout;
	private LinearLayout shopcarLayout;
	SkuInfoView skuView;
	private TMDetailEvalutionView evaluationView;
	private TMHDDetialLeftView leftView;
	private TMHDDetialRightView rightView;
	RelativeLayout buyNowBtn;
	private RelativeLayout intoCartBtn;
	/**
	 * Pixel distance left of rightColumn at which the panel rests when open; read by
	 * CartAnimListener, CommentClickListener and showPanel.
	 */
	int panelWidth = 138;
	private String unid = null;
	
	/**
	 * Request code for the login screen opened when a cart call reports an invalid session.
	 */
	private static final int RESULT_LOGIN = 104;

	/**
	 * True while the left view sits at its top; the move-down button flips it together with the
	 * button image.
	 */
	public boolean expanded = true;
	
	/**
	 * 跳转店铺
	 */
	public final static int MSG_SHOP = 4;
	/**
	 * 跳转我的淘宝
	 */
	public final static int MSG_MY_TAOBAO = 5;
	/**
	 * 跳转购物车
	 */
	public final static int MSG_CART = 6;
	
	/*
	 * 消息适配器
	 */
	DetailHandler handler4= new DetailHandler(this);
	/**
	 * One instance serves both comment buttons and one serves both purchase buttons; both are
	 * created during field initialisation, so they exist before initViews attaches them.
	 */
	private View.OnClickListener commentClickListener = new CommentClickListener(this);
	private View.OnClickListener cartClickListener = new CartClickListener(this);

	/**
	 * Explains a failed cart call from the message bundle, in order of priority. An invalid
	 * session code opens login and shows a timeout toast. Otherwise non-null key_message_info text
	 * is shown as it is. Otherwise, null bundle included, a generic cart-failure status toast
	 * appears.
	 */
	private void handleResultMessage(Bundle bundle){
		if (bundle != null) {
			// 判断session超时
			if (SessionErrors.isSessionInvalid(bundle.getString("key_message_code"))) {
				Intent intent = new Intent();
				intent.setClass(this, TMLoginActivity.class);
				startActivityForResult(intent, RESULT_LOGIN);
				ToastBuilder.makeStatus(this, R.string.tm_str_session_timeout_to_login,
						Toast.LENGTH_LONG).show();
				return;
			}

			String promotionInfo = bundle.getString("key_message_info");
			if (promotionInfo != null) {
				ToastBuilder.makeText(this, promotionInfo, Toast.LENGTH_LONG).show();
				return;
			}
		}

		// 默认提示
		ToastBuilder.makeStatusWithDuration(this, -3,
				R.string.tm_str_sku_info_cart_failed, Toast.LENGTH_LONG).show();
	}
	
	private void initViews(){
		// Layout is set first, so each findViewById below resolves inside it.
		setContentView(R.layout.tm_detial_basic);
		LayoutInflater layoutInflater = getLayoutInflater();
		fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rightColumn = (LinearLayout) findViewById(R.id.right_conlum);
		column = (RelativeLayout) findViewById(R.id.column);
		// commentLayout and skuView are built detached from the window and given match_parent
		// params, so they fill column when a listener adds them later.
		commentLayout = (LinearLayout)layoutInflater.inflate(R.layout.tm_detial_comment, null);
		commentLayout.setLayoutParams(fullLayoutParams);
		evaluationView = (TMDetailEvalutionView) commentLayout.findViewById(R.id.tmhd_detials_evaluation_content);
		commentsBtn = (RelativeLayout) findViewById(R.id.tm_comments_btn);
		commentsBtn.setOnClickListener(commentClickListener);
		transactionBtn = (LinearLayout) findViewById(R.id.tm_transaction_btn);
		transactionBtn.setOnClickListener(commentClickListener);
		buyNowBtn = (RelativeLayout) findViewById(R.id.buy_Immediately);
		buyNowBtn.setOnClickListener(cartClickListener);
		intoCartBtn = (RelativeLayout) findViewById(R.id.into_cart);
		intoCartBtn.setOnClickListener(cartClickListener);
		leftView = (TMHDDetialLeftView)findViewById(R.id.tmhdDetailLeftView);
		leftView.setOnTouchListener(new DetailTouchListener(this));
		rightView = (TMHDDetialRightView) findViewById(R.id.tm_detail_right_view);
		skuView = new SkuInfoView(this);
		skuView.setLayoutParams(fullLayoutParams);
		skuView.setHandler(handler4);
		historyLayout = (LinearLayout)findViewById(R.id.tmhd_detials_history);
		mytmLayout = (LinearLayout)findViewById(R.id.tmhd_detials_mytm);
		mytmLayout.setOnClickListener(this);
		shopcarLayout = (LinearLayout)findViewById(R.id.tmhd_detials_shopcar);
		shopcarLayout.setOnClickListener(this);
		fullScreenLayout = (LinearLayout)findViewById(R.id.tmhd_detials_full_screen);
		fullScreenLayout.setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(R.id.tmhd_detials_back);
		backLayout.setOnClickListener(this);
		moveDownBtn = (LinearLayout)findViewById(R.id.tm_detial_move_down_btn);
		moveDownBtn.setOnClickListener(this);
		wapView = (TMDetailWapView) findViewById(R.id.itemDetailWapView);
		wapView.setOnClickListener(this);
		// The left view's direct parent is cast to ScrollView; the move-down button scrolls it.
		scrollView = (ScrollView) leftView.getParent();
		// The request starts only after every view that setupActionBar binds exists.
		loadDetail();
	}
	
	private void loadDetail() {		
		detailBusiness = new DetailBusiness(this.getApplication());
		// Responses come back to onSuccess or onError on this activity.
		detailBusiness.setRemoteBusinessRequestListener(this);
		detailBusiness.startDataR(itemId, null, null);
	}
	
	@Override
	public void refresh(){
	}
	
	/**
	 * Ignores messages once the activity is released, and dismisses progress for every message it
	 * handles. what 1 is a cart result: arg1 0 means success and 1 means failure. For example,
	 * arg1 1 with a bundle holding info text and a valid session shows that text. The other three
	 * codes open the shop, bag or account screen.
	 */
	public void dispatchMessage(Message msg){
		if(isReleased()){
			return;
		}
		dismissProgress();
		if(msg.what == 1){
			// arg1为0表示加入购物车成功, 为1表示失败
			switch (msg.arg1) {
			case 0:
				ToastBuilder.makeStatusWithDuration(this, -4,
						R.string.tm_str_sku_info_cart_success, Toast.LENGTH_LONG).show();
				break;
			case 1:
				handleResultMessage(msg.getData());
				break;
			default:
				break;
			}
		}
		else if(msg.what == MSG_SHOP){
			Intent intent = new Intent();
			// Reads the seller id from detailData, so this code path relies on onSuccess having
			// run.
			intent.putExtra("key_intent_seller_id", detailData.getSeller().userNumId);
			intent.setClass(this, TMHDShopActivity.class);
			startActivity(intent);
		}
		else if(msg.what == MSG_CART){
			Intent intent = new Intent();
			intent.setClass(this, TMBagActivity.class);
			startActivity(intent);
		}
		else if(msg.what == MSG_MY_TAOBAO){
			Intent intent = new Intent();
			intent.setClass(this, TMHDUserActivity.class);
			startActivity(intent);
		}
	}
	
	public void onClick(View v) {
		// The shopcar and mytm clicks post Messages through handler4 instead of starting screens
		// directly, so they go through dispatchMessage like the other navigation.
		switch (v.getId()) {
			case R.id.tm_detial_move_down_btn:
				// Alternates between scrolling down by leftView.scrollHeight and returning to the
				// top, swapping the button image; expanded records which way the next press goes.
				if(expanded == true) {
					scrollView.smoothScrollBy(0, leftView.scrollHeight);
					moveDownBtn.setBackgroundResource(R.drawable.tmall_detail_topbtn_2x);
					expanded = false;
				} else {
					scrollView.smoothScrollTo(0, 0);
					moveDownBtn.setBackgroundResource(R.drawable.tmall_detail_detailbtn_2x);
					expanded = true;				
				}
				break;
			// Full screen and back undo each other: one hides rightColumn and swaps the
			// full-screen button for the back button, the other shows both again.
			case R.id.tmhd_detials_full_screen:
				rightColumn.setVisibility(View.GONE);
				fullScreenLayout.setVisibility(View.GONE);
				backLayout.setVisibility(View.VISIBLE);			
				break;			
			case R.id.tmhd_detials_back:
				backLayout.setVisibility(View.GONE);
				fullScreenLayout.setVisibility(View.VISIBLE);
				rightColumn.setVisibility(View.VISIBLE);		
				break;					
			// Tapping the web view only hides rightColumn and leaves the full-screen and back
			// buttons as they were.
			case R.id.itemDetailWapView:
				rightColumn.setVisibility(View.GONE);
				break;
			case R.id.tmhd_detials_shopcar:
				Message msg = new Message();
				msg.what = MSG_CART;
				handler4.sendMessage(msg);
				break;
			case R.id.tmhd_detials_mytm:
				msg = new Message();
				msg.what = MSG_MY_TAOBAO;
				handler4.sendMessage(msg);
				break;
			default:
				break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Progress is shown before the id check; without key_intent_item_id the activity finishes
		// and its views are never built.
		showProgress("正在载入商品详情");
		itemId = this.getExtraString("key_intent_item_id");
		unid = this.getExtraString("key_intent_unid");
		if (itemId != null) {
			initViews();
		}else{
			this.finish();
		}
	}
	
	@Override
	protected boolean handleMessageData(int actionId, Object obj) {
		return false;
	}

	@Override
	protected void initLayout() {
		// Creates the image binder that setupActionBar later passes to the left, SKU and right
		// views.
		binder = new ImagePoolBinder("detials_sku_binder_pageview", this.getApplication(), 1, 2);
	}
	
	public void setupActionBar(){
		// Does nothing until detailData is set, which happens in onSuccess.
		if(detailData != null){
			setTitleFromItem();
			leftView.bind(detailData, binder, "");
			skuView.bindData(detailData, binder);
			rightView.setData(detailData, binder, handler4);
		}	
	}
	
	/**
	 * Called by PanelAnimListener while the panel slides out; enableButtons turns the same six
	 * views back on.
	 */
	public void disableButtons(){
		buyNowBtn.setEnabled(false);
		intoCartBtn.setEnabled(false);
		commentsBtn.setEnabled(false);
		transactionBtn.setEnabled(false);
		commentLayout.setEnabled(false);
		skuView.setEnabled(false);
	}
	
	public void enableButtons(){
		buyNowBtn.setEnabled(true);
		intoCartBtn.setEnabled(true);
		commentsBtn.setEnabled(true);
		transactionBtn.setEnabled(true);
		commentLayout.setEnabled(true);
		skuView.setEnabled(true);
	}
	
	public void showEvaluation(){
		// Without detail data, the evaluation view keeps whatever it showed before.
		if(detailData != null){
			evaluationView.setDetailData(detailData);
			evaluationView.initData(itemId, detailData.getSeller().userNumId);
		}
	}
	
	public void showPanel(){
		// rightColumn is made visible first, because full-screen mode may have hidden it and the
		// end position uses its width.
		rightColumn.setVisibility(View.VISIBLE);
		column.clearAnimation();
		// Slides the column from panelWidth left of rightColumn to its right edge; with x 800,
		// width 300 and panelWidth 138, that is 662 to 1100, over 150 ms after a 20 ms delay.
		ObjectAnimator animator = ObjectAnimator.ofFloat(column,"X",rightColumn.getX()-panelWidth,rightColumn.getX()+rightColumn.getWidth());
		animator.addListener(new PanelAnimListener(this));
		animator.setStartDelay(20);
		animator.setDuration(150);
		animator.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (leftView != null)
			leftView.refreshScreen();
		// Removes this activity as DetailBusiness's listener, undoing the registration made in
		// loadDetail.
		if (detailBusiness != null)
			detailBusiness.setRemoteBusinessRequestListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(BaseRemoteBusiness business, Object request,
			int dataSourceType, Object dataObject) {
		if(isReleased()){
			return;
		}
		// The response object is cast to DetailResponse and its payload to DetailDataObject before
		// the views are bound.
		detailData = (DetailDataObject) ((DetailResponse) dataObject).getData();
		dismissProgress();
		this.setupActionBar();
	}

	@Override
	public void onError(BaseRemoteBusiness business, Object request,
			int errorCode, ApiID id, ApiResult result) {
		if(isReleased()){
			return;
		}
		// detailData stays null on failure, so setupActionBar and showEvaluation never bind
		// anything.
		dismissProgress();
		ToastBuilder.makeText(this, "载入商品详情失败", Toast.LENGTH_LONG).show();
	}

	public void setTitleFromItem() {
		setTitle(detailData.getItem().title);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on RESULT_OK with request code 101, by calling skuView.buyNow; every other
		// code, RESULT_LOGIN included, is ignored here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				skuView.buyNow();
				break;
			default:
				break;
			}
		}
	}
}
