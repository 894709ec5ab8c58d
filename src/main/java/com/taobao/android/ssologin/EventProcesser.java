/*
 * Reads the stored SSO username off the main thread and reports it on the main thread: a non-null
 * name is a login and null is a logout. A result whose captured token no longer equals
 * ssoLogin.mToken is dropped.
 */
package com.taobao.android.ssologin;

import android.accounts.AuthenticatorException;
import android.os.AsyncTask;

import com.taobao.android.sso.SsoManager.UnauthorizedAccessException;

class EventProcesser extends AsyncTask<Void, Void, String>{
	final SsoLogin ssoLogin;
	private int mTmpToken;
	public EventProcesser(SsoLogin ssoLogin, int token) {
		this.ssoLogin = ssoLogin;
		mTmpToken = token;
	}
	@Override
	protected String doInBackground(Void... params) {
		// getLoginUserName throws on the main thread, so it must run here; any caught failure
		// returns null, which onPostExecute reports as a logout.
		try {
			return ssoLogin.getLoginUserName();
		} catch (UnauthorizedAccessException e) {
			e.printStackTrace();
		} catch (AuthenticatorException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		if (ssoLogin.mListener != null){
			
			//只处理最后一次账户变化事件的结果.
			if (mTmpToken == ssoLogin.mToken){			
				if (result != null){
					ssoLogin.mListener.onSsoLogin(result);
				}else{
					ssoLogin.mListener.onSsoLogout();
				}				
			}
			
			super.onPostExecute(result);
		}
	}
}
