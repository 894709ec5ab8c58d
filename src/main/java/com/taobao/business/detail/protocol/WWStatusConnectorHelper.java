/*
 * Queries online status for a list of nicknames in one batch call and parses the reply into a
 * DetailWWStatusObject. The constructor stores the nickname array, getApiUrl sends it as a JSON
 * array, and syncPaser maps each returned entry to a WWStatus.
 */
package com.taobao.business.detail.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.taobao.business.detail.dataobject.DetailWWStatusObject;
import com.taobao.business.detail.dataobject.WWStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class WWStatusConnectorHelper implements ConnectorHelper {
	public String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	
	private String[] nicklist;
	

	public WWStatusConnectorHelper(String[] nicknames) {
		// The array is stored by reference; a null array makes getApiUrl throw when it iterates.
		this.nicklist = nicknames;
	}



	public String getApiUrl() {
		TaoApiRequest tar = new TaoApiRequest();
		tar.addParams("api", "mtop.ww.wwstatusbatch");
		tar.addParams("v","1.0");
		JSONArray wws = new JSONArray();
		for (String name :nicklist){
			wws.put(name);
		}
		// Nicknames are sent as JSON text, e.g. {"a","b"} becomes the value ["a","b"].
		tar.addDataParam("wwList",wws.toString());
		
		String url = tar.generalRequestUrl(baseUrl);
		TaoLog.Logd("Taobao", "detailww-url:"+url);
		return url;
	}

	/**
	 * An exception prints the stack trace and sets errorCode to 1, and the object is returned
	 * with whatever other fields were set by then.
	 */
	public Object syncPaser(byte[] data) {
		DetailWWStatusObject item = new DetailWWStatusObject();
		try {
			ApiResponse resp = new ApiResponse();
			String respStr = new String(data,"UTF-8");
			TaoLog.Logd("Taobao", "detailww-resp:"+respStr);
			resp.parseResult(respStr);
			if (resp.success){
				item.errorCode = 0;
				item.errStr = null;
				if (resp.data.has("wwList")){
					JSONArray array = resp.data.getJSONArray("wwList");
					// An empty wwList leaves item.wwList unset.
					if (array.length()>0){
						item.wwList = new WWStatus[array.length()];
						for (int i=0;i<array.length();i++){
							JSONObject jobj = array.getJSONObject(i);
							item.wwList[i] = new WWStatus();
							item.wwList[i].nick = jobj.getString("ww");
							String status = jobj.getString("status");
							// Only the exact string "0" means offline; any other value counts as
							// online.
							if(status != null && status.equals("0"))
							{
								item.wwList[i].status = WWStatus.WW_STATUS.OFFLINE;

							}
							else
							{
								item.wwList[i].status = WWStatus.WW_STATUS.ONLINE;
							}
						}
						
					}
					TaoLog.Logd("Taobao", "detailww-resp parse wwlist ok");
				}
			}
			else{
				// On failure errStr takes the server error code, not the error info.
				item.errorCode = 1;
				item.errStr = resp.errCode;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			item.errorCode = 1;
		}
		return item;
	}
	

}
