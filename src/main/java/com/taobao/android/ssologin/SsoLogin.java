/*
 * Wraps SsoManager around one shared account, labelled DEFAULT_USERNAME, that holds an SSO token
 * and maps to a real user name. Each worker-thread method first checks it is off the main thread,
 * tries the whitelist update, and looks up that account. It then reveals the name, exchanges the
 * token through SsoLoginRequest, removes the account, or writes a token. Listener registration
 * attaches an AccountChangedReceiver, which shares mListener and mToken with EventProcesser to
 * push login and logout events.
 */
package com.taobao.android.ssologin;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.util.CalledFromWrongThreadException;
import android.util.Log;

import com.taobao.android.sso.SsoManager;
import com.taobao.android.sso.SsoManager.UnauthorizedAccessException;
import com.taobao.android.sso.internal.Whitelist;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;

/** 单点登录的类. <br/>
 *  使用对接API所提供的remote request和Context来初始化.
 *  除注册/取消监听器外,其它方法都不能在UI线程调用,需要在工作线程中执行.<br/><br/>
 *  
 *  默认的SSO账户名称是'淘宝主账号'.*/
public class SsoLogin {
	public static final String DEFAULT_USERNAME = "淘宝主账号";
	/** 业务调用的tokenType */
	public static final String TOKEN_TYPE = "alibaba:ssotoken";
	/**
	 * Read by AccountChangedReceiver and EventProcesser; while null, no events are delivered.
	 */
	SsoStatesChangedListener mListener;
	/**
	 * Generation counter bumped on each account-change broadcast; EventProcesser delivers only
	 * when its captured value still equals this.
	 */
	int mToken = 0;
	private Context mApplicationContext;
	private SsoLoginRequest mRemoteRequest;
	private BroadcastReceiver mAccountChangedReceiver;
	/**
	 * Stays false until SsoManager.updateWhitelist returns true, so a failed or thrown update is
	 * tried again on the next public call.
	 */
	private boolean mIsWhitelistUpdated = false;
	
	/** 构造函数<br/>
	 * 使用对接API提供的请求、参数,Context,context可以是Application的Context也可以是Activity的Context.实际使用Application.*/
	public SsoLogin(SsoLoginRequest request, Context context){
		mRemoteRequest = request;
		mApplicationContext = context.getApplicationContext();
	}
	
	/** 尝试更新应用白名单,成功更新后不再重复更新. */
	private void updateWhiteList(){
		try{
			if (mIsWhitelistUpdated == false){
				SimpleDateFormat ft = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				// The whitelist version string is parsed with this month/day/year pattern, and its
				// epoch milliseconds are passed as the version number.
				long ver = ft.parse(Whitelist.mWhitelistV).getTime();
				Signature[] list = new Signature[Whitelist.mWhitelist.length];
				int c = 0;
				for (String item : Whitelist.mWhitelist) {
					list[c++] = new Signature(item);
				}
				mIsWhitelistUpdated = SsoManager.updateWhitelist(mApplicationContext, list, ver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 内部的获取SSO账户函数: <br/>
	 * 返回名称为淘宝主账号的SSO账户,没有则返回null.
	 * @return 返回SSO可登录的用户账户
	 */
	private Account getDefaultAccount(){
		Account[] accounts = SsoManager.getAccounts(mApplicationContext);
		if (accounts == null || accounts.length == 0){
			return null;
		}
		
		for (Account account : accounts) {
			// Only an exact match on the fixed label counts; the label is not the user's name,
			// which getUserName reveals separately.
			if (DEFAULT_USERNAME.equals(account.name)){
				return account;
			}
		}
		
		return null;
	}
	
	/** 内部的方法:根据指定的SSO账户获取用户名. <br/>
	 * @param account 指定的SSO账户(默认或者指定)
	 * @return 返回SSO账户对应的淘宝用户名
	 * @throws AuthenticatorException
	 * @throws UnauthorizedAccessException*/
	private String getUserName(Account account) throws AuthenticatorException, UnauthorizedAccessException{
		String username = null;
		if (account != null){
			try {
				Account[] names = new Account[]{account};
				// The Bundle is keyed by each account's label, so a missing entry makes getString
				// return null.
				Bundle a_bundle = SsoManager.revealActualNames(mApplicationContext, names);
				username = a_bundle.getString(account.name);
			} catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}			
		}
		return username;
	}
	
	/** 内部的方法:执行功能相关的API是不可以在UI线程执行的.*/
	private void assertBackgroundThread(){
		// Compares thread ids with the main looper's thread, so any call from the main thread
		// throws CalledFromWrongThreadException.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
			throw new CalledFromWrongThreadException();
		}
	}

	/** @return 返回SSO登录结果
	 * @throws AuthenticatorException
	 * @throws UnauthorizedAccessException*/
	public SsoLoginResult Login() throws AuthenticatorException, UnauthorizedAccessException, IOException, CertificateException{
		assertBackgroundThread();
		
		//先更新一下请求信任的列表.
		updateWhiteList();
		
		//默认采用淘宝主账号,已经实现在上面的获取函数里
		Account account = getDefaultAccount();

		// Stays null, meaning no login attempt, when the account is missing, the token is null or
		// empty, or the revealed name is null or empty.
		SsoLoginResult r_result = null;
		if (account != null){			
			String tokenStr = null;
			try {
				// Cancellation and runtime errors here are printed and leave tokenStr null, so
				// Login returns null instead of throwing.
				tokenStr = SsoManager.peekToken(mApplicationContext, account, TOKEN_TYPE);
			} catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			
			//validating token
			if (tokenStr != null && tokenStr.length() != 0){
				Log.i("SsoLogin","peek ssotoken success");
				
				//validating account name.
				String username = getUserName(account);			
				if (username != null && username.length() != 0){
					Log.i("SsoLogin","peek username success");
					
					// Token and revealed name go to the request given at construction, and its
					// result is returned unchanged.
					r_result = mRemoteRequest.doRequest(tokenStr, username);
				}
			}
		}
		return r_result;
	}
	
	/** 获取sso里的用户名,可能因为sso端被清空或其它原因返回null.
	 * @return 返回sso里存储的用户名.
	 * @throws AuthenticatorException
	 * @throws UnauthorizedAccessException*/
	public String getLoginUserName() throws AuthenticatorException, UnauthorizedAccessException{
		assertBackgroundThread();
		
		//尝试更新请求可信的列表
		updateWhiteList();
		
		//默认采用淘宝主账号,已经实现在上面的获取函数里
		Account account = getDefaultAccount();
		
		String username = getUserName(account);
		return username;
	}
	
	/** 只有当username与SSO里存储的用户名一致时才会删除账号. <br/>
	 * @param username 登出userName所代表的用户
	 * @throws AuthenticatorException
	 * @throws UnauthorizedAccessException*/
	public void logout(String username) throws AuthenticatorException, UnauthorizedAccessException{
		assertBackgroundThread();
		
		if (username == null || username.length() == 0) return;
		
		//尝试更新请求可信的列表
		updateWhiteList();
		
		//默认采用淘宝主账号,已经实现在上面的获取函数里
		Account account = getDefaultAccount();
		String storedUserName = getUserName(account);
		// With no account, or a name that cannot be revealed, storedUserName is null and nothing
		// is removed.
		if (username.equals(storedUserName)){
			try {
				SsoManager.removeAccount(mApplicationContext, account);
			} catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** 注册SSO状态的监听器,使用后请使用{@link com.taobao.android.ssologin.SsoLogin#unRegSsoStateListener()}.
	 * @param stateListener 填充这个参数用于监听SSO状态*/
	public void regSsoStateListener(SsoStatesChangedListener stateListener){
		// A null listener is ignored and does not clear one already set.
		if (stateListener != null){
			mListener = stateListener;			
			// Later calls only replace the listener; the receiver is registered once until
			// unRegSsoStateListener clears it.
			if (mAccountChangedReceiver == null){
				IntentFilter accountChangedFilter = new IntentFilter("android.accounts.LOGIN_ACCOUNTS_CHANGED");
				mAccountChangedReceiver = new AccountChangedReceiver(this);
				mApplicationContext.registerReceiver(mAccountChangedReceiver, accountChangedFilter);
			}			
		}
	}

	/** 分享SSO.<br/> 这个项目需要通过一个登录接口得到两个东西:<br/>
	 *  1.淘宝用户名;2.ssotoken.通过这个API将它们共享到SSO里.
	 *  
	 * @param token 填充SsoToken的字符串
	 * @param userName 填充淘宝用户名
	 * @return 返回true表示成功,false表示失败
	 * @throws AuthenticatorException
	 * @throws UnauthorizedAccessException*/
	public boolean shareSsoToken(String token, String userName) throws AuthenticatorException, UnauthorizedAccessException{
		assertBackgroundThread();
		
		if (token == null || userName == null || token.length() == 0 || userName.length() == 0) return false;
		
		//尝试更新请求可信的列表
		updateWhiteList();
		
		//默认采用淘宝主账号,已经实现在上面的获取函数里
		Account account = getDefaultAccount();
		try{
			// No account adds one; the same stored name refreshes the token; a different name
			// removes the account and then adds a new one. For example, with user A stored and
			// user B shared, A's account is removed first, and if removal returns false, B is not
			// added and false is returned.
			if (account == null){				
				SsoManager.addAccountWithToken(mApplicationContext, userName, DEFAULT_USERNAME, TOKEN_TYPE, token);			
			}else{
				String storedUserName = getUserName(account);				
				// A stored name that cannot be revealed is null, so it takes the remove-and-add
				// branch.
				if (userName.equals(storedUserName)){					
					SsoManager.updateToken(mApplicationContext, account, TOKEN_TYPE, token);
				}else{
					if (SsoManager.removeAccount(mApplicationContext, account)){						
						SsoManager.addAccountWithToken(mApplicationContext, userName, DEFAULT_USERNAME, TOKEN_TYPE, token);
					}else{
						return false;
					}
				}
			}
		} catch (OperationCanceledException e) {
			// Cancellation, I/O and runtime failures all report false; the two checked SSO
			// exceptions propagate.
			Log.w("SsoLogin","share token has been canceled");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/** 取消SSO回调监听器,必须与上面{@link com.taobao.android.ssologin.SsoLogin#regSsoStateListener(SsoStatesChangedListener)}配对使用.*/
	public void unRegSsoStateListener(){
		// Does nothing unless a listener is set; nulling the receiver field lets a later
		// regSsoStateListener register again.
		if (mListener != null){
			mListener = null;
			
			if (mAccountChangedReceiver != null){
				mApplicationContext.unregisterReceiver(mAccountChangedReceiver);
				mAccountChangedReceiver = null;			
			}
		}
	}

}
