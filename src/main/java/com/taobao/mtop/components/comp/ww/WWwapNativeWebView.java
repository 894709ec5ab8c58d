/*
 * A WebView subclass for the chat page. It turns on JavaScript, routes navigation through a
 * UrlFilter, and watches its own layout to detect the soft keyboard. Page events reach the
 * activity in two ways: the filter's notifyParent carries page-finished and finish requests, and
 * the handler from setHandler carries keyboard shown or hidden. setFilter must be called before
 * back or htmlFinsh, because both use the filter.
 */
package com.taobao.mtop.components.comp.ww;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;

import com.taobao.tao.nativeWebView.NativeWebView;
import com.taobao.tao.nativeWebView.SmpWebChromeClient;
import com.taobao.tao.nativeWebView.SmpWebViewClient;
import com.taobao.tao.nativeWebView.UrlFilter;

/**
 * <p>旺旺wap页的扩展WebView</p> 
 */
public class WWwapNativeWebView extends NativeWebView {
	private UrlFilter filter ;
	private int prebuttom =0;
	private boolean inputfouced =false;
	private boolean softimshowed=false;
	private int     softimheight=0;
	private Handler mHandler = null;
    public static final int MSG_KEYBORAD_WILL_SHOW = 1500;
    public static final int MSG_KEYBORAD_WILL_HIDE = 1501;
    public static final int ACTIVITY_FINSH = 1102;
   
    private Context context;

	public WWwapNativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		this.context=context;
		init();
	}
	public WWwapNativeWebView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	

	public WWwapNativeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	private void init() {
		WebSettings s=this.getSettings();
		s.setUserAgentString("anclient");
		s.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposed to page scripts as GoBackAction only on API 17 and later, where only methods
			// marked @JavascriptInterface, such as htmlFinsh, can be called.
			this.addJavascriptInterface(this, "GoBackAction");
		}
		this.setWebChromeClient(new SmpWebChromeClient(context));
		// The keyboard threshold, 150 dp converted to pixels; at density 2.0 it is 300 px.
		softimheight=(int)(getResources().getDisplayMetrics().density*150.0f);
	}
	public void setFilter(UrlFilter filter) {
		this.filter=filter;
		this.setWebViewClient(new SmpWebViewClient(filter,this));
	}
	/**
	 * When the history cannot be rewound, asks the activity to finish through ACTIVITY_FINSH.
	 */
	public void back(){
		if (backNative() == false) {
			Message message = Message.obtain();
			message.what = ACTIVITY_FINSH;
			filter.notifyParent(message);
		}
	}
	/**
	 * finish按钮操作
	 */
	@Override
	public boolean backNative() {
		boolean rtn =false;
		WebBackForwardList bl = this.copyBackForwardList();
		int len = bl.getSize();
		// Returns false with 0 or 1 history entries, or when already on the first page. Otherwise
		// it jumps to the first entry: with 4 entries this calls goBackOrForward(-3), which
		// assumes the current page is the last entry.
		if (len == 1 || len == 0 || this.getUrl().equals(bl.getItemAtIndex(0).getUrl())) {
		} else {
			this.goBackOrForward(1 - len);
			rtn = true;
		}
		return rtn;
	}
	@Override
	public void destroy() {
		// Clearing the handler stops later layout passes from posting keyboard messages.
		mHandler = null;
		super.destroy();
	}
	/**
	 * 页面完全的展示出来了
	 */
	@JavascriptInterface
	public void htmlFinsh() {
		Message message = Message.obtain();
		message.what = 1012;
		filter.notifyParent(message);
	}
	/**
	 * 页面开始视图刷新的时候的调用方法，用来监听键盘的出现或者消失
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		TaoLog.Logd("wwwap"," "+l+" "+t+" "+r+" "+b+" "+prebuttom+" "+inputfouced);
		// A move of the bottom edge larger than softimheight counts as the keyboard. A drop from
		// 1200 to 700 with a 300 px threshold posts SHOW. The first layout compares against 0, so
		// a bottom above the threshold posts HIDE.
		if(prebuttom>b){
			if(prebuttom -b>softimheight){
				if(mHandler !=null){

					mHandler.sendEmptyMessage(MSG_KEYBORAD_WILL_SHOW);
				}	
				softimshowed =true;
				TaoLog.Logd("wwwap","softimshowed ");
			}
		}else if(prebuttom<b){
			if(b-prebuttom >softimheight){
				if(mHandler !=null){
				   mHandler.sendEmptyMessage(MSG_KEYBORAD_WILL_HIDE);
				}	
				softimshowed =false;
				TaoLog.Logd("wwwap","softim hide ");
			}
		}
		// Stored before the super call so the next layout compares against this pass.
		prebuttom = b;
		super.onLayout(changed, l, t, r, b);
	}
   
    public void setHandler(Handler handler){
    	mHandler = handler;
    }
}
