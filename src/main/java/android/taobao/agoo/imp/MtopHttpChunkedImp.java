/*
 * Builds MTOP request URLs and opens HTTP chunked connections through the inherited
 * HttpClientChunked.connect. A single instance, created on the first getInstance call, reads the
 * app key, app secret and base URL from MsgCenter and DeviceIDManager once, in its constructor;
 * the public setters can overwrite them later. The Object overload turns a plain request object
 * into an MtopRequest with MtopRequestImp.convert. The typed overload then checks the key and
 * secret, appends the request's parameters as a query string and hands the URL and handler to the
 * superclass.
 */
package android.taobao.agoo.imp;

import android.content.Context;
import android.taobao.agoo.deviceID.DeviceIDManager;
import android.taobao.agoo.i.IMtopHttpChunked;
import android.taobao.agoo.net.async.RequestParams;
import android.taobao.agoo.net.chunked.HttpClientChunked;
import android.taobao.agoo.net.chunked.IChunkedHandler;
import android.taobao.agoo.net.mtop.MtopRequest;
import android.taobao.agoo.net.mtop.MtopRequestHelper;
import android.taobao.agoo.util.AgooLog;
import android.taobao.push.MsgCenter;

public class MtopHttpChunkedImp extends HttpClientChunked implements IMtopHttpChunked {
    private static MtopHttpChunkedImp sInstance = null;
    private String appKey;
    private String appSecret;
    private String baseUrl;
    
    public static IMtopHttpChunked getInstance(){
        if(sInstance == null){
            sInstance = new MtopHttpChunkedImp();
        }        
        return sInstance;
    }
	
	private MtopHttpChunkedImp(){
		setDefaultAppkey(MsgCenter.getInstance().getAppKey());
		setDefaultAppSecret(DeviceIDManager.getInstance().getAppSecret(MsgCenter.getInstance().getContext(), MsgCenter.getInstance().getAppKey()));
		// Every question mark is removed from the persisted URL because getUrlWithQueryString adds
		// its own, so x/y? becomes x/y and, with params a=1, the final URL is x/y?a=1.
		setBaseUrl(MsgCenter.getInstance().getPersistUrl().replace("?", ""));
	}

    /**
     * With null params the base URL is returned unchanged, with no trailing question mark.
     */
    private String getUrlWithQueryString(String url, RequestParams params) {
        if (params != null) {
            url = url + "?" + params.getParamString();
        }
        return url;
    }
    
    public final void connect(Context context, MtopRequest request, IChunkedHandler handler){
    	String url = null;
  		try {
  			MtopRequestHelper.checkAppKeyAndAppSecret(request, appKey, appSecret);
  	        RequestParams params = MtopRequestHelper.getUrlWithRequestParams(context, request);
			 url = getUrlWithQueryString(baseUrl, params);
            
		} catch (Exception e) {
		    // Any exception from the key check or parameter building is reported to the handler as
		    // code 504, and no connection is opened.
		    handler.onError(504, e);
			return;
		}   
		AgooLog.Logd("HttpClientChunked", "http chunked connect url: [" + url + "]");
		super.connect(url, handler);
    }

    @Override
    public void connect(Context context, Object request, IChunkedHandler handler) {		
		connect(context, MtopRequestImp.convert(request), handler);
    }
    
	public void setBaseUrl(final String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setDefaultAppSecret(final String appSecret) {
		this.appSecret = appSecret;
	}

	public void setDefaultAppkey(final String appKey) {
		this.appKey = appKey;
	}
}
