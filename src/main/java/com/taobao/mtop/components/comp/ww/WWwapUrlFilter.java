/*
 * Checks each URL the chat page loads and reports it to the activity's handler. A login URL
 * becomes code 11100, and an item URL becomes code 77 carrying the item id.
 */
package com.taobao.mtop.components.comp.ww;

import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.util.Constants;
import com.taobao.tao.nativeWebView.ItemUrlUtil;
import com.taobao.tao.nativeWebView.UrlFilter;

/**
 * <p>旺旺wap页的Url过滤，根据不同的URL做一些解析等操作</p>
 */
public class WWwapUrlFilter extends UrlFilter {

	private TBSessionData session;
	
	public WWwapUrlFilter(Handler handler) {
		super(handler);
	}
	
	public WWwapUrlFilter(Handler handler,TBSessionData session) {
		super(handler);
		// The session is used by filtrate for the login URL and for item id lookup.
		session.getContext();
		this.session=session;
	}

	@Override
	public boolean filtrate(String url) {
		// Returns true for the two URL kinds it reports and false for all others. The item check
		// runs only when the URL is not the login URL.
		boolean rtn =true;
		TaoLog.Logv("ww-inter-url",url+"");
		if(Constants.isIndex(url, Constants.getLoginUrl(session))){
			Message message =Message.obtain();
			message.what = 11100;
			this.notifyParent(message);
		}else{
			String itemId=ItemUrlUtil.getInstance(session).getItemidFromUrl(url);
			// An empty id from ItemUrlUtil means the URL is not an item page.
			if(itemId.length() >0){
				Message message= Message.obtain();
				message.what = 77;
				message.obj = itemId;
				this.notifyParent(message);
			}else{
				rtn =false;
			}
		}
		return rtn;
	}

}
