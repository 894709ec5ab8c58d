package com.taobao.android.ssologin;

/** 单点登录请求的结果: the gateway's return code and message; the login gateway's own result
 *  type ({@link TaoSsoLoginResult}) adds the account. */
public abstract class SsoLoginResult {
	public String mRetCode = null;
	public String mRetInfo = null;

	public abstract boolean isSuccess();
}
