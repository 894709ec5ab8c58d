/*
 * Builds the request URL for one API call and turns the raw response bytes into an ApiResult.
 * getApiUrl fills the shared mRequest with the API name, the version, optional sid and ecode, and
 * the keys named by generateCustomParam. syncPaser then uses one of two paths: a JSON-to-class
 * parse into mDoClass, checked by object2ApiResult, or a hook-based parse through ApiResponse and
 * syncCustomPaser, wrapped by response2ApiResult. Subclasses supply the session values, the extra
 * keys and the custom parser by overriding the protected hooks. setParam must be called before
 * getApiUrl, and setDoClass or setNeedCustomParser before syncPaser.
 */
package com.taobao.business.purchase;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.BaseOutDo;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.StringUtils;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONObject;

public class MTopDLConnectorHelper implements DLConnectorHelper {
	private static final String TAG = "MTopDLConnectorHelper";
	public static final String API_KEY = "api";
	public static final String VERSION_KEY = "v";
	
	String baseUrl;
	/**
	 * 指定返回的Do对象的Class
	 */
	private Class<?> mDoClass;
	/**
	 * 是否使用自定义的Parser，否则使用标准的返回数据Parser。
	 */
	protected boolean mNeedCustomParser = false;
	protected String mApi;
	protected String mVersion;
	protected Parameter mParam;
	/**
	 * One request object is reused for every URL this helper builds, so getApiUrl must reset its
	 * params before adding new ones.
	 */
	protected TaoApiRequest mRequest = new TaoApiRequest();
	
	/**
	 * Hook listing which keys of mParam are copied into the request's data params; the default
	 * null copies none.
	 */
	protected List<String> generateCustomParam() {
		return null;
	}
	
	@Override
	public String getApiUrl() {
		// Without this reset, params from an earlier getApiUrl call on the same helper would stay
		// in the URL.
		mRequest.resetParams();
		mRequest.addParams(API_KEY, mApi);
		mRequest.addParams(VERSION_KEY, mVersion);
		String sid = getSid();
		TaoLog.Logd("test", TAG+"--getApiUrl=="+sid);
		String ecode = getEcode();

		// The default getSid and getEcode return null, so a helper that does not override them
		// sends neither key.
		if (!StringUtils.isEmpty(sid))// 用户信息
			mRequest.addParams("sid", sid);
		if (!StringUtils.isEmpty(ecode))
			mRequest.addParams("ecode", ecode);

		// Only listed keys that are also present in mParam are copied. For example, a list of
		// ["itemId","quantity"] with an mParam holding only itemId adds just itemId; keys in
		// mParam that are not listed are ignored.
		if (mParam != null) {
			List<String> customParams = generateCustomParam();
			if (customParams != null)
				for (String key : customParams) {
					if (mParam.containsKey(key))
						mRequest.addDataParam(key, mParam.getValue(key));
				}
		}
		return mRequest.generalRequestUrl(SDKConfig.getInstance()
				.getGlobalBaseUrl());
	}
	
	public Class<?> getDoClass() {
		return mDoClass;
	}
	protected String getEcode() {
		return null;
	}
	protected String getSid() {
		return null;
	}

	/**
	 * A null or non-BaseOutDo object gives ApiResult(-1000). A BaseOutDo gives a 200 result
	 * carrying the object, with errCode and errDescription taken from its ret array. If ret is
	 * empty, resultCode is set to -1000 but data stays attached.
	 */
	protected ApiResult object2ApiResult(Object object) {
		ApiResult result = null;
		if(object != null && (object instanceof BaseOutDo)){
			BaseOutDo bod = (BaseOutDo) object;
			result = new ApiResult(200);
			result.data = bod;
			String[] ret = bod.getRet();
			if (ret != null && ret.length > 0) {
				ApiResponse resopnse = new ApiResponse();
				resopnse.parserRet(ret);
				result.errCode = resopnse.errCode;
				result.errDescription = resopnse.errInfo;
			} else {
				TaoLog.Loge(TAG, "PARSE RET IS NULL OR LENGTH IS ZERO ");
				result.resultCode = -1000;
			}
		}else {
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL ");
			result = new ApiResult(-1000);
		}
		return result;
	}

	/**
	 * The result code is always 200 here; the success or failure of the call is carried only in
	 * errCode and errDescription copied from the response.
	 */
	protected ApiResult response2ApiResult(ApiResponse response, Object data) {
		ApiResult result = new ApiResult(200);
		result.data = data;
		result.errCode = response.errCode;
		result.errDescription = response.errInfo;
		return result;
	}

	public void setDoClass(Class<?> dClass) {
		mDoClass = dClass;
	}

	public void setNeedCustomParser(boolean value) {
		mNeedCustomParser = value;
	}
	
	@Override
	public void setParam(Parameter param) {
		mParam = param;
	}

	protected Object syncCustomPaser(JSONObject jsonObject) {
		return null;
	}

	@Override
	public Object syncPaser(byte[] instream) {
		// The text is decoded with the platform default charset; it is used for logging and by the
		// custom-parser path.
		String json = instream != null ? new String(instream) : null;
		TaoLog.Logd(TAG, "result : " + json);
		ApiResult apiResult = null;
		// Null or zero-length input skips parsing and returns ApiResult(-1000).
		if (instream != null && instream.length != 0) {
			Object object = null;
			try {
				TaoLog.Logd("test", " "+TAG+"--syncPaser()--mNeedCustomParser=="+mNeedCustomParser);
				// The custom path parses the whole text with ApiResponse and hands only its data
				// object to the syncCustomPaser hook.
				if (mNeedCustomParser) {
					ApiResponse response = new ApiResponse();
					response.parseResult(json);
					object = syncCustomPaser(response.data);
					apiResult = response2ApiResult(response, object);
					TaoLog.Logd("test", TAG+"--syncPaser()--errCode=="+apiResult.errCode);
				} else {
					// If no Do class was set, object stays null and object2ApiResult turns that
					// into a -1000 result.
					Class<?> dClass = getDoClass();
					if (dClass != null)
						object = JSON.parseObject(instream, dClass);
					apiResult = object2ApiResult(object);
				}
			} catch (Exception e) {
				TaoLog.Loge(TAG, "PARSE EXCEPTION");
				apiResult = new ApiResult(-1000);
			}
		} else {
			TaoLog.Loge(TAG,"PARSE INPUT PARMA IS NULL OR LENGHT = 0");
			apiResult = new ApiResult(-1000);
		}
		return apiResult;
	}
}
