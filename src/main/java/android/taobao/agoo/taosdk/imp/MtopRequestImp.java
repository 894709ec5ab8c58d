/*
 * Sends an MTOP API call asynchronously and reports the outcome to the caller's callback. It first
 * reads the request object's declared fields by reflection to find the API name and s_token. It
 * then hands the object to ApiProxy together with a listener, which maps the result to onSuccess
 * or onFailure, and a JSON converter. For the subscribe-update API, that converter turns the
 * msg_types array into one quoted string.
 */
package android.taobao.agoo.taosdk.imp;

import android.taobao.agoo.i.IMtopRequest;
import android.taobao.agoo.i.IMtopRequestCallback;
import android.taobao.agoo.util.AgooLog;
import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiProxy.DataStrConvertor;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.BaseOutDo;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

public class MtopRequestImp implements IMtopRequest {
	private static MtopRequestImp sInstance = null;

	private MtopRequestImp() {

	}

	public static MtopRequestImp getInstance() {

		if (sInstance == null) {
			sInstance = new MtopRequestImp();
		}

		return sInstance;

	}

	@Override
	public void request(Object obj, Class<?> outClass, Class<?> dataClass,
			final IMtopRequestCallback callback) {
		String strApi = null;
		String s_token = null;

		if (obj != null) {
			Object objV, objN;
			String revObj;
			Class<? extends Object> c = obj.getClass();
			// getDeclaredFields returns only fields declared on this class, not inherited ones.
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				objV = null;
				if (!"NEED_ECODE".equalsIgnoreCase(name)
						&& name.indexOf("$") == -1 && !"serialVersionUID".equalsIgnoreCase(name) && !"ORIGINALJSON".equalsIgnoreCase(name)) {
					try {
						fields[i].setAccessible(true);
						objV = fields[i].get(obj);

					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}

				// objV stays null for skipped fields, null values or fields whose read failed.
				if (objV != null) {
					objN = objV;
					try {
						// For example a String field holding abc serializes to "abc", and
						// stripping every double quote leaves abc.
						revObj = JSON.toJSONString(objN).replace("\"", "");
						if ("API_NAME".equalsIgnoreCase(name)) {
							strApi = revObj;
						}else if("s_token".equalsIgnoreCase(name)){
							s_token = revObj;
						}

					} catch (Throwable e) {
						AgooLog.Loge("ReflectUtil:",
								"convert() addDataParam exception.");
					}

				}

			}
		}
		// A final copy, so the anonymous converter below can read the API name.
		final String api = strApi;

		ApiProxy proxy = new ApiProxy(null);
		proxy.setMtopConnectHelper(new AgooMtopConnectHelper(this, outClass));
		proxy.asyncApiCall(null, obj, outClass,
				new MultiTaskAsyncDataListener() {
					@Override
					public void onDataArrive(Object arg0, ApiResult result) {
						// A failed transport reports ERROR_NETWORK with a null description. A
						// transport that succeeded but has an API error passes on the server's
						// error code and description.
						if (result != null && result.isSuccess()) {
							if (result.isApiSuccess()) {
								// Expects result.data to be the apirequest BaseOutDo and hands the
								// caller only its payload.
								BaseOutDo obj = (BaseOutDo) result.data;
								callback.onSuccess(obj.getData());
							} else {
								callback.onFailure(result.errCode,
										result.errDescription);
							}
						} else {
							callback.onFailure("ERROR_NETWORK", null);
						}
					}

					@Override
					public void onProgress(Object arg0, String arg1, int arg2,
							int arg3) {

					}
				}, null, new DataStrConvertor() {

					@Override
					public String convert(String json) {
						String objv = json;
						// quote the msg_types array as a single string for the subscribe update api
						if( !TextUtils.isEmpty(objv) && TextUtils.equals(api, "mtop.push.subscribe.update") ){
							// Trace: {"msg_types":["a","b"],"x":1} takes the text from after
							// msg_types": up to the first ']' in the whole string, ["a","b"]. Its
							// double quotes become single quotes and it is wrapped in quotes,
							// giving {"msg_types":"['a','b']","x":1}.
							int index1 = objv.indexOf("msg_types\":");
							int index2 = objv.indexOf((int)(']'));
							
							try {
								String s = objv.substring(index1+"msg_types\":".length(),index2+1);
								
								s = s.replaceAll("\"", "'");
								s="\""+s+"\"";
								s=objv.substring(0,index1)+"msg_types\":"+s+objv.substring(index2+1);
								objv = s;
							}catch (Exception e) {
								e.printStackTrace();
								objv = null;
							}
						}
						
						return objv;
					}
				},s_token);

	}

}
