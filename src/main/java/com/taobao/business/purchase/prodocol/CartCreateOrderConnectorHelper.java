/*
 * Builds the request URL for creating orders from cart entries and turns the raw response bytes
 * into a CartOrderInfo. The constructor stores every request field, and getApiUrl writes them as
 * parameters against the shared base URL. syncPaser uses none of those fields; it reads either the
 * returned order identifiers or the error code and text.
 */
package com.taobao.business.purchase.prodocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;

import com.taobao.business.common.Constants;
import com.taobao.business.purchase.dataobject.apidataobject.cart.CartOrderInfo;

import java.util.Map;

import org.json.JSONObject;

public class CartCreateOrderConnectorHelper implements ConnectorHelper {

	public static final String SID = "sid";
	public static final String CARTIDS = "cartIds";
	public static final String ADDRESSID = "addressId";
	public static final String ORDERINFOSTRING = "orderInfoString";
	public static final String CARTTYPE  = "cartType";
	private String sid;
	private String cartIds;
	private String addressId;
	private String orderInfoString;
	private String cartType;

	private Map<String, String> dynamicData;

	private String mLoginEncode;
	
	/**
	 * It is public and not final, so reassigning it changes the base URL for every instance of
	 * this helper.
	 */
	public static String baseurl = Constants.Api3BaseUrl;

	public CartCreateOrderConnectorHelper(String sid, String cartIds,String addressId,String orderInfoString, String cartType, 
			Map<String, String> dynamicData, String loginEncode) {
		this.sid = sid;
		this.cartIds = cartIds;
		this.addressId = addressId;
		this.orderInfoString = orderInfoString;
		this.cartType = cartType;
		this.dynamicData = dynamicData;

		mLoginEncode = loginEncode;
	}

	/**
	 * Treats null and the empty string as empty; any other object, including a whitespace-only
	 * string, is not.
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
		
		request.addParams("v", "2.0");
		request.addParams("api", "com.taobao.mtop.cart.createCartOrder");
		// The login code goes in as a top-level parameter rather than a data parameter, and only
		// when it is non-empty.
		if (!isEmpty(mLoginEncode)) {
			request.addParams("ecode", mLoginEncode);
		}
		request.addDataParam(SID, sid);
		request.addDataParam(CARTIDS, cartIds);
		request.addDataParam(ADDRESSID, addressId);
		request.addDataParam(ORDERINFOSTRING, orderInfoString);
		request.addDataParam(CARTTYPE, cartType);
		
		// Every dynamicData entry is added as a data parameter after the fixed ones.
		request.addDataParam(dynamicData);

		return request.generalRequestUrl(baseurl);
	}

	/**
	 * Null input gives null. An exception from decoding, parsing, or a missing "orderIds",
	 * "alipayOrderIds" or "bizOrderIds" key is caught and also yields null. A rejected call still
	 * returns an object carrying errCode and errInfo.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		if(data == null)
			return null;
		try {
			ApiResponse response = new ApiResponse();

			if(response.parseResult(new String(data, "UTF-8")).success){
				JSONObject order_ids_json = response.data.getJSONObject("orderIds");
				CartOrderInfo orderInfo = new CartOrderInfo();
				orderInfo.setAlipayOrderIds(order_ids_json.getString("alipayOrderIds"));
				orderInfo.setBizOrderIds(order_ids_json.getString("bizOrderIds"));
				return orderInfo;
			}else{
				CartOrderInfo orderInfo = new CartOrderInfo();
				orderInfo.setErrCode(response.errCode);
				orderInfo.setErrInfo(response.errInfo);
				return orderInfo;
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}
