/*
 * Builds the request URL for the mtop.wdetail.getItemDesc API for one item and parses the JSON
 * reply into an ordered list of text and picture objects. The caller takes the URL from getApiUrl,
 * fetches it, then passes the raw bytes to syncPaser. syncPaser hands each page string to
 * getItemInfo, which appends entries to one shared list, so the list keeps page order and the
 * order within each page.
 */
package com.taobao.business.topdetail.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.util.TaoLog;

import com.taobao.business.topdetail.dataobject.WapPicDataObject;
import com.taobao.business.topdetail.dataobject.WapTextDataObject;

import java.util.ArrayList;

import org.json.JSONArray;

public class WapDetailConnHelper implements ConnectorHelper {
	
	private String itemId;
	public final static String ITEMID="item_num_id";
	/**
	 * Taken from SDKConfig once, when the class loads, not on each request.
	 */
	public static String baseUrl=SDKConfig.getInstance().getGlobalBaseUrl();

	public WapDetailConnHelper(String itemId){
		this.itemId=itemId;
	}
	@Override
	public String getApiUrl() {
		TaoApiRequest request=new TaoApiRequest();
		request.addParams("api", "mtop.wdetail.getItemDesc");
		request.addDataParam(ITEMID, this.itemId);
		// The item id is sent as a data parameter under item_num_id, apart from the api name
		// parameter.
		return request.generalRequestUrl(baseUrl);
	}

	@Override
	public Object syncPaser(byte[] buffer) {
		String jsonStr=null;
		ApiResponse response=new ApiResponse();
		ArrayList<ItemDataObject> itemInfo=null;
		try {
			jsonStr=new String(buffer,"UTF-8");
			TaoLog.Logd("Taobao",  "mtop.wdetail.getItemDesc :" + jsonStr);
			response.parseResult(jsonStr);
			// A non-empty pages array gives the filled list. A successful reply with no pages key
			// or an empty array gives an empty list. A failed reply, or any exception such as bad
			// JSON or missing data, gives null.
			if(response.success){
				itemInfo=new ArrayList<ItemDataObject>();
				if(response.data.has("pages")){
					JSONArray pages=response.data.getJSONArray("pages");
					int length=pages.length();
					if(length>0){
						for(int i=0;i<length;i++){
							String content=pages.getString(i);
							this.getItemInfo(itemInfo,content);

						}
						
						return itemInfo;
					}
				}
			}
			
		} catch (Exception e) {
			itemInfo=null;
		}
		return itemInfo;
	}
	
	/**
	 * Splits a page on txt tags. Each non-empty piece that holds an img tag is split again on img
	 * tags, and every non-empty part of it becomes a picture; any other piece becomes text. For
	 * "<txt>hi</txt><img>a.jpg</img>" the first split gives "", "hi" and "<img>a.jpg</img>", which
	 * produce text "hi" and then picture "a.jpg".
	 */
	private void getItemInfo(ArrayList<ItemDataObject> itemInfo,String data){
		String[] content=data.split("<txt>|</txt>");
		for(int i=0;i<content.length;i++){
			if(content[i].length()>0){
				if(content[i].contains("<img>")){
					String[] imgs=content[i].split("<img>|</img>");
					for(int j=0;j<imgs.length;j++){
						if(imgs[j].length()>0){
							WapPicDataObject pic=new WapPicDataObject();
							pic.pic_url=imgs[j];
							itemInfo.add(pic);
						}
					}
				}else{
					WapTextDataObject text=new WapTextDataObject();
					text.text=content[i];
					itemInfo.add(text);
				}
			}
		}
	}

}
