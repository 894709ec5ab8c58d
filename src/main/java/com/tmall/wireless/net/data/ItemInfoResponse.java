/*
 * Wraps a reply's data object in an ItemStatus. It also holds the item ID and query mask that
 * ItemInfoRequest.parseResponse copies in, but only the ItemStatus is exposed through a getter.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.datatype.item.ItemStatus;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class ItemInfoResponse extends YaResponse {
	
	private int queryMask;
	private String itemId;
	private ItemStatus itemInfo;

	public ItemInfoResponse(byte[] bytes) {
		super(bytes);
	}
	
	public void setQueryMask(int queryMask){
		this.queryMask = queryMask;
	}
	
	public void setItemId(String itemId){
		this.itemId = itemId;
	}
	
	@Override
	protected void parseData(JSONObject json) {
		itemInfo = new ItemStatus(json); 
	}
	
	public ItemStatus getItemInfo(){
	  return this.itemInfo;
	}

}
