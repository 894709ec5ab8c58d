/*
 * Builds the request URL that fetches order confirmation data for chosen cart entries, and parses
 * the response into CartPurchaseData. Parsing of a successful payload is delegated to
 * CartPurchaseDataParser. A rejected call yields an object carrying only the error code and text.
 */
package com.taobao.business.purchase.prodocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.taobao.business.common.Constants;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartPurchaseData;
import com.taobao.business.purchase.dataobject.apidata.cartapidata.CartPurchaseDataParser;

public class CartPurchaseConnectorHelper implements ConnectorHelper {

	public static final String SID = "sid";
	public static final String CARTIDS = "cartIds";
	public static final String ADDRESSID = "addressId";
	public static final String CARTTYPE = "cartType";
	
	private String mSid;
	private String mCartids;
	private String mAddressId;
	private String mEcode;
	private String mCartType;
	
	public static String baseurl = Constants.Api3BaseUrl;

	public CartPurchaseConnectorHelper(String sid, String cartids,String addressId, String cartType, String ecode) {
		mSid = sid;
		mCartids = cartids;
		mAddressId = addressId;
		mCartType = cartType;
		mEcode = ecode;
	}

	/**
	 * Null and "" count as empty; any other object does not.
	 */
	public static Boolean isEmpty(Object obj)
	{
		if(obj == null)
			return true;
		if(obj instanceof String)
		{
			if( ((String) obj).equals(""))
				return true;
		}
		return false;
	}
	@Override
	public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();

		request.addParams("v", "3.0");
		request.addParams("api", "com.taobao.mtop.cart.buildConfirmOrderInfo");
		request.addDataParam(SID, mSid);
		// Unlike the other fields, ecode goes in as a top-level parameter, and only when it is
		// non-empty.
		if (!isEmpty(mEcode)) {
			request.addParams("ecode", mEcode);
		}
		request.addDataParam(CARTIDS, mCartids);
		// Only a null address id is left out; an empty string is still sent.
		if (mAddressId != null) {
			request.addDataParam(ADDRESSID, mAddressId);
		}

		return request.generalRequestUrl(baseurl);
	}

	/**
	 * Returns null for null input and for any exception while decoding or parsing, including one
	 * thrown by CartPurchaseDataParser.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		if(data == null)
			return null;
		try {
			ApiResponse response = new ApiResponse();

			if (response.parseResult(new String(data, "UTF-8")).success) {

				CartPurchaseData purchaseData = CartPurchaseDataParser
						.parse(response.data);
				return purchaseData;
			} else {
				CartPurchaseData purchaseData = new CartPurchaseData();
				purchaseData.setErr_code(response.errCode);
				purchaseData.setErr_info(response.errInfo);
				return purchaseData;
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}
