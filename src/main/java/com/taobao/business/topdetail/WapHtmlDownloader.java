/*
 * Worker-thread body for WapDetailBusiness.loadHtmlR. It fetches the item's detail entries
 * synchronously through the business's connection helper. It then renders them in list order as an
 * HTML page: picture entries become img paragraphs and every other entry becomes a text span, with
 * each value HTML-encoded. A null list posts 1, an empty list posts 3, and otherwise it stores the
 * page in business.html and posts 2.
 */
package com.taobao.business.topdetail;

import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.SDKConfig;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.business.topdetail.dataobject.WapPicDataObject;
import com.taobao.business.topdetail.dataobject.WapTextDataObject;

import java.util.ArrayList;

class WapHtmlDownloader implements Runnable{
	final WapDetailBusiness business;
	WapHtmlDownloader(WapDetailBusiness business){
		this.business = business;
	}
	@Override
	public void run() {
		ApiRequestMgr.getInstance().init(SDKConfig.getInstance().getGlobalContext());
		ApiProperty property = new ApiProperty();
		property.setPriority(1);
		
		
		
		// syncConnect blocks this worker thread until the request returns.
		ArrayList<ItemDataObject> itemparamlist = (ArrayList<ItemDataObject>) ApiRequestMgr.getInstance().syncConnect(business.mWapDetailConnHelper, property);
		
		if(itemparamlist != null){
			if(itemparamlist.size() == 0){
				// 3 = empty
				business.handler.sendEmptyMessage(3);
				return;
			}
		}else{
			// 1 = timeout
			business.handler.sendEmptyMessage(1);
			return;
		}
		
				TaoLog.Loge("TopNativeWevView", " success");
				StringBuffer buffer = new StringBuffer();
				// For example, a list [pic, text] gives two paragraphs, the image first and then
				// the span.
				int paramsize = itemparamlist.size();
				buffer.append("<html><body>\n");
				for (int j = 0; j < paramsize; j++) {
					ItemDataObject param = itemparamlist.get(j);
					if (param instanceof WapPicDataObject){
						buffer.append("<p align=\"left\"><img src=\"");
						buffer.append(htmlEncode(((WapPicDataObject)param).pic_url));
						buffer.append("\"></p>\n");
					}else{
						buffer.append("<p align=\"left\"><span>");
						buffer.append(htmlEncode(((WapTextDataObject)param).text));
						buffer.append("</span></p>\n");
					}
				}
				// The closing script calls window.GoBackAction.htmlFinsh() once the DOM has
				// loaded, matching the wrapper used for TOP descriptions.
				buffer.append("<script type=\"text/javascript\">document.addEventListener( \"DOMContentLoaded\", function() {")
							.append(" window.GoBackAction.htmlFinsh(); }, false ); </script>")
							.append("</body></html>");
				
				// html is assigned before the success message is posted, so the listener can read
				// it through getHtml when the main thread handles that message.
				business.html = buffer.toString();
				// 2 = success
				business.handler.sendEmptyMessage(2);
	}

	/**
	 * TextUtils.htmlEncode escapes characters such as < and &, so "a<b" becomes "a&lt;b". A null
	 * value stays null, and StringBuffer.append then writes it as the text "null".
	 */
	private static String htmlEncode(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

}
