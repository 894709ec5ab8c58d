/*
 * Singleton that opens a chunked HTTP connection through the inherited connect. The target is the
 * API URL built by an MTOP helper from the message center's persist URL and the caller's input
 * object.
 */
package android.taobao.agoo.taosdk.imp;

import android.content.Context;
import android.taobao.agoo.i.IMtopHttpChunked;
import android.taobao.agoo.net.chunked.HttpClientChunked;
import android.taobao.agoo.net.chunked.IChunkedHandler;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.push.MsgCenter;

public class MtopHttpChunkedImp extends HttpClientChunked implements IMtopHttpChunked {
	private static MtopHttpChunkedImp sInstance = null;


	private MtopHttpChunkedImp(){
		
	}
	public static MtopHttpChunkedImp getInstance(){
		
		if(sInstance == null){
			sInstance = new MtopHttpChunkedImp();
		}
		return sInstance;
		
	}
	
	@Override
	public void connect(Context mContext, Object inputObj,IChunkedHandler handler) {
		// String.replace removes every "?" from the persist URL, not only the first, before the
		// helper builds on it.
		MTOPConnectorHelper helper = new MTOPConnectorHelper(null, MsgCenter.getInstance().getPersistUrl().replace("?", ""));
		helper.setInputObj(inputObj);
		super.connect(helper.getApiUrl(), handler);
	}


}
