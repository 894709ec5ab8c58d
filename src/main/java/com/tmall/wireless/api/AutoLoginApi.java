/*
 * Sends an auto-login request carrying the token, top token and app key given through the setters,
 * pinned to version v3, and parses the reply as AutoLoginResponse.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class AutoLoginApi extends MtopRequest2{
	private String token;
	private String topToken;
	private String appKey;
	
	public AutoLoginApi() {
        super("com.taobao.client.sys.autoLogin", false);
    }

    @Override
    public ApiResponse2 execute() {
    	// The version goes in as a system parameter. The three data values are added even if their
    	// setters were never called.
    	addSystemParam("v", "v3");
    	addDataParam("token", token);
    	addDataParam("topToken", topToken);
    	addDataParam("appKey", appKey);
        return super.execute();
    }

    @Override
    protected MtopResponse parseResponse(byte[] data) {
        return new AutoLoginResponse(data);
    }

	public void setToken(String token) {
		this.token = token;
	}

	public void setTopToken(String topToken) {
		this.topToken = topToken;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
