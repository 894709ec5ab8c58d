/*
 * Worker-thread body for PcDetailBusiness.loadHtmlR. It initialises the API request manager and
 * sends the business's TopDetailRequest asynchronously to the configured TOP gateway. In the
 * callback it writes the item description into business.html, wrapping it when needed, and posts
 * message 2 or 1 to the business handler. Those values match SUCCESS and TIMEOUT in
 * PcDetailBusiness, so the two classes must keep the same numbers.
 */
package com.taobao.business.topdetail;

import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.tmall.wireless.common.core.EnvironmentHolder;

class PcHtmlDownloader implements Runnable{
	final PcDetailBusiness business;
	PcHtmlDownloader(PcDetailBusiness business){
		this.business = business;
	}
	@Override
	public void run() {
		ApiRequestMgr.getInstance().init(SDKConfig.getInstance().getGlobalContext());
		final ApiProperty apiProperty = new ApiProperty();
		apiProperty.setPriority(1);
		apiProperty.setTop(true);
		
		// the TOP gateway the app is set up with
		new ApiProxy(null).asyncApiCall(EnvironmentHolder.get().getConfigManager().getTopApiUrl() + "?", business.topDetailRequest, TopDetailResponse.class,
			new MultiTaskAsyncDataListener() {
				@Override
				public void onDataArrive(Object source, ApiResult result) {
					// Each level of the response is null-checked, and any missing part is reported
					// the same way as a timeout.
					if(result!=null && result.data!=null && ((TopDetailResponse)result.data).getItem_get_response()!=null
							&& ((TopDetailResponse)result.data).getItem_get_response().getItem()!=null){
						business.html = ((TopDetailResponse)result.data).getItem_get_response().getItem().getDesc();
						// An empty description counts as a failure too, so the listener is only
						// told of success when html has content.
						if(business.html != null && business.html.length() != 0){
							TaoLog.Loge("TopNativeWevView", " success");
							// The match is exact, including the trailing newline. If the marker is
							// absent, the description is wrapped so the page calls
							// window.GoBackAction.htmlFinsh() once the DOM has loaded. For
							// example, "<p>x</p>" becomes
							// "<html><body><p>x</p><script…></script></body></html>".
							if(business.html.indexOf("window.GoBackAction.htmlFinsh();\n") == -1){
								business.html = new StringBuffer().append("<html><body>").append(business.html).append("<script type=\"text/javascript\">document.addEventListener( \"DOMContentLoaded\", function() {")
								.append(" window.GoBackAction.htmlFinsh(); }, false ); </script>").append("</body></html>").toString();
							}
							// 2 = success
							business.handler.sendEmptyMessage(2);
						}else{
							// 1 = timeout
							business.handler.sendEmptyMessage(1);
						}
					}else{
						// 1 = timeout
						business.handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onProgress(Object source, String id, int count,
						int total) {
				}
			}, apiProperty, null, null);
	}
}
