/*
 * Builds and sends a signed item-search request. sendRequest passes this object to
 * ApiRequestMgr.syncConnect with form-encoded headers. getApiUrl assembles the signed URL from the
 * fields, and syncPaser turns the reply bytes into a SearchShopResponse.
 */
package com.tmall.wireless.api;

import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.Parameter;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.hd.utils.SignedApiRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SearchItemsConnector implements ConnectorHelper {
	/**
	 * Filled by the setters, or overwritten from parameter inside getApiUrl when it is set.
	 */
	private String query, category, sort, auctionTag, brand;
	/**
	 * Result offset; it stays "0" unless parameter supplies a start value.
	 */
	private String start = "0";

	/**
	 * When non-null, its q, cat, brand and sort values replace the fields in getApiUrl, even when
	 * those values are null.
	 */
	private Parameter parameter;

	public ApiResponse2 sendRequest() {
		ApiProperty apiProperty = new ApiProperty();
		HashMap<String, String> connHeader = new HashMap<String, String>();
		connHeader.put("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");
		connHeader.put("User-Agent", "adclient");
		apiProperty.setConnectionHeader(connHeader);

		return (SearchShopResponse)ApiRequestMgr.getInstance().syncConnect(this, apiProperty);
	}

	protected ApiResponse2 parseResponse(byte[] responseRawData) {
		return new SearchShopResponse(responseRawData);
	}

	// Setters ---------

	public void setQuery(String query) {
		this.query = query;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAuctionTag(String auctionTag) {
		this.auctionTag = auctionTag;
	}

	/**
	 * Parameter values win over setter values, and a null parameter value clears the field; for
	 * example, setQuery("shoes") with a parameter that lacks q sends no q.
	 */
	@Override
	public String getApiUrl() {
		SignedApiRequest request = new SignedApiRequest("tmall.items.search",
				false);
		if (parameter != null) {
		query = parameter.getValue("q");
		category = parameter.getValue("cat");
		brand = parameter.getValue("brand");
		sort = parameter.getValue("sort");
		if (parameter.getValue("start") != null)
			start = parameter.getValue("start");
		}
		System.out.println(start + "fdfsd");
		try {
			// Only the query is URL-encoded as UTF-8; every other value is added as given.
			if (query != null && query.length() > 0)
				request.addParams("q", URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		request.addParams("start", start);

		// A missing or empty category falls back to 2.
		if (category != null && category.length() > 0)
			request.addParams("cat", category);
		else
			request.addParams("cat", String
					.valueOf(2));

		if (auctionTag != null && auctionTag.length() > 0)
			request.addParams("auction_tag", auctionTag);
		
		if (brand != null && brand.length()>0)
			request.addParams("brand", brand);

		if (sort != null && sort.length() > 0)
			request.addParams("sort", sort);

		// The page size is fixed at 40 and the version at 2.0.
		request.addParams("page_size", "40");

		request.addParams("v", "2.0");

		System.out.println("ahahahhaha" + request.generalRequestUrl(EnvironmentHolder.get().getEnvironment()
				.getTopApiUrl()));
		// The URL is generated again against the environment's API base URL, this time as the
		// return value.
		return request
				.generalRequestUrl(EnvironmentHolder.get().getEnvironment().getTopApiUrl());
	}

	@Override
	public Object syncPaser(byte[] responseRaw) {
		return parseResponse(responseRaw);
	}

}
