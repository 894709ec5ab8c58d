package com.taobao.muniontaobaosdk.p4p;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.util.Log;

import com.taobao.muniontaobaosdk.p4p.util.ApiRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object provides p4p click interactions in Munion SDK
 *
 * <p>MunionP4PManager        <br>
 *
 * */
public class MunionP4PManager  {
	/**Thread count used in executor service*/
	private static int HTTP_THREAD_MAX_COUNT = 3;
	
	/**Executor service instance for executing thread**/
	private static ExecutorService executorService = Executors.newFixedThreadPool(HTTP_THREAD_MAX_COUNT);
	
	/**Is the thread running?**/
	private AtomicBoolean isThreadRunning = new AtomicBoolean(false);
	
	/**
	 * This holds the track id from the last parsed request and is shared across threads and
	 * instances.
	 */
	static String ali_trackid;
	
	private static Context m_context;

	/**
     * MunionP4PManager construct
     * @param context
     */
	public MunionP4PManager(Context context){
		// The context is static, so requestP4P uses the one from the most recently constructed
		// manager.
		m_context = context;
	}
	/**
	 * Do my P4P request
	 * @param url
	 * @return JSONObject with the redirect url and, if found, the ali_trackid
	 */
	public static JSONObject requestP4P(String url) {
		
		// This is always returned non-null. A missing "data" key makes getString throw and leaves
		// it empty.
		JSONObject retobj = new JSONObject();
		
		JSONObject p4p = null;
		
		try{
			ApiRequest request = new ApiRequest(m_context);
			
			p4p = request.syncConnect(url,"GET");
			
			if(p4p != null && p4p.getString("data") != null){
				String redirect_url = p4p.getString("data");
				
				retobj.put("redirectUrl",redirect_url); 
				
				String[] query_str =  redirect_url.split("[?&]");
				
				for(int i=0;i<query_str.length;i++){
					// The first ?- or &-separated piece containing the key wins, with only the key
					// text removed. "a=1&ali_trackid=T9" and "p?ali_trackid=T9" both give "T9".
					if(query_str[i].indexOf("ali_trackid=") >= 0){
						ali_trackid = query_str[i].replace("ali_trackid=", "");
						
						retobj.put("ali_trackid",ali_trackid);
						
						break;
					}
				}
				return retobj;
				
			}
			
			return retobj;
			
			
		}catch (JSONException e){
			e.printStackTrace();
			
			return retobj;
		}
  
	}
	
	/**
     * Asynchronous call to Service Api to execute the request
     * @param clickUrl
     * @param callback
     */
    public synchronized void asyncConnect(final String clickUrl, final ReportCallback callback) {
        // Blank URLs return without calling either callback.
        if( clickUrl == null || "".equals(clickUrl.trim())) {
        	Log.d("Munion","click url is null");
            return;
        }
        // A call made while the flag is set is dropped with no callback.
        if(!isThreadRunning.compareAndSet(false, true))
            return;
        executorService.submit(new Runnable() {

            public void run() {
                try {

        	    	JSONObject p4p;

                    p4p = requestP4P(clickUrl); 

                    if(  p4p != null){
                        // get throws when the key is absent, so a response without a track id
                        // reaches the catch and calls onFailure. Callbacks run on the pool thread.
                        if(p4p.get("ali_trackid") != null) {
                    	    TaoLog.Logd("Munion","ali_trackid is " + MunionP4PManager.ali_trackid);
                            callback.onSuccess(p4p.getString("ali_trackid"),p4p.getString("redirectUrl"));
                        }
                    } else {
                        callback.onFailure();
                    }
                } catch(Exception e) {

                    Log.e("Munion", "reg error!!! " + e.getMessage(), e);
                    
                    callback.onFailure();
                }
            }
        });

        isThreadRunning.set(false);
        
    }
}
