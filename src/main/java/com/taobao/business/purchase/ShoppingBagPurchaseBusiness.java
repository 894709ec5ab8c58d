/*
 * Starts two kinds of request for the purchase flow. The first is the purchase query, sent from
 * the cart or from an item's detail page through ShoppingBagPurchaseConnectorHelper under
 * PURCHASE. The second is order creation, sent through ClassicCreateOrderConnectorHelper under
 * CREATE_ORDER with a post body. The entry methods build a Parameter from their non-null arguments
 * and hand it to startPurchase. The public fields keep arguments and results between requests.
 * Responses come back through the base class's listener, tagged with the API id used here.
 */
package com.taobao.business.purchase;

import android.app.Application;
import android.taobao.common.i.ILogin;
import android.taobao.util.Parameter;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.ShoppingBagPurchaseRawData;
import com.taobao.business.purchase.protocol.detail.ClassicCreateOrderConnectorHelper;
import com.taobao.business.purchase.protocol.shoppingbag.ShoppingBagPurchaseConnectorHelper;

public class ShoppingBagPurchaseBusiness extends ShoppingBagPurchaseBaseBusiness {

    // =======================API
    // =====================================================
    public static final int PURCHASE = 0x01;

    public static final int CREATE_ORDER = 0x03;

    // =======================Static
    // ====================================================
    private final static String ECODE_KEY = "ecode";

    private final static String SID_KEY = "sid";

    // =======================
    public int mLimitNumber = 100000;

    /**
     * Login source: it is handed to each purchase helper and asked for sid and ecode by
     * startPurchaseFromDetail.
     */
    private ILogin mIlogin;

    // =======================
    public String mBuyNow;

    public String mQuantity;

    public String mSkuId;

    public String mItemId;

    public String mTgKey;

    public String mActivityId;

    public String mServicesId;

    public String mOldQuantity;

    public String mAddressId;

    // ===============================================
    public String mBuyUrl;

    public String mCartIds;

    public ShoppingBagPurchaseRawData mShoppingBagPurchaseRawData;

    // ==============================================
     public  DeliveryInfo mDeliveryInfo;

    // ==============================================
    public boolean mAreaConstraint = false;

    // ======================
    public boolean mIsHsfTimeout = false;

    // -----------------------返回的订单号
    public String mOrderKey = null;

    // =======================
    public int purchaseFrom;

    // ===============================================================================
    public ShoppingBagPurchaseBusiness(Application application, ILogin ilogin) {
        super(application);
        mIlogin = ilogin;
    }


    /**
     * A new helper is built for every call, so no params leak from an earlier purchase.
     */
    private void startPurchase(Parameter param) {
        ShoppingBagPurchaseConnectorHelper helper = new ShoppingBagPurchaseConnectorHelper(mIlogin);

        helper.setParam(param);
        startRequest(helper, PURCHASE, "anclient", null);
    }
 
    /**
     * getApiUrl is called and its return value discarded before the body is read from getData; the
     * body is encoded with the platform default charset. Keep that order unless getData is shown
     * not to depend on it.
     */
    public void pay(ClassicPurchaseBusiness.PayInfo info, String taobao_delivery_id, String address, boolean use_new, String aliwan)
    {
    	ClassicCreateOrderConnectorHelper helper = new ClassicCreateOrderConnectorHelper(info, taobao_delivery_id, address);
        helper.setAPI(use_new, aliwan);
        helper.getApiUrl();
        startRequest(helper, CREATE_ORDER, "anclient", null, helper.getData().getBytes());
    }

    // ================================================method===========

    public void setLimitGoodsNum(int num) {
        // No range check is made; any int is stored.
        mLimitNumber = num;
    }

    /**
     * 购物车
     * 
     * @param addressId
     * @param buyNow
     * @param cartIds
     */
    public void startPurchaseFromCart(String addressId, String buyNow, String cartIds) {
        // 1. 设置参数
        mCartIds = cartIds;

        // Null arguments are left out of the request. Unlike the detail path, no sid or ecode is
        // put into the Parameter here, and the item fields stay as an earlier call left them.
        Parameter param = new Parameter();
        if (addressId != null)
            param.putParam("deliveryId", addressId);
        if (buyNow != null)
            param.putParam("buyNow", buyNow);
        if (cartIds != null)
            param.putParam("cartIds", cartIds);
        // 2. 调用startPurchase入口函数
        startPurchase(param);
    }

    /**
     * Stores the item arguments in fields before sending, so later steps can reuse them. mCartIds
     * is not touched and keeps its value from any earlier cart purchase.
     */
    public void startPurchaseFromDetail(String addressId, String buyNow, String itemId,String quantity,  String skuId,String activityId,String serviceId,String tgKey) {
        // 1.保存下次请求之间需要的信息
        mAddressId = addressId;
        mItemId = itemId;
        mQuantity = quantity;
        mSkuId = skuId;
        mTgKey  = tgKey;
        mServicesId = serviceId;
        mActivityId = activityId; 

        // 2. 设置参数
        Parameter param = new Parameter();
        // sid and ecode are put without the null checks that guard the optional arguments below.
        param.putParam(SID_KEY, mIlogin.getSid());
        param.putParam(ECODE_KEY, mIlogin.getEcode());
        if (addressId != null)
            param.putParam("deliveryId", addressId);
        if (buyNow != null)
            param.putParam("buyNow", buyNow);
        if (itemId != null)
            param.putParam("itemId", itemId);
        if (quantity != null)
            param.putParam("quantity", quantity);
        if (skuId != null)
            param.putParam("skuId", skuId);
        if(activityId != null)
        	param.putParam("activityId", activityId);
        if(serviceId != null)
        	param.putParam("serviceId", serviceId);
        if(tgKey != null)
        	param.putParam("tgKey", tgKey);
        // 3.调用startPurchase入口函数
        startPurchase(param);
    }

}
