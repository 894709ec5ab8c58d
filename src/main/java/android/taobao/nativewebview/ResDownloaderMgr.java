/*
 * Coalesces resource downloads by URL. The first request for a URL stores a listener list under
 * that URL and queues one ResDownloader on a shared ThreadPage; later requests for the same URL
 * only append their listener. When a download reports back, the single shared ResMgrListener
 * removes the URL's entry and forwards the data, headers and error code to every waiting listener.
 * The static map, page and listener are created lazily by init, and all access to them is
 * synchronized on the class.
 */
package android.taobao.nativewebview;

import android.app.Application;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.threadpool2.ThreadPool;
import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResDownloaderMgr {
	
	/**
	 * Keyed by URL; a key is present only while its download is queued or running, and its list
	 * may be empty when callers passed null listeners.
	 */
	static HashMap<String,ArrayList<WebListener>> listeners=null;
	private static ResMgrListener mgrListener; 
	private static ThreadPage resThreadPage;
	private static int RES_CONCURRENT_NUM=10;
	
	public 	synchronized static void downloadRes(Application app,String url,WebListener lis){
		init();
		// A URL that is already in the map is not downloaded again; the caller just waits on the
		// running request.
		if (listeners.containsKey(url)) {
			TaoLog.Logd("ResDownloaderMgr", "downloading:" + url);
			if (lis != null) {
				listeners.get(url).add(lis);
			}
		}else{
			TaoLog.Logd("ResDownloaderMgr", "download start:" + url);
			ArrayList<WebListener> lisses = new ArrayList<WebListener>();
			if (lis != null) {
				lisses.add(lis);
			}
			listeners.put(url, lisses);		
			resThreadPage.execute(
					new ResDownloader(app, url, null, mgrListener),
					1);
		}
	}
	
	private synchronized static void init() {
		if (listeners == null)
			listeners = new HashMap<String, ArrayList<WebListener>>();
		if (resThreadPage == null)
			resThreadPage = new ThreadPage(1);
		else if (!ThreadPool.getInstance().isRegistered(resThreadPage)) {
				// Pending entries are dropped when the existing page is no longer registered with
				// the pool, so the next request for such a URL starts a new download instead of
				// only waiting.
				listeners.clear();				
		}
		resThreadPage.setSimulTask(RES_CONCURRENT_NUM);
		if (mgrListener == null)
			mgrListener = new ResMgrListener();
	}
	
	static class ResMgrListener implements WebListener {
		@Override
		public void callback(byte[] data, Map<String, String> headers,
				int errorCode) {
			synchronized (ResDownloaderMgr.class) {
				// The URL comes back from the headers, so listeners are found only if the
				// downloader puts the same URL string under "url".
				String url = headers.get("url");
				String code = headers.get("response-code");
				TaoLog.Logd("ResDownloaderMgr", String.format(
						"callback() downloaded url=%s, code=%s ", url,
						code == null ? "NO Code" : code));

				ArrayList<WebListener> lises = null;
				if (listeners != null) {
					lises = listeners.get(url);
					// The entry is removed before listeners run, so a listener that requests the
					// same URL again starts a fresh download.
					listeners.remove(url);
				}
				if (lises != null) {
					int size = lises.size();
					for (int i = 0; i < size; i++) {
						lises.get(i).callback(data, headers, errorCode);
					}
				} 
			}
			
		}
	}
}
