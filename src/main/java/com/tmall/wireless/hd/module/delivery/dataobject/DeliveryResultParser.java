/*
 * Turns raw response bytes into a DeliveryResult by decoding them as UTF-8 and handing the text to
 * ApiResponse.parseResult.
 */
package com.tmall.wireless.hd.module.delivery.dataobject;

import android.taobao.apirequest.ApiResponse;

public class DeliveryResultParser{
	public static DeliveryResult parse(byte[] bytes){
		DeliveryResult result = new DeliveryResult();
		
		// Null bytes and empty text both give NETWORK_ERROR, and any exception during decoding or
		// parsing gives JSON_ERROR. On success only data is set, and both error fields stay null.
		if (bytes != null) {
			try {
				ApiResponse  response= new ApiResponse();
				String str = new String(bytes, "UTF-8");	
				if (str.length() > 0) {
					if (response.parseResult(str).success){
						result.setData(response.data);
					}
					else{
						result.setErrCode(response.errCode);
						result.setErrInfo(response.errInfo);
					}
				}
				else{
					result.setErrCode("NETWORK_ERROR");
					result.setErrInfo("网络异常,请稍后再试");
				}

			} catch (Exception e) {
				e.printStackTrace();
				result.setErrCode("JSON_ERROR");
				result.setErrInfo("接口信息出错");
			} 
		} else {
			result.setErrCode("NETWORK_ERROR");
			result.setErrInfo("网络异常");
		}
		
		return result;
	}
}
