/*
 * Builds the URL of the shop promotion call and turns its reply into a ResponseObject holding an
 * array of PromotionDataObject. setParam must come before getApiUrl for sellerId and count to be
 * sent; without a parameter only api and v go out. The parser keeps the parsed envelope in
 * orginData even when the list cannot be read.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.PromotionDataObject;
import com.taobao.business.shop.dataobject.ResponseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 店铺促销助手: the seller's promotions, at most count of them.
 */
public class PromotionConnHelper implements DLConnectorHelper {

	private final static String VERSION = "1.0";
	private final static String API = "mtop.shop.getShopPromotion";
	private final static String TAG = "PromotionConnHelper";

	private Parameter param;
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	public String getApiUrl() {
		TaoApiRequest req = new TaoApiRequest();
		req.addParams("api", API);
		req.addParams("v", VERSION);
		// Only sellerId and count are read from the parameter; any other key it holds is not sent.
		if (param != null) {
			req.addDataParam("sellerId", param.getValue("sellerId"));
			req.addDataParam("count", param.getValue("count"));
		}
		return req.generalRequestUrl(baseUrl);
	}

	/**
	 * Null for an empty reply; parsedData (PromotionDataObject[]) only when the call succeeded.
	 */
	public Object syncPaser(byte[] rspData) {
		if (rspData == null || rspData.length == 0) {
			return null;
		}
		ResponseObject ret = new ResponseObject();
		try {
			String rawData = new String(rspData, "UTF-8");
			TaoLog.Logv(TAG, "Rsp is " + rawData);
			ApiResponse apiRet = new ApiResponse();
			apiRet.parseResult(rawData);
			ret.orginData = apiRet;
			if (apiRet.success) {
				// A missing list, or an entry without activityId or name, throws. The catch then
				// sets hasException with orginData already filled and parsedData left null, so one
				// bad entry yields no promotions at all.
				JSONArray list = apiRet.data.getJSONArray("list");
				PromotionDataObject[] promotions = new PromotionDataObject[list.length()];
				for (int i = 0; i < list.length(); i++) {
					JSONObject jo = list.getJSONObject(i);
					promotions[i] = new PromotionDataObject();
					promotions[i].id = jo.getString("activityId");
					promotions[i].name = jo.getString("name");
					// Optional fields become an empty string when absent.
					promotions[i].discount = jo.optString("discount");
					promotions[i].startTime = jo.optString("startTime");
					promotions[i].endTime = jo.optString("endTime");
				}
				ret.parsedData = promotions;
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
