/*
 * Builds the request URL for the cart confirm-order API from the values given to the constructor,
 * and turns the raw response bytes into a CartPurchaseData. getApiUrl and syncPaser share only the
 * constructor fields, so they can be called in any order. syncPaser returns parsed data on
 * success, an error-only object on an API failure, and null on null input or any exception.
 */
package com.taobao.business.purchase.protocol.cart;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;

import com.taobao.business.purchase.dataobject.apidataobject.cart.CartPurchaseData;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartPurchaseDataParser;

/**
 * 购物车确认订单请求辅助类
 * 
 */
public class CartPurchaseConnectorHelper implements ConnectorHelper {
    public static final String CARTIDS    = "cartIds";
    public static final String ITEMIDS    = "itemIds";
    public static final String ADDRESSID        = "addressId";
    public static final String CARTTYPE     = "cartType";
    
    private String mEcode = null;
	
    public String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	private String mCartids;
	private String mAddressId;
	private String mCartType;
	private String mSid;
	
	/**
	 * 初始化网络请求参数
	 * @param sid 会话ID
	 * @param cartids 购物车ID
	 * @param addressId 地址ID
	 * @param carttype 购物车类型
	 * @param ecode  ecode 参数，为空时不传
	 */
	public CartPurchaseConnectorHelper (String sid,String cartids,String addressId,String carttype,String ecode) { 
		
		this.mSid = sid;
		this.mCartids = cartids;
		this.mAddressId = addressId;
		this.mCartType = carttype;
		this.mEcode = ecode;
	}
	
	/** 
	 * 获得网络请求的url
	 */
    @Override
    public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();
		request.addParams("v", "3.0");
		request.addParams("api", 
				"com.taobao.mtop.cart.buildConfirmOrderInfo");
		
		// ecode goes through addParams as a top-level parameter, while sid, cartIds and addressId
		// go through addDataParam.
		request.addDataParam("sid", mSid);
		//ecode 为 null 或空串时不传
		if (!isEmpty(mEcode) ) {
			request.addParams("ecode", mEcode);
		}
        request.addDataParam(CartPurchaseConnectorHelper.CARTIDS, mCartids);
        // Only a null address is skipped; an empty string is still sent, unlike the isEmpty test
        // used for ecode.
        if (mAddressId!=null) {
        	request.addDataParam(CartPurchaseConnectorHelper.ADDRESSID, mAddressId);
        
        } 
      
        String url = request.generalRequestUrl(baseUrl);
        return url;
    }
    
    /**
     * True for null or the exact empty string; a blank such as " " or any non-String object counts
     * as non-empty.
     */
    public static Boolean isEmpty(Object param) {
        if (param==null) {
            return true;
        } else if (param instanceof String && "".equals((String)param)) {
            return true;
        } else {
        	return false;
        }
    }
    
    @Override
    public Object syncPaser(byte[] content){
    	CartPurchaseData cartPurchaseData = null;
    	if(content!=null){
    		try {
 
				ApiResponse apiResponse=new ApiResponse();
				// Bytes are decoded as UTF-8 before parsing; any decoding or parsing exception is
				// caught below, leaving the result null.
				if(apiResponse.parseResult(new String(content,"UTF-8")).success){ 
					cartPurchaseData = CartPurchaseDataParser.parse(apiResponse.data);
				} 
				
				else {
					// A failed call still yields an object carrying only errCode and errInfo, so
					// the caller can tell an API error from null (no content or an exception).
					CartPurchaseData errorOrder=new CartPurchaseData();
					errorOrder.setErr_code(apiResponse.errCode);
					errorOrder.setErr_info(apiResponse.errInfo);
					cartPurchaseData = errorOrder;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return cartPurchaseData;

    }
	

}
