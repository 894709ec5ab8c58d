package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Connector for an MTOP request object (IMTOPDataObject): its constants API_NAME, version and
 * NEED_ECODE give api, v and whether the user's ecode is signed; its other fields that are set go
 * into data as JSON. The response is mapped onto the out DO class (a BaseOutDo) and returned in an
 * ApiResult.
 */
public class MTOPConnectorHelper implements ConnectorHelper {
	private static final String TAG = "MTOPConnectorHelper";

	private Class<?> mOutClass;
	private String mBaseUrl;
	private Object mInputObj;
	private ApiProxy.DataStrConvertor mConvertor;
	private String mApi;
	private String mSid;

	public MTOPConnectorHelper(Class<?> outDOClass) {
		mOutClass = outDOClass;
	}

	/**
	 * @param baseUrl used instead of SDKConfig's global base URL
	 */
	public MTOPConnectorHelper(Class<?> outDOClass, String baseUrl) {
		mOutClass = outDOClass;
		mBaseUrl = baseUrl;
	}

	public void setInputObj(Object obj) {
		mInputObj = obj;
	}

	/**
	 * The converter gets the data JSON and returns the text that is sent.
	 */
	public void setConvertor(ApiProxy.DataStrConvertor conv) {
		mConvertor = conv;
	}

	/**
	 * A session id sent as sid; null sends none.
	 */
	public void updateSid(String sid) {
		mSid = sid;
	}

	/**
	 * The API of the input object, known once getApiUrl has run.
	 */
	public String getApi() {
		return mApi;
	}

	@Override
	public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		String version = null;
		boolean needEcode = false;
		if (mInputObj != null) {
			for (Class<?> c = mInputObj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					String name = field.getName();
					int modifiers = field.getModifiers();
					if (field.isSynthetic() || Modifier.isTransient(modifiers) || name.indexOf('$') >= 0) {
						continue;
					}
					Object value;
					try {
						field.setAccessible(true);
						value = field.get(Modifier.isStatic(modifiers) ? null : mInputObj);
					} catch (Exception e) {
						TaoLog.Loge(TAG, "field " + name + ": " + e);
						continue;
					}
					if (!Modifier.isStatic(modifiers)) {
						if (value != null) {
							data.put(name, value);
						}
					} else if ("API_NAME".equals(name)) {
						mApi = String.valueOf(value);
					} else if ("version".equals(name)) {
						version = String.valueOf(value);
					} else if ("NEED_ECODE".equals(name)) {
						needEcode = Boolean.TRUE.equals(value);
					}
				}
			}
		}
		request.addParams("api", mApi);
		request.addParams("v", version);
		if (needEcode) {
			IEcodeProvider provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
			if (provider != null) {
				request.addParams("ecode", provider.getEcode());
			}
		}
		request.addParams("sid", mSid);
		putParams(request, data);
		String json = JSON.toJSONString(data);
		if (mConvertor != null) {
			json = mConvertor.convert(json);
		}
		request.addParams("data", json);
		return request.generalRequestUrl(mBaseUrl != null ? mBaseUrl : SDKConfig.getInstance().getGlobalBaseUrl());
	}

	/**
	 * Lets a subclass add request parameters and data entries of its own.
	 */
	protected void putParams(TaoApiRequest request, Map<String, Object> data) {
	}

	/**
	 * Never returns null: an empty body, a parse failure or a DO without ret gives resultCode
	 * -1000.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		if (data == null || data.length == 0) {
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
			return new ApiResult(-1000);
		}
		try {
			Object outDo = mOutClass != null ? JSON.parseObject(data, mOutClass) : null;
			if (outDo instanceof BaseOutDo) {
				BaseOutDo bod = (BaseOutDo) outDo;
				ApiResult result = new ApiResult(200);
				result.data = bod;
				if (bod.getRet() != null && bod.getRet().length > 0) {
					ApiResponse response = new ApiResponse();
					response.parserRet(bod.getRet());
					result.errCode = response.errCode;
					result.errDescription = response.errInfo;
				} else {
					result.resultCode = -1000;
				}
				return result;
			}
		} catch (Exception e) {
			TaoLog.Loge(TAG, "PARSE EXCEPTION " + e);
		}
		return new ApiResult(-1000);
	}
}
