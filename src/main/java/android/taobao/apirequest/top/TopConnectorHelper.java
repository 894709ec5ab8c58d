/*
 * Connects request objects to the TOP gateway and turns its JSON replies into ApiResult objects.
 * getApiUrl reflects the input object into a TopApiRequest, adds session ID, version and method,
 * then has it build the signed URL against the configured or default base URL. syncPaser decodes
 * reply bytes into outDOClass with fastjson, and resultToApiResult chooses an error or success
 * result. setInputObj and updateSid must be called before getApiUrl, and getApi returns null until
 * getApiUrl has read the "method" field.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.IEcodeProvider;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.apirequest.ReflectUtil;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class TopConnectorHelper extends MTOPConnectorHelper {
	private String baseUrl;

	public static final String TOP_BASE_URL = "https://gw.api.taobao.com/router/rest?";
	static String defaultBaseUrl = TOP_BASE_URL;

	private ApiProxy.DataStrConvertor mConvertor;
	private String api;
	protected Class<?> outDOClass;
	protected Object inputObj;
	private static final String TAG = "TOPConnectorHelper";

	protected IEcodeProvider provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
	public TopConnectorHelper(Class<?> outDOClass) {
		super(outDOClass);

		this.outDOClass = outDOClass;
		this.baseUrl = defaultBaseUrl;

	}

	public TopConnectorHelper(Class<?> outDOClass, String url) {
		super(outDOClass,url);
		this.outDOClass = outDOClass;
		this.baseUrl = url;

	}

	public static final String ERROR_RESPONSE = "error_response";
	public static final String ERROR_CODE = "code";
	public static final String ERROR_DESCRIPTION = "msg";


	@Override
	public String getApi() {
		return api;
	}

	public String getApiUrl() {
		// Also records the method name in api as a side effect.
		TopApiRequest tAR = topPreProcess();

		tAR.setConvertor(mConvertor);
		String url = tAR.generalRequestUrl(baseUrl);

		TaoLog.Logd(TAG, "url:" + url);
		return url;
	}

	public ApiResult resultToApiResult(Object dataObj, String response) {
		ApiResult apiRS = null;
		try {
			// Any reply containing the text "error_response" is read as an error; if that key is
			// not at the top level, getJSONObject throws and the catch yields a bare -1000 result
			// with no code or message.
			if (response != null && response.contains(ERROR_RESPONSE)) {
				JSONObject obj = new JSONObject(response);
				apiRS = new ApiResult(-1000);

				obj = obj.getJSONObject(ERROR_RESPONSE);

				apiRS.errCode = obj.getString(ERROR_CODE);
				apiRS.errDescription = obj.getString(ERROR_DESCRIPTION);
			} else if (dataObj != null && dataObj instanceof TopBaseOutDo) {
				apiRS = new ApiResult(200);
				apiRS.data = dataObj;
				apiRS.errCode = "SUCCESS";

			}

		} catch (JSONException e) {
			e.printStackTrace();
			apiRS = new ApiResult(-1000);
		}

		return apiRS;
	}

	@Override
	public void setConvertor(ApiProxy.DataStrConvertor conv) {
		mConvertor = conv;
	}

	@Override
	public void setInputObj(Object obj) {
		inputObj = obj;

	}


	public void setSign(boolean flag) {

	}

	

	public Object syncPaser(byte[] data) {
		ApiResult result ;
		// Empty or missing input gives -1000 without attempting a parse.
		if (data == null || data.length == 0) {
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
			result = new ApiResult(-1000);
			return result;
		}
		try {

			String resultjson = new String(data);
			TaoLog.Logd(TAG, "result : " + resultjson);
			// The string built above is used only for logging and error detection; the typed
			// object comes straight from the bytes.
			Object resultobj = JSON.parseObject(data, outDOClass);
			result = resultToApiResult(resultobj, resultjson);
		} catch (Exception e) {
			e.printStackTrace();
			TaoLog.Loge(TAG, "PARSE EXCEPTION");
			result = new ApiResult(-1000);
		}

		return result;
	}

	protected TopApiRequest topPreProcess() {

		TopApiRequest apiRequest = ReflectUtil.convertToApiRequest(inputObj);
		// 处理sessionID
		if (newSid != null) {
			apiRequest.addParams("sid", newSid);
		}
		if (inputObj != null) {
			// "v" and "method" are read from public fields of the input object by name, and each
			// is added only when non-null.
			Object oV = ReflectUtil.getPublicFieldValueByName("v", inputObj);

			if (oV != null) {
				apiRequest.addParams("v", oV.toString());
			}
			Object oAPI = ReflectUtil.getPublicFieldValueByName("method", inputObj);
			if (oAPI != null) {
				this.api = oAPI.toString();
				apiRequest.addParams("method", this.api);
			}

		}

		// A null or blank URL, e.g. one passed to the second constructor, falls back to the
		// default gateway before any URL is built.
		if (baseUrl == null || baseUrl.trim().length() == 0) {
			baseUrl = defaultBaseUrl;
		}
		return apiRequest;
	}

	private String newSid;

	public void updateSid(String newSid) {
		this.newSid = newSid;
	}
	

	
}
