/*
 * Builds escaped parameter strings for statistics events and hands them to the TBS tracking calls.
 * commitRecord and commitRecordWithId turn a TMStaRecord into a map through buildRecordMap. That
 * map's values are escaped with escapeParam or joined by joinParams and buildParamString, and the
 * map is then flattened with toPairArray before committing. Click tracking passes its map straight
 * to toPairArray.
 */
package com.tmall.wireless.hd.utils;

import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.common.datatype.appconfig.AppConfig;
import com.tmall.wireless.hd.datatype.TMStaRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TrackingUtil {

	/**
	 * Percent-escapes the separators each format uses: type 1 covers "_" and "=", type 2 covers
	 * "," and "=", and any other type covers all three. Null becomes "".
	 */
	private static String escapeParam(Object str, int type) {
		String modifiedStr = StringUtil.toText(str);
		switch (type) {
		case 1:
			return modifiedStr.replace("_", "%5F").replace("=", "%3D");
		case 2:
			return modifiedStr.replace(",", "%2C").replace("=", "%3D");
		default:
			return modifiedStr.replace("_", "%5F").replace(",", "%2C").replace("=", "%3D");
		}
	}
	
	/**
	 * Uses the app config's title for the key when the config is loaded and has one, otherwise the
	 * text after the last dot. Null in gives null out.
	 */
	public static String resolveText(String title) {
		String strTitle = null;
	    if (title != null) {
	    	AppConfig load = null;
	    	if (AppConfigLoader.isLoaded()) {
	    		load = AppConfigLoader.getAppConfig();
	    		strTitle = load.lookupTitle(title);
	    	}
	    	if (TextUtils.isEmpty(strTitle)) {
	    		strTitle = StringUtil.lastSegmentText(title);
	    	}
	    } else {
	    	strTitle = title;
	    }
	    return strTitle;
	}
  
	/**
	 * Joins with "_" after escaping, so ["a_b", 3] gives "a%5Fb_3".
	 */
	public static String joinParams(ArrayList<Object> params) {
		StringBuilder paramBuilder = new StringBuilder();
		int numParams = params.size();
		for (int i = 0; i < numParams; i++) {
			if (i != 0) {
				paramBuilder.append("_");
			}

			String param = escapeParam(params.get(i), 0);
			paramBuilder.append(param);
		}
		
		return paramBuilder.toString();
	}
	
	private static HashMap<String, Object> buildRecordMap(TMStaRecord record) {
		HashMap<String, Object> recordMap = new HashMap<String, Object>();
		recordMap.put("list_type", record.getListType());
		recordMap.put("list_param", TrackingUtil.joinParams(record.getListParams()));
		recordMap.put("middle_param", TrackingUtil.buildParamString(record.getMiddleParams()));
		recordMap.put("other_param", TrackingUtil.buildParamString(record.getOtherParams()));
		recordMap.put("action", TrackingUtil.escapeParam(record.getAction(), 2));
		recordMap.put("object_type", TrackingUtil.escapeParam(record.getObjectType(), 2));
		recordMap.put("object_id", TrackingUtil.escapeParam(record.getObjectId(), 2));
		return recordMap;
	}
	
	/**
	 * Each entry becomes "key:value;" with "," and "=" escaped, in HashMap iteration order; {"k":
	 * "x,y"} gives "k:x%2Cy;".
	 */
	public static String buildParamString(HashMap<String, Object> params) {
		StringBuilder builder = new StringBuilder();
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = params.get(key);
			builder.append(String.format("%s:%s;", 
				TrackingUtil.escapeParam(key, 2), TrackingUtil.escapeParam(value, 2)));
		}
		return builder.toString();
	}

	/**
	 * Does nothing without a control type or name. When toPairArray yields pairs, the advanced
	 * click call carries them; otherwise the plain page click is sent.
	 */
	public static void trackControlClick(CT ct, String controlString, HashMap<String, Object> arg) {
		if (ct != null && !TextUtils.isEmpty(controlString)) {
			String[] params = StringUtil.toPairArray(arg);
			if (params != null) {
				TBS.Adv.ctrlClicked(ct,controlString, params);
			} else {
				TBS.Page.ctrlClicked(ct,controlString);
			}
		}
	}
	
	public static void commitRecord(TMStaRecord record) {
		if (record == null) {
			return;
		}

		HashMap<String, Object> recordMap = buildRecordMap(record);
		String[] params = StringUtil.toPairArray(recordMap);
		// Nothing is committed when toPairArray gives null.
		if (params != null) {
			TBS.Ext.commitEvent(23500, 0, 0, 0, params);
		}
	}
	
	public static void commitRecordWithId(TMStaRecord record, String id) {
		if (record == null) {
			return;
		}

		HashMap<String, Object> recordMap = buildRecordMap(record);
		String[] params = StringUtil.toPairArray(recordMap);
		if (params != null) {
			// Commits the same event as commitRecord, with the id text ("" for null) as the fourth
			// argument.
			TBS.Ext.commitEvent(23500, 0, 0, StringUtil.toText(id), params);
		}
	}
 
	public static void trackButtonClick(String btnName, HashMap<String, Object> arg) {
		trackControlClick(CT.Button, btnName, arg);
	}
}
