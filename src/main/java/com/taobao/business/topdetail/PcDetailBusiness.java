/*
 * Fetches an item's description HTML through the TOP API and reports the outcome to an
 * onRequestListener on the main thread. loadHtmlR runs a PcHtmlDownloader on a SingleTask, which
 * stores the page in html and posts TIMEOUT or SUCCESS to the handler. handleMessage then clears
 * the running flag and calls the listener. After destroy, the listener is null, so a result that
 * arrives late is dropped.
 */
package com.taobao.business.topdetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.apirequest.top.TopConnectorHelper;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.SafeHandler;

import com.taobao.business.interfaces.onRequestListener;
import com.taobao.business.topdetail.protocol.PcDetailConnHelper;

public class PcDetailBusiness implements Handler.Callback{
	
	private final int TIMEOUT = 1;
	private final int SUCCESS = 2;
	
	private PcDetailConnHelper mPcDetailConnHelper;
	private TopConnectorHelper mTopConnectorHelper;
	
	private onRequestListener listener;
	
	String html;
	
	SafeHandler handler;
	
	public PcDetailBusiness(Context context ,String urlStr,onRequestListener listener) {
		// The urlStr argument is sent as the item's num_iid, and only the desc field is asked for.
		topDetailRequest = new TopDetailRequest();
		topDetailRequest.setNum_iid(urlStr);
		topDetailRequest.setFields("desc");
		mTopConnectorHelper = new TopConnectorHelper(TopDetailResponse.class); 
		
		// The handler is bound to the main looper, so handleMessage and the listener calls run on
		// the main thread even though the downloader posts from a worker thread.
		handler = new SafeHandler(Looper.getMainLooper(), this);
		
		this.listener = listener;
	}
	
	public void destroy(){
		listener = null;
		html = null;
		handler.removeMessages(TIMEOUT);
		handler.removeMessages(SUCCESS);
	}
	
	public String getHtml() {
		return html;
	}

	/**
	 * This flag stops a second download from starting while one is in flight. Only handleMessage
	 * clears it.
	 */
	private boolean running = false;
	
	TopDetailRequest topDetailRequest;
	
	public void loadHtmlR(){
		if(running){
			return;
		}
		running = true;
		new SingleTask(new PcHtmlDownloader(this), 1).start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		running = false;
		
		switch(msg.what){
		case TIMEOUT:
			if(listener != null){
				// Both a missing response and an empty description reach this case, so the -101
				// error covers either.
				listener.onError(-101, "Time out");
			}
	        break;
		case SUCCESS:
			if(listener != null){
				listener.onResponseArrived();
			}
			break;
		
		}
		
		// Returning false tells the Handler the message was not fully consumed, so its own
		// handleMessage may also run.
		return false;
	}
}
