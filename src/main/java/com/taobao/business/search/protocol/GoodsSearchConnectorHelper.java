/*
 * Builds the wap search URL for goods queries from a Parameter and parses the JSON reply into a
 * PageDataObject of GoodsSearchDataObject items. setParam must come before getApiUrl, which reads
 * the stored parameter, while syncPaser works only on the reply bytes. Text fields are
 * HTML-unescaped, titles are flattened to one line, picture URLs are switched to a small size and
 * locations lose their first word.
 */
package com.taobao.business.search.protocol;

import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.StringEscapeUtil;
import android.taobao.util.TaoPicUrlProcesser;

import com.taobao.business.search.dataobject.GoodsSearchDataObject;
import com.tmall.wireless.common.core.EnvironmentHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSearchConnectorHelper implements DLConnectorHelper {

	// the wap search page on the wap host the app is set up with
	public static String baseurl = EnvironmentHolder.get().getConfigManager().getWapUrl() + "search.htm?vm=nw";
	/**
	 * Set by setParam and read by getApiUrl; when it is null, none of the query values are added.
	 */
	private Parameter param;
	/**
	 * search keyword
	 */
	public static final String SEARCH_KEYWORD = "kw";
	/**
	 * min price which will be query
	 */
	public static final String PARAM_START_PRICE = "start_price";
	/**
	 * max price which will be query
	 */
	public static final String PARAM_END_PRICE = "end_price";
	/**
	 * result response order by this param
	 */
	public static final String PARAM_ORDER_BY = "sort";
	/**
	 * user type which will be query
	 */
	public static final String PARAM_USER_TYPE = "user_type";
	/**
	 * the user type tao bao c
	 */
	public static final String USER_TYPE_C = "0";
	/**
	 * the user type tao bao mall
	 */
	public static final String USER_TYPE_MALL = "1";
	/**
	 * shipping type which will be query
	 */
	public static final String PARAM_SHIPPING = "shipping";
	/**
	 * location which will be query
	 */
	public static final String PARAM_LOCATION = "loc";
	/**
	 * category id which will be query
	 */
	public static final String PARAM_CATEGORY = "catmap";
	/**
	 * service, such as COD
	 */
	public static final String PARAM_LPTIME = "lptime";
	
	/**
	 * Key of the item array in the reply.
	 */
	public static final String ITEMS_ARRAY = "itemsArray";
	/**
	 * json 返回结果总数的字段
	 */
	public static final String TOTAL_NUM = "totalResults";
	public static final int PAGESIZE = 12;

	// 商品信息字段
	public static final String PRD_TITLE = "title";
	public static final String PRD_PIC = "pic";
	public static final String PRD_PICS = "pics";
	public static final String PRD_PRICE = "price";
	public static final String PRD_PRICEWITHRATE = "priceWithRate";
	public static final String PRD_SELLED = "sold";
	public static final String PRD_KEY = "key";
	public static final String PRD_CREDIT = "ratesum";
	public static final String PRD_CREDIT_PIC = "credit_pic";
	public static final String PRD_SELLED_FRM = "selled_frm";
	public static final String PRD_CREDIT_FRM = "credit_frm";
	public static final String PRD_AREA = "location";
	public static final String PRD_DETAIL_URL = "auctionURL";
	public static final String PRD_USER_TYPE = "userType";
	public static final String PRD_USER_TYPE_PIC = "userType_type";
	public static final String PRD_ISINLIMIT = "isInLimitPromotion";

	public static final String PRD_PICURL = "pic_path";
	
	public static final String PRD_NICK = "nick";
	public static final String PRD_USERID = "userId";
	public static final String PRD_ITEM_ID="item_id";


	/**
	 * The keyword is sent as "q", and "n" and "page" are copied as they are, so these three are
	 * added even when missing from the parameter. Each filter key is added only when present,
	 * under the same name it has in the parameter.
	 */
	@Override
	public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();
		if (param != null) {
			request.addParams("q", param.getValue(SEARCH_KEYWORD));
			request.addParams("n", param.getValue("n"));
			request.addParams("page", param.getValue("page"));
			if (param.containsKey(PARAM_START_PRICE)) {
				request.addParams(PARAM_START_PRICE, param
						.getValue(PARAM_START_PRICE));//最低价
			}
			if (param.containsKey(PARAM_END_PRICE)) {
				request.addParams(PARAM_END_PRICE, param
						.getValue(PARAM_END_PRICE));//最高价
			}
			if (param.containsKey(PARAM_USER_TYPE)) {
				request.addParams(PARAM_USER_TYPE, param
						.getValue(PARAM_USER_TYPE));//店家类型
			}
			if (param.containsKey(PARAM_SHIPPING)) {
				request.addParams(PARAM_SHIPPING, param.getValue(PARAM_SHIPPING));
			}
			if (param.containsKey(PARAM_ORDER_BY)) {
				request.addParams(PARAM_ORDER_BY, param.getValue(PARAM_ORDER_BY));//排序方式
			}
			if (param.containsKey(PARAM_LOCATION)) {
				request.addParams(PARAM_LOCATION, param.getValue(PARAM_LOCATION));
			}
			if (param.containsKey(PARAM_CATEGORY)) {
				request.addParams(PARAM_CATEGORY, param.getValue(PARAM_CATEGORY));
			}
			if (param.containsKey(PARAM_LPTIME)) {
				request.addParams(PARAM_LPTIME, param.getValue(PARAM_LPTIME));//是否货到付款（同城 Cod）
			}
		}
		return request.generalRequestUrl(baseurl);
	}

	@Override
	public void setParam(Parameter param) {
		this.param = param;
	}

	/**
	 * Never returns null. An empty body gives an empty page, and a body without itemsArray gives
	 * only the total. Any failure sets data to null but keeps a total that was already parsed.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		PageDataObject rtnobj = new PageDataObject();
		try {
			String json = new String(data, "UTF-8");
			// Unescapes the escaped slashes before parsing, so "a\/b" becomes "a/b"; the other
			// JSON escapes are left to the parser.
			json = json.replace("\\/", "/");
			if (json.length() == 0) {
				return rtnobj;
			} else {
				JSONObject jobj = new JSONObject(json);
				if (jobj.has(TOTAL_NUM)) {
					// The total is HTML-unescaped and trimmed before parsing, so " 120 " gives
					// 120; a non-numeric value throws and ends in the catch below.
					rtnobj.totalnum = Integer.parseInt(StringEscapeUtil.unescapeHtml(jobj.getString(TOTAL_NUM))
									.trim());
				}
				if (jobj.has(ITEMS_ARRAY)) {
					JSONArray nodes = jobj.getJSONArray(ITEMS_ARRAY);
					// The array length matches the reply, and every slot is filled unless parsing
					// fails midway, in which case data is replaced by null.
					rtnobj.data = new ItemDataObject[nodes.length()];
					for (int i = 0; i < nodes.length(); i++) {
						JSONObject node = nodes.getJSONObject(i);
						GoodsSearchDataObject mObj = new GoodsSearchDataObject();
						if (node.has(PRD_TITLE)) {
							// CRLF is replaced first so that it becomes a single space: "a\r\nb"
							// gives "a b", not "a  b".
							mObj.title = StringEscapeUtil.unescapeHtml(node.getString(PRD_TITLE)
											.replaceAll("\r\n", " ")
											.replaceAll("\n", " ")
											.replaceAll("\r", " "));
						}
						if (node.has(PRD_PRICE)) {
							mObj.price = StringEscapeUtil.unescapeHtml(node.getString(PRD_PRICE));
						}
						if (node.has(PRD_PICURL)) {
							String picurl = node.getString(PRD_PICURL);
							picurl=StringEscapeUtil.unescapeHtml(picurl);
							// Rewrites the picture URL for an 80 by 80 image.
							picurl=TaoPicUrlProcesser.changeURLToSize(picurl, 80, 80);//改变图片路径，从原图改为缩图
							mObj.picUrl =picurl;
						}
						if (node.has(PRD_AREA)) {
							// Trimming first keeps leading spaces from counting. Then everything
							// up to and including the first space is dropped, so "Province City"
							// becomes "City", and a value with no space stays whole.
							String loc = node.getString(PRD_AREA).trim();
							// 去掉省份，只保留第一个空格之后的部分
							try {
								int startIndex;
								startIndex = loc.indexOf(" ");
								if (startIndex != -1) {
									loc = new String(loc.substring(++startIndex));
								}
							} catch (Exception e) {
							}
							mObj.area = StringEscapeUtil.unescapeHtml(loc);
						}
						if (node.has(PRD_SELLED)) {
							mObj.selled = StringEscapeUtil.unescapeHtml(node.getString(PRD_SELLED));
						}
						// Credit is skipped only for userType "1", the USER_TYPE_MALL value; a
						// missing userType reads as an empty string, so credit is still kept.
						if (node.has(PRD_CREDIT)
								&& !node.optString(PRD_USER_TYPE).equals("1")) {// 如果为商城，则不显示信用
							mObj.credit = StringEscapeUtil.unescapeHtml(node.getString(PRD_CREDIT));
						}
						if (node.has(PRD_USER_TYPE)) {
							mObj.userType = StringEscapeUtil.unescapeHtml(node.getString(PRD_USER_TYPE));
						}

						String isinlimit = null;
						if (node.has(PRD_ISINLIMIT)) {
							isinlimit = StringEscapeUtil.unescapeHtml(node.getString(PRD_ISINLIMIT));
						}
						// priceWithRate is set from the reply only when isInLimitPromotion parses
						// as true, which Boolean.parseBoolean accepts in any letter case; in every
						// other case it is an empty string, never null.
						if (isinlimit != null && Boolean.parseBoolean(isinlimit)) {
							if (node.has(PRD_PRICEWITHRATE)) {
								mObj.priceWithRate = StringEscapeUtil.unescapeHtml(node.getString(PRD_PRICEWITHRATE));
							} else {
								mObj.priceWithRate = "";
							}
						} else {
							mObj.priceWithRate = "";
						}
						if(node.has(PRD_ITEM_ID)){
							mObj.itemId=node.getString(PRD_ITEM_ID);
						}
						if(node.has(PRD_NICK)){
							mObj.nick=node.getString(PRD_NICK);
						}
						if(node.has(PRD_USERID)){
							mObj.userId=node.getString(PRD_USERID);
						}
						rtnobj.data[i] = mObj;
					}
					return rtnobj;
				} else {
					return rtnobj;
				}
			}

		} catch (Exception e) {
			// data is nulled here, but totalnum keeps any value parsed before the failure.
			e.printStackTrace();
			rtnobj.data = null;
		}

		return rtnobj;
	}

}
