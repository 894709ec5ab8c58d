/*
 * Requests rate.getRates for one item and seller page, and always sends item, seller, page number
 * and page size. Optional fields go out only when they differ from their defaults: order 0, source
 * 1, isAppend false, dimId 0 and posi 0. So only non-default choices are sent.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class RateListRequest extends YaRequest {
	
	private long itemId;
	private long sellerId;
	private int pageSize;
	private long pageNum;
	
	private int order = 0;
	private int source = 1;
	
	private long dimId;
	private int posi;
	private boolean isAppend = false;
	
	public RateListRequest(){
		super("rate.getRates", false);
	}

	@Override
	public YaResponse send() {
		addBusinessParam("itemId", itemId);
		addBusinessParam("sellerId", sellerId);
		addBusinessParam("pageNum", pageNum);
		// pageSize starts at 0 like the other numeric fields, so callers set it with setPageSize
		// before send.
		addBusinessParam("pageSize", pageSize);
		
		if (order != 0) {
			addBusinessParam("order", order);
		}
		if (source != 1) {
			addBusinessParam("source", source);
		}
		
		if (isAppend) {
			addBusinessParam("isAppend", isAppend);
		}
		
		if (dimId != 0) {
			addBusinessParam("dimId", dimId);
		}
		
		if (posi != 0) {
			addBusinessParam("posi", posi);
		}
		
		return super.send();
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new RateListResponse(respData);
	}
	
	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}
	
	public void setItemId(long paramItemId) {
	    this.itemId = paramItemId;
	}
	
	public void setSellerId(long paramSellerId) {
	    this.sellerId = paramSellerId;
	}
	
	public void setPageNum(long paramPageNum) {
	    this.pageNum = paramPageNum;
	}

}
