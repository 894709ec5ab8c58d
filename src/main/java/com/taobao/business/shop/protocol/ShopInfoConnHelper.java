/*
 * Builds the shop info request and parses its reply into a ResponseObject whose parsedData is a
 * ShopInfoDataObject. Every entry of the parameter set by setParam is sent unchanged in the data
 * part, so the caller chooses which key identifies the shop. The parsed envelope is kept even when
 * the shop fields cannot be read.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.ResponseObject;
import com.taobao.business.shop.dataobject.ShopInfoDataObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 店铺信息助手. The shop is picked by the parameters given (sellerId, shopId or
 *               userNick), all sent in the data part.
 */
public class ShopInfoConnHelper implements DLConnectorHelper {

	private final static String VERSION = "1.0";
	private final static String API = "mtop.shop.getWapShopInfo";
	private final static String TAG = "ShopInfoConnHelper";

	private Parameter param;
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	public String getApiUrl() {
		TaoApiRequest req = new TaoApiRequest();
		req.addParams("api", API);
		req.addParams("v", VERSION);
		if (param != null) {
			for (Map.Entry<String, String> e : param.entrySet()) {
				req.addDataParam(e.getKey(), e.getValue());
			}
		}
		return req.generalRequestUrl(baseUrl);
	}

	/**
	 * Null for an empty reply; parsedData only when the call succeeded.
	 */
	public Object syncPaser(byte[] rspData) {
		// A null or empty body gives null rather than a ResponseObject, so callers must check for
		// null before reading hasException.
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
				JSONObject data = apiRet.data;
				ShopInfoDataObject shop = new ShopInfoDataObject();
				// id and sellerId are required and throw when absent, which sets hasException and
				// leaves parsedData null; the other fields fall back to an empty string.
				shop.id = data.getString("id");
				shop.sellerId = data.getString("sellerId");
				shop.title = data.optString("title");
				shop.nick = data.optString("nick");
				shop.picUrl = data.optString("picUrl");
				ret.parsedData = shop;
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
