/*
 * Base for gateway replies. The constructor parses the body at once, and any failure ends as
 * success false with a code and a message instead of an exception. A reply succeeds only when
 * ret.retCod is zero or more and the data object carries no degradation pair; only then do
 * subclasses read the data in parseData.
 */
package com.tmall.wireless.common.network.ya;

import android.taobao.util.TaoLog;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.network.ApiResponse2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YaResponse implements ApiResponse2 {
	protected String api;
	protected String version;
	
	protected boolean success;
	protected int retCode;
	protected String retMsg;
	
	protected String rawBody;
		
	public YaResponse(byte[] body) {
		try {
			parse(body);
	    } catch (Exception e) {
		    e.printStackTrace();
		    TaoLog.Loge("TMALL", "YaResponse parsing error: " + e.getMessage());
		    success = false;
		    // -1000 marks any exception while parsing, including one from a subclass's parseData;
		    // -1001 marks an empty body.
		    retCode = -1000;
		    retMsg = "Response parsing error";
	    }
	}
	
	private void parse(byte[] body) throws UnsupportedEncodingException, JSONException {
		if (body == null || body.length == 0) {
			success = false;
			retCode = -1001;
			retMsg = "Response empty";
			return ;
		}
		rawBody = new String(body, "UTF-8");
		TaoLog.Logd("TMALL", "YaResponse = " + rawBody);
		JSONObject jsonObj = new JSONObject(rawBody);
		api = jsonObj.getString("api");
		version = jsonObj.getString("v");
		
		JSONObject retObj = jsonObj.getJSONObject("ret");
		// The code key is spelled retCod; if it is missing, getInt throws and the reply becomes a
		// parsing error.
		retCode = retObj.getInt("retCod");
		retMsg = retObj.optString("retMsg");
		
		if(retCode >= 0) {
			JSONObject dataObj = jsonObj.optJSONObject("data");
			// data中带降级码和降级信息时按失败处理
			if (dataObj != null && dataObj.has("degradatedCode") && dataObj.has("degradatedMsg")) {
				retCode = dataObj.getInt("degradatedCode");
				retMsg = dataObj.optString("degradatedMsg");
				success = false;
			} else {
				// dataObj may be null here, so each parseData has to cope with a null argument.
				parseData(dataObj);
				success = true;
			}
			
		} else {
			success = false;
		}
	}
	
	/** 实现类解析data区域 */
	protected abstract void parseData(JSONObject json) throws JSONException;

	public boolean isSuccess() {
	    return success;
    }

	public int getRetCode() {
	    return retCode;
    }

	public String getRetMsg() {
		// The two fixed messages set in this class are swapped for localized strings; server
		// messages pass through unchanged.
		if ("Response empty".equalsIgnoreCase(retMsg)) {
			return EnvironmentHolder.get().getContext().getString(R.string.tm_str_reponse_emtpy);
		}
		
		if ("Response parsing error".equalsIgnoreCase(retMsg)) {
			return EnvironmentHolder.get().getContext().getString(R.string.tm_str_reponse_parse_error);
		}
		
	    return retMsg;
    }

	public String getRawBody() {
	    return rawBody;
    }

}
