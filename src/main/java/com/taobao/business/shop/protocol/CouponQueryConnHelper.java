/*
 * Queries one shop coupon by seller id and activity id and parses the reply. Unlike the apply
 * helper, it implements ConnectorHelper and sends no sid. syncPaser attaches a CouponDataObject as
 * parsedData only when the API reports success and all seven coupon fields are present. A missing
 * field is logged and sets hasException, and so does any exception.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.CouponDataObject;
import com.taobao.business.shop.dataobject.ResponseObject;

import org.json.JSONObject;

/**
 * @Description: 优惠券查询助手
 */
public class CouponQueryConnHelper implements ConnectorHelper {

	private final static String VERSION = "1.0";
	private final static String API = "mtop.shop.queryShopbonus";
	private final static String TAG = "BonusQueryConnHelper";

	public static final String REQ_SELLER_ID = "sellerId";
	public static final String REQ_COUPON_ID = "activityId";
	
	private final static String RESP_NAME = "name";
	private final static String RESP_DISCOUNT = "discount";
	private final static String RESP_ENDTIME = "endTime";
	private final static String RESP_STARTTIME = "startTime";
	private final static String RESP_CONDITION = "useCondition";
	private final static String RESP_LEFTCOUNT = "leftCount";
	private final static String RESP_PERSONLIMIT = "personLimitCount";


	private Parameter param;
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	public String getApiUrl() {
		TaoApiRequest req = new TaoApiRequest();
		req.addParams("api", API);
		req.addParams("v", VERSION);
		if (param != null) {
			req.addDataParam(REQ_SELLER_ID,
					param.getValue(REQ_SELLER_ID));
			req.addDataParam(REQ_COUPON_ID,
					param.getValue(REQ_COUPON_ID));
		}
		return req.generalRequestUrl(baseUrl);
	}

	public Object syncPaser(byte[] rspData) {
		ResponseObject ret = new ResponseObject() ;
		// The coupon is created up front but attached to ret only after every field is read.
		CouponDataObject coupon = new CouponDataObject();
		try {
			String rawData = null;
			// Null rspData makes this constructor throw NullPointerException; the catch below sets
			// hasException and ret is still returned.
			rawData = new String(rspData, "UTF-8");
			if (rawData.length() == 0)// 返回数据为空
			{
				// An empty decoded string returns null instead of a ResponseObject.
				ret = null;
			} else {
				// 清除数据中的回车换行符
				String encodeData = rawData.replaceAll("\r\n", " ")
						.replaceAll("\n", " ").replaceAll("\r", " ")
						.replaceAll("\t", " ");

				ApiResponse apiRet = new ApiResponse();
				apiRet.parseResult(encodeData);
				ret.orginData = apiRet;
				// When success is false, ret keeps only orginData.
				if (apiRet.success) {
					
					JSONObject apiData = apiRet.data;

					// Example: a successful reply lacking personLimitCount is logged with the full
					// response and returns ret with hasException set and no parsedData.
					if (!apiData.has(RESP_NAME) || !apiData.has(RESP_DISCOUNT)
							|| !apiData.has(RESP_ENDTIME)
							|| !apiData.has(RESP_STARTTIME)
							|| !apiData.has(RESP_CONDITION)
							|| !apiData.has(RESP_LEFTCOUNT)
							|| !apiData.has(RESP_PERSONLIMIT)) {
						TaoLog.Loge(TAG, "Response data has error "
								+ encodeData);
						ret.hasException = true;
						return ret;
					} else {
						// Each value is read with getString and kept as text.
						coupon.name = apiData.getString(RESP_NAME);
						coupon.discount = apiData.getString(RESP_DISCOUNT);
						coupon.endTime = apiData.getString(RESP_ENDTIME);
						coupon.startTime = apiData.getString(RESP_STARTTIME);
						coupon.useCondition = apiData.getString(RESP_CONDITION);
						coupon.leftCount = apiData.getString(RESP_LEFTCOUNT);
						coupon.personLimitCount = apiData.getString(RESP_PERSONLIMIT);
						ret.parsedData = coupon;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret.hasException = true;
		}
		return ret;
	}

	public void setParam(Parameter param) {
		this.param = param;
	}
}
