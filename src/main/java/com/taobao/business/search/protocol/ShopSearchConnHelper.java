/*
 * Builds the request URL for the shop-search list API from a Parameter and parses its JSON reply
 * into a PageDataObject of ShopSearchDataObject entries. A caller sets the Parameter with setParam
 * before getApiUrl reads it. syncPaser does not use that state and works only on the raw bytes.
 * The parser reads data.num into totalnum and each element of data.list into one shop, unescaping
 * HTML in every string field it copies.
 */
package com.taobao.business.search.protocol;

import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.StringEscapeUtil;
import android.taobao.util.TaoPicUrlProcesser;

import com.taobao.business.search.dataobject.ShopSearchDataObject;
import com.tmall.wireless.common.core.EnvironmentHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSearchConnHelper implements DLConnectorHelper {
	
	private Parameter param;
	
	public static final String ITEMS_ARRAY 	= "list";
	public static final String TOTAL_NUM = "num";

	/**
	 * Read once when the class loads; because it is a mutable static, changing it affects every
	 * later getApiUrl call on every instance.
	 */
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	// API传递的参数
	public static final String PARAM_LOCATION = "loc";
	public static final String PARAM_ORDER_BY = "sort";
	// 店铺字段常量
	public static final String PRD_AREA 		= "location";
	public static final String PRD_BSHOPTYPE 	= "bShopType";
	public static final String PRD_CREDIT 		= "ratesum";
	public static final String PRD_ISB 		= "isb";
	public static final String PRD_ISB_PIC 	= "isb_pic";
	public static final String PRD_PIC 		= "pic";
	public static final String PRD_RATE 		= "rateSum";
	public static final String PRD_SUID 		= "uid";
	public static final String PRD_TITLE_SHOP 	= "title";
	public static final String PRD_MAINBUSINESS = "keyBiz";
	public static final String PRD_SHOPAUCTIONSEARCH = "shopAuctionSearch";
	public static final String PRD_PICURL = "picUrl";

	// 排序参数
	public static final String PARAM_ORDER_BY_RENQI = "shop_renqi";
	public static final String PARAM_ORDER_BY_RATE = "ratesum";
	
	@Override
	public String getApiUrl() {
		
		TaoApiRequest request = new TaoApiRequest(); 
		// With no Parameter set, no API or data parameters are added, so the URL is built from
		// baseUrl alone.
		if(param != null){
			request.addParams("api", "com.taobao.search.api.getShopList");
			request.addParams("v", "*");
			// The caller's keys are renamed here: kw becomes q, n becomes pageSize and page
			// becomes currentPage; sort and loc are sent only when present.
			request.addDataParam("q", param.getValue("kw"));
			request.addDataParam("pageSize", param.getValue("n"));
			request.addDataParam("currentPage", param.getValue("page"));
			
			if (param.containsKey(PARAM_ORDER_BY)) {
				request.addDataParam("sort", (String) param.getValue(PARAM_ORDER_BY));
			}
			if (param.containsKey(PARAM_LOCATION)) {
				request.addDataParam(PARAM_LOCATION, (String) param
						.getValue(PARAM_LOCATION));
			}
		}
	
		return request.generalRequestUrl(baseUrl);
		
	}

	@Override
	public void setParam(Parameter param) {
		this.param = param;
		
	}

	@Override
	public Object syncPaser(byte[] data) {
		
		PageDataObject obj = new PageDataObject();
		try {
			String temp = new String(data,"UTF-8");
			// Empty input returns an empty page with default totalnum and null data, without any
			// parsing.
			if(temp.length() == 0){
				return obj;
			}
			// CRLF is replaced before lone CR and LF so that each line break becomes a single
			// space, e.g. "a\r\nb" gives "a b" rather than "a  b".
			temp = temp.replaceAll("\r\n", " ");
			temp = temp.replaceAll("\n", " ");
			temp = temp.replaceAll("\r", " ");
			temp = temp.replaceAll("\t", " ");
			JSONObject jObj = new JSONObject(temp);
			
			// If the reply has no "data" object, optJSONObject yields null and the next has() call
			// throws, which ends in the catch below.
			jObj = jObj.optJSONObject("data");
			
			if (jObj.has(TOTAL_NUM)) {
				temp = StringEscapeUtil.unescapeHtml(jObj
						.getString(TOTAL_NUM)).trim();
				// A non-numeric num throws NumberFormatException here, which is also handled by
				// the catch below.
				obj.totalnum = Integer.parseInt(temp);
			}
			
			if (jObj.has(ITEMS_ARRAY)) {
				JSONArray jArray = jObj.getJSONArray(ITEMS_ARRAY);
				// The array is sized to the list up front, so slot i is filled with the shop built
				// from element i.
				obj.data = new ItemDataObject[jArray.length()];
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject temJ = jArray.getJSONObject(i);
					ShopSearchDataObject itemData = new ShopSearchDataObject();
					
					if (temJ.has(PRD_TITLE_SHOP)) {
						itemData.title = StringEscapeUtil.unescapeHtml(
								temJ.getString(PRD_TITLE_SHOP)).replaceAll("\r\n", " ").replaceAll("\n", " ").replaceAll("\r", " ");
					}
					if (temJ.has(PRD_PICURL)) {
						// picUrl arrives as a relative path, so it is prefixed with the image host
						// the app is set up with and then resized to 80x80.
						itemData.picurl = TaoPicUrlProcesser.changeURLToSize(EnvironmentHolder.get().getConfigManager().getImageServerUrl() 
								+ StringEscapeUtil.unescapeHtml(temJ.getString(PRD_PICURL)), 80, 80);
					}
					if (temJ.has(PRD_AREA)) {
						itemData.area = StringEscapeUtil.unescapeHtml(temJ
								.getString(PRD_AREA));
					}
					if (temJ.has(PRD_ISB)) {
						itemData.isb = StringEscapeUtil.unescapeHtml(temJ
								.getString(PRD_ISB));
						// The credit field comes from a different key depending on the shop kind:
						// with isb equal to "1" it takes bShopType, otherwise rateSum; when isb is
						// absent, credit is left unset.
						if (itemData.isb != null && itemData.isb.equals("1")) {
							if (temJ.has(PRD_BSHOPTYPE)) {
								itemData.credit = StringEscapeUtil.unescapeHtml(temJ
										.getString(PRD_BSHOPTYPE));
							}
						} else {
							if (temJ.has(PRD_RATE)) {
								itemData.credit = StringEscapeUtil.unescapeHtml(temJ
										.getString(PRD_RATE));
							}
						}
					}
					if (temJ.has(PRD_MAINBUSINESS)) {
						itemData.mainBus = StringEscapeUtil.unescapeHtml(temJ
								.getString(PRD_MAINBUSINESS));
					}
					if (temJ.has(PRD_SHOPAUCTIONSEARCH)) {
						itemData.auctionSearch = StringEscapeUtil.unescapeHtml(temJ
								.getString(PRD_SHOPAUCTIONSEARCH));
					}
					if (temJ.has(PRD_SUID)) {
						itemData.suid = StringEscapeUtil.unescapeHtml(temJ
								.getString(PRD_SUID));
					}
					obj.data[i] = itemData;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the shop array, but totalnum keeps whatever value was set
			// before the exception.
			obj.data = null;
		}
		
		return obj;
	}

}
