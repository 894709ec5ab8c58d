/*
 * Groups the shop screen's requests for one seller. Five BaseBusiness subclasses are built once
 * from the same context and seller id. Shop info, promotion, category and showcase each get a pair
 * of public triggers that call doRequest with isCache set to true or false. Each request's
 * anonymous RequestListener turns BaseBusiness.BUS_RSP_SUCCESS into that section's SUCCESS code
 * and any other status into its FAILED code, then passes the code to the shared mListener. The
 * caller reacts to the code and reads the result through the matching getter, which casts the
 * sub-business's getObject() to the section's data type.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;

import com.taobao.business.interfaces.RequestListener;
import com.taobao.business.shop.dataobject.CatInfoDataObject;
import com.taobao.business.shop.dataobject.PromotionDataObject;
import com.taobao.business.shop.dataobject.ShopInfoDataObject;
import com.taobao.business.shop.dataobject.ShowCaseDataObject;

public class ShopBusiness implements Handler.Callback {
	private Application mContext;
	private String mSellerID;
	
	private ShopInfoBusiness mInfoBus = null;
	private BonusBusiness mBonusBus = null;
	private CategoryBusiness mCategoryBus = null;
	private PromotionBusiness mPromotionBus = null;
	private ShowCaseBusiness mShowCaseBus = null;
    /**
     * Every request callback shares this field and reads it when a response arrives, so replacing
     * it through setOnMutliReqListener also redirects responses to requests already sent.
     */
    onMutliReqListener mListener;
    private Handler mHandler;
    
    /**
     * Each section owns a block of 256 codes: the base is success, base+1 is failure and base+2 is
     * an extra event. Shop info uses 256/257/258, promotion 512/513/514, category 768/769,
     * showcase 1024/1025 and coupon 1280/1281.
     */
    public static final int MSG_RSP_SHOP_INFO_SUCCESS = 256;
    public static final int MSG_RSP_SHOP_INFO_FAILED = 257;
    //icon
    public static final int MSG_RSP_SHOP_ICON = 258;
    public static final int MSG_RSP_SHOP_PROMOTION_SUCCESS = 512;
    public static final int MSG_RSP_SHOP_PROMOTION_FAILED = 513;
    //promotion pic
    public static final int MSG_RSP_SHOP_PROMOTION_PIC = 514;
    public static final int MSG_RSP_SHOP_SHOWCASE_SUCCESS = 1024;
    public static final int MSG_RSP_SHOP_SHOWCASE_FAILED = 1025;
    public static final int MSG_RSP_SHOP_CATEGORY_SUCCESS = 768;
    public static final int MSG_RSP_SHOP_CATEGORY_FAILED = 769;
    public static final int MSG_RSP_APPLY_COUPON_SUCCESS = 1280;
    public static final int MSG_RSP_APPLY_COUPON_FAILED = 1281;

	/**
	 * initBusiness runs before the handler is created, so all sub-businesses exist before any
	 * request method can be called. The handler is bound to the main looper with this object as
	 * its callback.
	 */
	public ShopBusiness(Application context, String sellerID,onMutliReqListener lnr) {
		mContext = context;
		mSellerID = sellerID;
		mListener = lnr;
		initBusiness();
		mHandler = new SafeHandler(Looper.getMainLooper(), this);
	}

	/**
	 * @Description: 领取优惠券
	 */
	public void doApplyBonusR(RequestListener lnr) {
	}

	public boolean getApplyBonusResult() {
		mListener.onResponseArrived(MSG_RSP_APPLY_COUPON_SUCCESS);
		return true;
	}

	/**
	 * Example: a status equal to BUS_RSP_SUCCESS reaches mListener as 256, and any other status
	 * value reaches it as 257.
	 */
	private void doGetShopInfoR(boolean isCache) {
		mInfoBus.doRequest(new RequestListener() {
			public void onResponseArrived(int status) {
				mListener.onResponseArrived(status == BaseBusiness.BUS_RSP_SUCCESS ? MSG_RSP_SHOP_INFO_SUCCESS
						: MSG_RSP_SHOP_INFO_FAILED);
			}
		}, isCache);
	}

	/**
	 * The cast throws ClassCastException if ShopInfoBusiness holds an object of another type.
	 */
	public ShopInfoDataObject getShopInfo() {
		return (ShopInfoDataObject) mInfoBus.getObject();
	}

	public void doGetShopInfoR() {
		doGetShopInfoR(true);
	}
	public void doRefreshShopInfoR(RequestListener lnr) {
		doGetShopInfoR(false);
	}
	
	/**
	 * All five sub-businesses get the seller id fixed here, so showing another seller needs a new
	 * ShopBusiness.
	 */
	private void initBusiness() {
		mInfoBus = new ShopInfoBusiness(mContext, mSellerID);
		
		mBonusBus = new BonusBusiness(mContext, mSellerID);
		mCategoryBus = new CategoryBusiness(mContext, mSellerID);
		mPromotionBus = new PromotionBusiness(mContext, mSellerID);
		mShowCaseBus = new ShowCaseBusiness(mContext, mSellerID);
	}
	
	//////promotion/////
	private void doGetPromotionInfoR(boolean isCache) {
		mPromotionBus.doRequest(new RequestListener() {
			public void onResponseArrived(int status) {
				mListener.onResponseArrived(status == BaseBusiness.BUS_RSP_SUCCESS ? MSG_RSP_SHOP_PROMOTION_SUCCESS
						: MSG_RSP_SHOP_PROMOTION_FAILED);
			}
		}, isCache);
	}

	public PromotionDataObject[] GetPromotionInfo() {
		return (PromotionDataObject[]) mPromotionBus.getObject();
	}
	public void doGetPromotionInfoR() {
		doGetPromotionInfoR(true);
	}
	public void doRefreshPromotionInfoR() {
		doGetPromotionInfoR(false);
	}
	
	//////category/////
	private void doGetCaterogyInfoR(boolean isCache) {
		mCategoryBus.doRequest(new RequestListener() {
			public void onResponseArrived(int status) {
				mListener.onResponseArrived(status == BaseBusiness.BUS_RSP_SUCCESS ? MSG_RSP_SHOP_CATEGORY_SUCCESS
						: MSG_RSP_SHOP_CATEGORY_FAILED);
			}
		}, isCache);
	}
	public CatInfoDataObject[] GetCaterogyInfo() {
		return (CatInfoDataObject[]) mCategoryBus.getObject();
	}
	public void doGetCaterogyInfoR() {
		doGetCaterogyInfoR(true);
	}	
	public void doRefreshCaterogyInfoR() {
		doGetCaterogyInfoR(false);
	}
	
	//////showcase/////
	private void doGetShowCaseInfoR(boolean isCache) {
		mShowCaseBus.doRequest(new RequestListener() {
			public void onResponseArrived(int status) {
				mListener.onResponseArrived(status == BaseBusiness.BUS_RSP_SUCCESS ? MSG_RSP_SHOP_SHOWCASE_SUCCESS
						: MSG_RSP_SHOP_SHOWCASE_FAILED);
			}
		}, isCache);
	}

	public ShowCaseDataObject[] GetShowCaseInfo() {
		return (ShowCaseDataObject[]) mShowCaseBus.getObject();
	}
	public void doGetShowCaseInfoR() {
		doGetShowCaseInfoR(true);
	}
	public void doRefreshShowCaseInfoR() {
		doGetShowCaseInfoR(false);
	}

	public void setOnMutliReqListener(onMutliReqListener lnr) {
		mListener = lnr;
	}

	public boolean handleMessage(Message msg) {
		int what = msg.what;
		return false;
	}
}
