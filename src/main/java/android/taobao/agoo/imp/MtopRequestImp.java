/*
 * Turns plain request objects into MtopRequest instances by reflection and sends them through an
 * MtopAsyncClientV3, which decodes the response JSON into a class the caller gives. The single
 * instance is built on the first getInstance call, which sets the client's app key, app secret and
 * pull URL; the Context passed on later calls is ignored. convert is static and MtopHttpChunkedImp
 * also uses it, so both send paths map fields the same way.
 */
package android.taobao.agoo.imp;

import android.content.Context;
import android.taobao.agoo.deviceID.DeviceIDManager;
import android.taobao.agoo.i.IMtopRequest;
import android.taobao.agoo.deviceID.DeviceIDManager;
import android.taobao.agoo.i.IMtopRequestCallback;
import android.taobao.agoo.net.mtop.IMtopAsynClient;
import android.taobao.agoo.net.mtop.MtopAsyncClientV3;
import android.taobao.agoo.net.mtop.MtopRequest;
import android.taobao.agoo.net.mtop.MtopResponseHandler;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PushUtils;
import android.taobao.push.MsgCenter;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

public class MtopRequestImp implements IMtopRequest{
    private static MtopRequestImp sInstance = null;
    private Context mContext;
    private IMtopAsynClient mClient = null;
    
    public static MtopRequestImp getInstance(Context context){
        if(sInstance == null){
            sInstance = new MtopRequestImp(context);
        }        
        return sInstance;
    }
	
	private MtopRequestImp(Context context){
		mContext = context;
		mClient = new MtopAsyncClientV3();
		mClient.setDefaultAppkey(MsgCenter.getInstance().getAppKey());
		mClient.setDefaultAppSecret(DeviceIDManager.getInstance().getAppSecret(context, MsgCenter.getInstance().getAppKey()));
		mClient.setBaseUrl(PushUtils.getPullUrl(context));
	}
	
	/**
	 * Only fields declared on the object's own class are read, not inherited ones. Four names,
	 * matched without regard to case, and any name containing $ are skipped. A field whose read
	 * fails or whose value is null adds nothing. A null object gives an empty request without a
	 * device id or ttId.
	 */
	public static MtopRequest convert(Object object) {
		MtopRequest request = new MtopRequest();
		if (object != null) {
			Field[] fields = object.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {// 遍历所有属性
				String fieldName = fields[i].getName();// 获取属性的名字
				Object fieldValue = null;
				if ("NEED_ECODE".equalsIgnoreCase(fieldName) || fieldName.indexOf("$") != -1 || "serialVersionUID".equalsIgnoreCase(fieldName) || "ORIGINALJSON".equalsIgnoreCase(fieldName)) {
				} else {
					try {
						fields[i].setAccessible(true);
						// 获取属性值
						fieldValue = fields[i].get(object);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				if (fieldValue != null) {
					try {
						// A value that serializes to a JSON string is sent as its plain text, so
						// the string abc becomes "abc" and then abc again. Other values are sent
						// as their JSON form.
						String json = JSON.toJSONString(fieldValue);
						String value = json.startsWith("\"") ? JSON.parseObject(json, String.class) : json;
						// VERSION, API_NAME and s_token, in any letter case, fill the request's
						// version, API and session fields; every other field becomes a parameter
						// under its own name.
						if ("VERSION".equalsIgnoreCase(fieldName)) {
							request.setV(value);
						} else if ("API_NAME".equalsIgnoreCase(fieldName)) {
							request.setApi(value);
						} else if ("s_token".equalsIgnoreCase(fieldName)) {
							request.setSId(value);
						} else {
							request.putParams(fieldName, value);
						}
					} catch (Throwable e) {
						AgooLog.Loge("ReflectUtil:", "convert() addDataParam exception.");
					}
				}
			}

			request.setDeviceId(MsgCenter.getInstance().getDeviceID());
			request.setTtId(DeviceIDManager.getInstance().getTtId(MsgCenter.getInstance().getContext(), MsgCenter.getInstance().getAppKey()));
		}
		
		return request;
	}
    
    @Override
    public void request(Object request, Class<?> responseDataClass, final Class<?> responseClass, final IMtopRequestCallback callback){
    	MtopRequest mtopRequest =  convert(request);		
		mClient.getV3(mContext, mtopRequest, new MtopResponseHandler() {
			@Override
			public void onFailure(String code, String errmsg) {
				callback.onFailure(code, errmsg);
			}

			@Override
			public void onSuccess(String response) {
				// The raw response text is parsed with fastjson into responseClass before it is
				// handed to the callback.
				callback.onSuccess(JSON.parseObject(response, responseClass));
			}
		});
    }
}
