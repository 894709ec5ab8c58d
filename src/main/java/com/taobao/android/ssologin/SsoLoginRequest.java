package com.taobao.android.ssologin;

import java.io.IOException;
import java.security.cert.CertificateException;

/** 对接API所提供的登录请求: signs in at the caller's login gateway with the SSO token and the
 *  user name found in SSO. {@link SsoLogin#Login()} calls it on a worker thread. */
public interface SsoLoginRequest {
	SsoLoginResult doRequest(String ssoToken, String userName) throws IOException, CertificateException;
}
