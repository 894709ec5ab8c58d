package com.taobao.android.ssologin;

/** SSO状态的监听器: told on the UI thread after the SSO account changed. */
public interface SsoStatesChangedListener {
	/** An SSO account is there now, for this user name. */
	void onSsoLogin(String userName);

	/** No SSO account is there now. */
	void onSsoLogout();
}
