/*
 * Builds a search request from a Parameter set when send runs. q, start, cat, brand and sort are
 * read from it; start falls back to 1, cat falls back to 2, and page size is fixed at 40.
 * setParameter must run first, because send reads the Parameter without a null check.
 */
package com.tmall.wireless.net.data;

import android.taobao.util.Parameter;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class SearchItemsRequest extends YaRequest {
	
	private Parameter params;

	private String query;
	private String category;
	private String sort;
	private String brand;
	private String auctionTag;
	
	// default start from 1.
	private String start = "1";
	
	public SearchItemsRequest(){
		super("tmallSearch.searchItems", false);
	}

	@Override
	public YaResponse send() {
	  query = params.getValue("q");
	  // An empty query is left out rather than sent as blank.
	  if(query!=null && query.length()>0){
	    addBusinessParam("q", (Object) query);
	  }
	  // start is kept on the request, so a later send without a start value reuses the last one
	  // sent.
	  if(params.getValue("start") != null){
	    start = params.getValue("start");
	  }
	  System.out.println("start postion "+ start);
	  category = params.getValue("cat");
	  brand = params.getValue("brand");

	  sort = params.getValue("sort");
	  
	  addBusinessParam("start", (Object) start);
	  if (category != null && category.length() > 0) {
	    addBusinessParam("cat", (Object) category);
	  }
	  else
	  {
	    addBusinessParam("cat", (Object) String.valueOf(2));
	  }
	  if (auctionTag != null && auctionTag.length() > 0) {
	    addBusinessParam("auction_tag", (Object) auctionTag);
	  }
	  if (brand != null && brand.length() > 0) {
	    addBusinessParam("brand", (Object) brand);
	  }
	  if (sort != null && sort.length() > 0) {
	    addBusinessParam("sort", (Object) sort);
	  }

	  addBusinessParam("page_size", (Object) "40");

	  return super.send();
	}
	
	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new SearchItemsResponse(respData);
	}

	public void setParameter(Parameter parameter) {
		this.params = parameter;
	}

}
