/*
 * Builds a login-gateway result from raw response bytes: decodes them as UTF-8, lets ApiResponse
 * decide success, and on success copies each optional field from its data object. The error code
 * and info are copied on both paths, and any exception marks the result UNKNOWERR.
 */
package com.taobao.android.ssologin;

import android.taobao.apirequest.ApiResponse;
import android.taobao.util.StringEscapeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** 登录网关的返回值。
 *  登录网关的Response为JSON行，其中{@link #mIsSuccess}表示当前是否是登录成功。
 *  如果是登录成功的话，解析{@link com.taobao.android.ssologin.TaoSsoLoginResult}剩余字段。
 *  */
public class TaoSsoLoginResult extends SsoLoginResult {
	
	public static final String UNKNOWERR = "unknow_err";
	
	
	//登陆成功后的账号信息   
	public String mSid = null;
	public String mTopsession = null;
	public String mNick= null;
	public String mEcode = null;
	public String mUserid = null;
	public String mLoginTime = null;

	//登陆成功cookie信息   
	public String[] mCookie = null;

	//登陆是否成功   
	public boolean mIsSuccess = false;

	/** 解析Request的返回值，返回是否成功的标志信息
	 *  @param ret 返回值
	 *  @return 返回解析的结果，首先根据{@link #mIsSuccess}判断返回是否成功，成功后在拿出相关的返回值
	 *  
	 *  */
	public static TaoSsoLoginResult parser(final byte[] ret){

		TaoSsoLoginResult res = new TaoSsoLoginResult();
		try {
			String responstr = new String(ret,"utf-8");
			final ApiResponse response = new ApiResponse();
			// Fields absent from the data object stay null; mIsSuccess is the flag that isSuccess
			// later returns.
			if (response.parseResult(responstr).success) {
				res.mIsSuccess = true;
				JSONObject o = response.data;		
				if (o.has("sid")){
					res.mSid = o.getString("sid");
				}
				if (o.has("loginTime")){
					res.mLoginTime = o.getString("loginTime");
				}
				if (o.has("nick")){					
					 String nickstr = o.getString("nick");
					 // Only the nick is HTML-unescaped; the other strings are stored as received.
					 nickstr = StringEscapeUtil.unescapeHtml(nickstr);
					 res.mNick = nickstr;
				}
				if (o.has("ecode")){
					res.mEcode = o.getString("ecode");
				}
				if (o.has("topSession")){
					res.mTopsession = o.getString("topSession");
				}
				if (o.has("userId")){
					res.mUserid = o.getString("userId");
				}
				if (o.has("loginCookie")){
					JSONArray jcookie= o.getJSONArray("loginCookie");
					// Sized from the JSON array, so two cookie entries give a two-element mCookie
					// in the same order.
					res.mCookie = new String[jcookie.length()];
					for(int i=0;i<jcookie.length();++i) {
						String str = new String(jcookie.getString(i));
						res.mCookie[i] = str;
					}
				}
			}
			// Runs whether or not parsing reported success, so a failed login still carries the
			// server's code and info.
			res.mRetCode = response.errCode;
			res.mRetInfo = response.errInfo;
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as one from a null input array, ends here and overwrites the
			// code with UNKNOWERR.
			res.mRetCode = UNKNOWERR;	
		}
		
		return res;
	}
	
	/**
	 * @return true if login success
	 */
	@Override
	public boolean isSuccess(){
		return mIsSuccess;
	}
	
	public static class Cookie {
		public Cookie(){}
		public String mName;
		public String mValue;
		public int mVersion;
		public String mDomain;
		public int mMaxAge;
		public boolean mSecure;
	}
	
}
