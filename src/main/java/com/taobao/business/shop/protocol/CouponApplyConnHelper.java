/*
 * Asks to apply for a shop coupon and parses the reply into a CouponDataObject. getApiUrl sends
 * sellerId and activityId as data parameters and sid as a plain parameter. syncPaser decodes the
 * bytes, parses them with ApiResponse and stores the coupon built by getBonusInfo in parsedData,
 * with the ApiResponse in orginData. Null or empty input returns null, and an exception sets
 * hasException.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.CouponDataObject;
import com.taobao.business.shop.dataobject.ResponseObject;

import org.json.JSONObject;

/**
 * @Description: 领取优惠券助手
 */
public class CouponApplyConnHelper implements DLConnectorHelper {

	private final static String VERSION = "1.0";
	private final static String API = "mtop.shop.applyShopbonus";
	private final static String TAG = "CouponApplyConnHelper";

	public static final String REQ_SELLER_ID = "sellerId";
	public static final String REQ_COUPON_ID = "activityId";
	public static final String REQ_SID = "sid";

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
			// sid is added with addParams alongside api and v, while the two ids go through
			// addDataParam.
			req.addParams(REQ_SID, param.getValue(REQ_SID));
		}
		return req.generalRequestUrl(baseUrl);
	}

	public Object syncPaser(byte[] rspData) {
		ResponseObject ret = new ResponseObject();
		try {
			String rawData = null;
			// Null and zero-length input both return null instead of a ResponseObject.
			if (rspData == null)
				return null;
			if (rspData.length == 0) {
				return null;
			}
			rawData = new String(rspData, "UTF-8");
			if (rawData.length() == 0)// 返回数据为空
			{
				return null;
			} else {
				// 清除数据中的回车换行符
				String encodeData = rawData.replaceAll("\r\n", " ")
						.replaceAll("\n", " ").replaceAll("\r", " ")
						.replaceAll("\t", " ");
				TaoLog.Logv(TAG, "Rsp is " + encodeData);

				ApiResponse apiRet = new ApiResponse();
				apiRet.parseResult(encodeData);
				ret.orginData = apiRet;

				// parsedData is filled whether or not apiRet.success is true, and it may be null
				// when getBonusInfo rejects the data.
				ret.parsedData = getBonusInfo(apiRet.data);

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

	/**
	 * 获取优惠信息
	 */
	private CouponDataObject getBonusInfo(JSONObject data) {
		CouponDataObject coupon = new CouponDataObject();
		if (!data.has(RESP_NAME) || !data.has(RESP_DISCOUNT)
				|| !data.has(RESP_ENDTIME) || !data.has(RESP_STARTTIME)
				|| !data.has(RESP_CONDITION) || !data.has(RESP_LEFTCOUNT)
				|| !data.has(RESP_PERSONLIMIT)) {
			coupon = null;
		} else {
			try {
				coupon.name = data.getString(RESP_NAME);
				coupon.discount = data.getString(RESP_DISCOUNT);
				coupon.endTime = data.getString(RESP_ENDTIME);
				coupon.startTime = data.getString(RESP_STARTTIME);
				coupon.useCondition = data.getString(RESP_CONDITION);
				coupon.leftCount = data.getString(RESP_LEFTCOUNT);
				coupon.personLimitCount = data.getString(RESP_PERSONLIMIT);
			} catch (Exception e) {
				e.printStackTrace();
				coupon = null;
			}
		}
		return coupon;
	}
}
