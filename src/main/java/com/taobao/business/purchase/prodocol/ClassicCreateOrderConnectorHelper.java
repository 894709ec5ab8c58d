/*
 * Builds the request URL for placing a single-item order from a PayInfo and parses the reply into
 * an OrderInfo. getApiUrl adds the session id, item fields and any dynamic key/value entries as
 * data parameters, sending optional fields only when they are set. syncPaser copies whichever
 * result fields are present, or the error code and text on failure. The encoder string given to
 * the constructor travels as the top-level ecode parameter.
 */
package com.taobao.business.purchase.prodocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.util.TaoLog;

import com.taobao.business.common.Constants;
import com.taobao.business.purchase.ClassicPurchaseBusiness;
import com.taobao.business.purchase.dataobject.apidata.classicapidata.OrderInfo;

import org.json.JSONObject;

public class ClassicCreateOrderConnectorHelper implements ConnectorHelper {

	private ClassicPurchaseBusiness.PayInfo payInfo;

	private String sid;

	public static final String ITEMID = "itemId";
	public static final String OUTORDERID = "outOrderId";
	public static final String QUANTITY = "quantity";
	public static final String SHIPPING = "shipping";
	public static final String ADDRESSID = "addressId";
	public static final String SKUID = "skuId";
	public static final String TKS = "tks";
	public static final String JHSKEY = "jhsKey";
	public static final String UMPITEMPROMID = "umpItemPromId";
	public static final String UMPSHOPPROMID = "umpShopPromId";
	public static final String POINT = "point";
	public static final String HELPPAY = "helpPay";
	public static final String MEMO = "memo";
	public static final String SECURITYPAY = "securityPay";
	public static final String CHECKCODE = "checkCode";
	public static final String TTID = "ttid";
	public static final String ANONY = "anony";

	private String mEncoder;

	public static String baseurl = Constants.Api3BaseUrl;

	/**
	 * payInfo may be null; the URL then carries only the version, the api name and, if non-empty,
	 * ecode.
	 */
	public ClassicCreateOrderConnectorHelper(ClassicPurchaseBusiness.PayInfo payInfo, String sessionId, String mEncoder) {
		this.payInfo = payInfo;
		this.sid = sessionId;
		this.mEncoder = mEncoder;
	}

	/**
	 * Null and "" are empty; any other object is not.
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

		request.addParams("v", "*");
		request.addParams("api", "mtop.trade.createTradeOrder");
		if ( !isEmpty(mEncoder)) {
			request.addParams("ecode", mEncoder);
		}

		if (payInfo != null) {
			// The session id is written under the literal key "sid" rather than through one of the
			// constants.
			request.addDataParam("sid", sid);
			request.addDataParam(ITEMID, payInfo.itemId);
			request.addDataParam(OUTORDERID, payInfo.outOrderId);
			request.addDataParam( QUANTITY, payInfo.quantity);
			
			// The ttid data parameter is a fixed literal, not a value taken from payInfo.
			request.addDataParam(TTID, "taobaoandroidttidkey");

			// shipping is sent only together with an address id, so a shipping value without an
			// address is dropped.
			if (payInfo.addressId != null) {
				request.addDataParam(SHIPPING, payInfo.shipping);
				request.addDataParam(ADDRESSID, payInfo.addressId);
			}

			if (payInfo.skuId != null) {
				request.addDataParam(SKUID, payInfo.skuId);
			}

			if (payInfo.jhsKey != null) {
				request.addDataParam( JHSKEY, payInfo.jhsKey);
			}

			if (payInfo.checkCode != null) {
				request.addDataParam( CHECKCODE, payInfo.checkCode);
			}

			// Each dynamic entry becomes its own data parameter, named by its key. Entries with a
			// null key are skipped, while entries with a null value still reach addDataParam.
			if ( null != payInfo.dynamicInfoList) {
				int size = payInfo.dynamicInfoList.size();
				for (int i = 0; i < size; i++) {
					ClassicPurchaseBusiness.DynamicInfo mInfo = payInfo.dynamicInfoList.get(i);
					if (mInfo.key != null) {
						request.addDataParam(mInfo.key, mInfo.value);
					}
				}
			}

		}
		return request.generalRequestUrl(baseurl);
	}

	/**
	 * Null input gives null. On success each of the five result fields is copied only if its key
	 * is present, so absent ones keep OrderInfo's defaults. Any exception in decoding or parsing
	 * is printed and gives null.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		if(data == null)
			return null;
		try {
			ApiResponse response = new ApiResponse();

			JSONObject result;
			if (response.parseResult(new String(data, "UTF-8")).success) {
				result = response.data;
				OrderInfo orderEntity = new OrderInfo();
				if (result.has("buyerNumId")) {
					orderEntity.setBuyerNumId(result
							.getString("buyerNumId"));
				}
				if (result.has("nextUrl")) {
					orderEntity.setNextUrl(result
							.getString("nextUrl"));
				}

				if (result.has("alipayOrderId")) {
					orderEntity.setAlipayOrderId(result
							.getString("alipayOrderId"));
				}

				if (result.has("bizOrderId")) {
					orderEntity.setBizOrderId(result
							.getString("bizOrderId"));
				}

				// The key is read exactly as spelled, "secrityPay"; a response using any other
				// spelling leaves this field unset.
				if (result.has("secrityPay")) {

					orderEntity.setSecrityPay(result
							.getString("secrityPay"));
				}
				return orderEntity;
			} else {
				OrderInfo entity = new OrderInfo();
				entity.setErr_Code(response.errCode);
				entity.setErr_Str(response.errInfo);
				// Failures are also logged at debug level through TaoLog, with the error text,
				// before the error object is returned.
				TaoLog.Logd("Taobao", "classicCreateOrder" + response.errInfo);
				return entity;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

}
