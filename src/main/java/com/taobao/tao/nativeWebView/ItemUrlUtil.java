/*
 * Pulls an item id out of a detail-page URL. getInstance keeps one shared instance, stores the
 * given session and reloads the keyword prefixes from configured string resources on every call,
 * so it must run before getItemidFromUrl. getItemidFromUrl tries the known URL shapes in a fixed
 * order and uses the first that matches, in most branches reading the digits that follow a prefix.
 * Null input gives an empty string.
 */
package com.taobao.tao.nativeWebView;

import android.taobao.util.TaoLog;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.util.TaoUrlConfig;
import com.taobao.mtop.components.util.TBResUtils;

public class ItemUrlUtil {
	/**
	 * Every caller shares these static fields, and each getInstance call replaces the session.
	 */
	private static ItemUrlUtil instance = null;
	/**
	 * 详情有多种url会被拦截 1、www.taobao.com/auction/item_detail.htm?itemID=2c 2、http://
	 * auction1.wap.taobao.com/auction/item_detail.htm?itemID=
	 */
	private static TBSessionData session;
	private String item_detail_url_2_keyword = "http://auction1.wap.taobao.com/auction/item_detail.htm?itemID=";
	private static String item_detail_url_favorite_keyword;
	private String item_detail_url_3_keyword = "http://auction1.wap.taobao.com/auction/item_detail-";
	private static String detail_url_short_keyword;
	private static String top_detail_url_keyword;
	private static String tmall_detail_url_keyword;

	public static ItemUrlUtil getInstance(TBSessionData _session) {
		if (instance == null)
			instance = new ItemUrlUtil();
		session = _session;
		
		initString();
		
		return instance;
	}
	
	private static void initString(){
		// Each keyword is a resource name resolved through TaoUrlConfig. The favorite keyword is
		// built as <item_detail_url>.htm?<itemid>=.
		detail_url_short_keyword = TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "detail_url"));
		
		top_detail_url_keyword = TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "topitem_url_keyword"));
		
		tmall_detail_url_keyword = TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "tmall_item_detail_url"));
		
		item_detail_url_favorite_keyword = new StringBuilder().
		append(TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "item_detail_url"))).
		append(".htm").
		append("?").
		append(TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "itemid"))).
		append("=").		
		toString();
	}

	public String getItemidFromUrl(String itemUrl) {
		String itemid = "";
		TaoLog.Logv("getItemidFromItemUrl", "itemUrl::" + itemUrl);
		if (itemUrl != null) {
			// www.taobao.com/auction/item_detail.htm?itemID=2c类型的
			if (itemUrl.contains(item_detail_url_favorite_keyword)) {
				int index = itemUrl.indexOf(item_detail_url_favorite_keyword);
				int begin = index + item_detail_url_favorite_keyword.length();
				// Only ASCII digits are taken, so the id stops at the first non-digit; e.g.
				// "...=123&x=1" gives "123". A non-digit right after the prefix gives "".
				int end = begin;
				while (end < itemUrl.length() && itemUrl.charAt(end) <= '9'
						&& itemUrl.charAt(end) >= '0') {
					end++;
				}
				itemid = itemUrl.substring(begin, end);
				// http://auction1.wap.taobao.com/auction/item_detail.htm?itemID=6xxx
			} else if (itemUrl.contains(item_detail_url_2_keyword)) {
				int index = itemUrl.indexOf(item_detail_url_2_keyword);
				int begin = index + item_detail_url_2_keyword.length();
				int end = begin;
				while (end < itemUrl.length() && itemUrl.charAt(end) <= '9'
						&& itemUrl.charAt(end) >= '0') {
					end++;
				}
				itemid = itemUrl.substring(begin, end);
			// http://auction1.wap.taobao.com/auction/item_detail-0db2.htm?...
			} else if (itemUrl.contains(item_detail_url_3_keyword)) {
				int index = itemUrl.indexOf(item_detail_url_3_keyword);
				int begin = index + item_detail_url_3_keyword.length();
				// For this shape an item_num_id parameter anywhere in the URL wins. Otherwise the
				// digits after the first '-' following the prefix are used; e.g. remainder
				// "0db2-456.htm" gives "456". With no '-', reading starts at the remainder's
				// beginning.
				String itemUrlTemp = itemUrl.substring(begin);
				if(itemUrl.contains("item_num_id=")){
					begin = itemUrl.indexOf("item_num_id=")+"item_num_id=".length();
					int end = begin;
					while(end < itemUrl.length() && itemUrl.charAt(end) <= '9' && itemUrl.charAt(end) >= '0'){
						end++;
					}
					itemid = itemUrl.substring(begin, end);
				}else{
					begin = itemUrlTemp.indexOf("-")+"-".length();
					itemUrlTemp = itemUrlTemp.substring(begin);
					int itemid_length = 0;
					while (itemid_length < itemUrlTemp.length()
							&& itemUrlTemp.charAt(itemid_length) <= '9' && itemUrlTemp.charAt(itemid_length) >= '0') {
						itemid_length++;
					}
					itemid = itemUrlTemp.substring(0, itemid_length);
				}
			} else if (itemUrl.contains(detail_url_short_keyword)) {
				// The id is the text between the keyword and the first ".htm" in the URL; e.g.
				// keyword "k/" and "k/789.htm" give "789".
				int begin = itemUrl.indexOf(detail_url_short_keyword);
				int end = itemUrl.indexOf(".htm");
				if (begin != -1 && end != -1)
					itemid = itemUrl.substring(begin + detail_url_short_keyword.length(), end);
				else
					itemid = "";
			}else if(itemUrl.contains(top_detail_url_keyword) || itemUrl.contains(tmall_detail_url_keyword)){
				// When both keywords occur, the top keyword is used. "id=" is appended and the
				// digits after it are read.
				String keyString = itemUrl.contains(top_detail_url_keyword) ? top_detail_url_keyword : tmall_detail_url_keyword;
				keyString = keyString.concat("id=");
				int index = itemUrl.indexOf(keyString);
				int begin = index + keyString.length();
				int end = begin;
				while (end < itemUrl.length() && itemUrl.charAt(end) <= '9'&& itemUrl.charAt(end) >= '0') {					
					end++;
				}
				itemid = itemUrl.substring(begin, end);
			} else {
				// As a fallback, the code finds the first "htm" and walks back to the '.' before
				// it. The id is the text from 6 characters past the configured item_detail_url
				// value up to that dot, or "" if either part is missing.
				int indexEnd = itemUrl.indexOf("htm");
				if (indexEnd != -1) {
					while (indexEnd >= 0 && itemUrl.charAt(indexEnd) != '.') {
						indexEnd--;
					}
					int itemDetailIndex = itemUrl.indexOf(TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "item_detail_url")));
					if (indexEnd != -1 && itemDetailIndex != -1)
						itemid = itemUrl.substring(
								itemDetailIndex
										+ TaoUrlConfig.getUrl(session,TBResUtils.getStringResId(session.getApplicationContext(), "item_detail_url")).length() + 6,
								indexEnd);
					else
						itemid = "";
				} else {
					itemid = "";
				}
			}
			TaoLog.Logv("getItemidFromItemUrl", "itemid::" + itemid);
		}
		return itemid;
	}
}
