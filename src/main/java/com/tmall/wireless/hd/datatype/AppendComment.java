/*
 * Reads the "appendComment" object of a Rate and keeps a reference back to that Rate. Missing keys
 * become 0 or empty strings, and a null object leaves the strings null and the numbers 0.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

class AppendComment extends BaseDataObject{
	private long commentId, days;
	private String commentTime, content, reply;
	
	final Rate rate;
	
	public AppendComment(final Rate rate, final JSONObject json){
		this.rate = rate;	
		if(json != null){
			commentId = json.optLong("commentId", 0);
			commentTime = json.optString("commentTime", "");
			content = json.optString("content", "");
			days = json.optLong("days", 0);
			reply = json.optString("reply", "");
		}
	}
}
