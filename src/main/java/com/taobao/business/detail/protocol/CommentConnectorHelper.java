/*
 * Builds the request URL for the item-rates call from a Parameter given through setParam, and
 * turns the raw response bytes into a PageDataObject holding one CommentItem per rate. setParam
 * must run before getApiUrl, which reads the stored parameters directly. syncPaser decodes the
 * bytes as UTF-8 and fills the total count and the comment array. It treats a "NO_RATES" error
 * code as an empty success and sets errorCode "1" on other failures or exceptions.
 */
package com.taobao.business.detail.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.business.detail.dataobject.CommentItem;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentConnectorHelper implements DLConnectorHelper {
	public String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	private Parameter param;

	public static final String PARAM_HASRATECONTENT = "hasRateContent";
	public static final String PARAM_AUCTIONNUMID = "auctionNumId";
	public static final String PARAM_RATETYPE = "rateType";
	public static final String PARAM_ORDERTYPE = "orderType";
	public static final String PARAM_PAGENO = "pageNo";
	public static final String PARAM_PAGESIZE = "pageSize";

	public void setParam(Parameter param) {
		this.param = param;
	}

	/**
	 * Throws NullPointerException if setParam was never called, because every data parameter is
	 * read from param.
	 */
	public String getApiUrl() {
		TaoApiRequest tar = new TaoApiRequest();
		tar.addParams("api", "mtop.wdetail.getItemRates");
		tar.addParams("v", "1.0");

		tar.addDataParam(PARAM_HASRATECONTENT, param.getValue(PARAM_HASRATECONTENT));
		tar.addDataParam(PARAM_AUCTIONNUMID, param.getValue(PARAM_AUCTIONNUMID));

		tar.addDataParam(PARAM_RATETYPE, param.getValue(PARAM_RATETYPE));
		tar.addDataParam(PARAM_ORDERTYPE, param.getValue(PARAM_ORDERTYPE));

		// page number and size are read from the "page" and "n" parameters
		tar.addDataParam(PARAM_PAGENO, param.getValue("page"));
		tar.addDataParam(PARAM_PAGESIZE, param.getValue("n"));

		String url = tar.generalRequestUrl(baseUrl);
		TaoLog.Logd("Taobao", "detail comment url:" + url);
		return url;
	}

	public Object syncPaser(byte[] data) {
		PageDataObject pagedata = new PageDataObject();
		try {
			ApiResponse resp = new ApiResponse();
			String respStr = new String(data, "UTF-8");

			TaoLog.Logd("Taobao", "detail comment url-resp:" + respStr);
			resp.parseResult(respStr);
			if (resp.success) {
				pagedata.errorCode = resp.errCode;
				pagedata.errStr = resp.errInfo;
				// The total is trimmed before parsing; non-numeric text throws, and the catch
				// block then overwrites errorCode with "1".
				if (resp.data.has("total")) {
					pagedata.totalnum = Integer.parseInt(resp.data.getString("total").trim());
				}
				if (resp.data.has("rateList")) {
					JSONArray list = resp.data.getJSONArray("rateList");
					// An empty rateList leaves pagedata.data unset rather than an empty array.
					if (list.length() > 0) {
						CommentItem[] infos = new CommentItem[list.length()];
						// The array is published before it is filled, so an exception partway
						// through leaves the remaining slots null.
						pagedata.data = infos;
						for (int i = 0; i < list.length(); i++) {
							JSONObject comment = list.getJSONObject(i);
							CommentItem info = new CommentItem();
							// These fields are required: getString throws when a key is absent,
							// which aborts the whole parse. Only reply and skuMap are optional.
							info.buyerID = comment.getString("userId");
							info.buyerNick = comment.getString("userNick");
							info.buyerRank = comment.getString("userStar");
							info.annoy = comment.getString("annoy");
							info.rateType = comment.getString("rateType");
							info.content = comment.getString("feedback");
							info.date = comment.getString("feedbackDate");
							if (comment.has("reply")) {
								info.reply = comment.getString("reply");
							}
							// 解析 sku attr
							if (comment.has("skuMap")) {
								JSONObject map = comment.getJSONObject("skuMap");
								Iterator<String> iterator = map.keys();
								String sku = "";
								while (iterator.hasNext()) {
									String attrName = iterator.next();
									String attrValue = map.getString(attrName);
									// Each pair adds a two-space separator, e.g.
									// {"color":"red","size":"L"} builds "color:red  size:L  "
									// before trimming. Pair order follows the JSONObject key
									// iteration.
									sku += attrName + ":" + attrValue + "  ";
								}
								if (sku.length() > 2)// 去掉两个空格
									info.sku = sku.substring(0, sku.length() - 2);
							}

							infos[i] = info;
						}
					}
				}
			} else {
				// A failure reports the server's error code as the message text.
				pagedata.errorCode = "1";
				pagedata.errStr = resp.errCode;
				// Having no rates is reported as success with zero total and no data array.
				if (resp.errCode.contains("NO_RATES")) {
					pagedata.errorCode = "SUCCESS";
					pagedata.errStr = resp.errInfo;
					pagedata.totalnum = 0;
				}
			}
		} catch (Exception e) {
			// errStr keeps any value set before the exception.
			pagedata.errorCode = "1";
			e.printStackTrace();
		}
		return pagedata;
	}

}
