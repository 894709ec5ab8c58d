/*
 * Requests a shop's category tree and parses the JSON reply. getApiUrl builds the URL from the
 * fixed api name and version plus the sellerId set through setParam. syncPaser decodes the bytes,
 * lets ApiResponse parse them and, on success, builds one CatInfoDataObject per top-level category
 * with its children in childInfo. ResponseObject holds the result: orginData keeps the
 * ApiResponse, parsedData the category array, and hasException marks a missing cats key or any
 * thrown exception.
 */
package com.taobao.business.shop.protocol;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.StringEscapeUtil;
import android.taobao.util.TaoLog;

import com.taobao.business.shop.dataobject.CatInfoDataObject;
import com.taobao.business.shop.dataobject.ResponseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 商家分类信息助手
 */
public class CatInfoConnHelper implements DLConnectorHelper {

	private final static String VERSION = "*";
	private final static String API = "com.taobao.search.api.getCatInfoInShop";
	private final static String TAG = "CatInfoConnHelper";

	public static final String REQ_SELLER_ID = "sellerId";

	private final static String RESP_CATS = "cats";
	private final static String RESP_ID = "id";
	private final static String RESP_NAME = "name";
	private final static String RESP_IMAGEPATH = "imagePath";
	private final static String RESP_SUBCATS = "subCats";

	private Parameter param;
	/**
	 * Read once from SDKConfig when the class loads and kept until this field is reassigned.
	 */
	public static String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	// flattens categories so each parent is directly followed by its children
	private CatInfoDataObject[] convert(CatInfoDataObject[] catList) {
		CatInfoDataObject[] dest;
		int count = catList.length;
		for(int i=0; i<catList.length; ++i){
			if(catList[i].childInfo != null){
				count += catList[i].childInfo.length;
			}
		}
		dest = new CatInfoDataObject[count];
		int j=0;
		for(int i=0; i<catList.length; ++i){
			dest[j++] = catList[i];
			if(catList[i].childInfo != null){
				for(int k=0; k<catList[i].childInfo.length; ++k, j++){
					dest[j] = catList[i].childInfo[k];
				}
			}
		}
		return dest;
	}

	public String getApiUrl() {
		TaoApiRequest req = new TaoApiRequest();
		req.addParams("api", API);
		req.addParams("v", VERSION);
		// Without setParam the URL carries only api and v.
		if (param != null) {
			req.addDataParam(REQ_SELLER_ID,
					param.getValue(REQ_SELLER_ID));
		}
		return req.generalRequestUrl(baseUrl);
	}

	public Object syncPaser(byte[] rspData) {
		ResponseObject ret = new ResponseObject();
		try {
			String rawData = null;
			// Empty input returns null instead of a ResponseObject, so callers must check for
			// both.
			if (rspData == null || rspData.length == 0)
				return null;

			rawData = new String(rspData, "UTF-8");
			if (rawData.length() == 0)// 返回数据为空
			{
				return null;
			} else {
				// 清除数据中的回车换行符
				String encodeData = rawData.replaceAll("\r\n", " ")
						.replaceAll("\n", " ").replaceAll("\r", " ")
						.replaceAll("\t", " ");
				// Each CRLF pair is logged and parsed as a single space, because \r\n is replaced
				// before the lone \n and \r characters.
				TaoLog.Logv(TAG, "Rsp is " + encodeData);

				ApiResponse apiRet = new ApiResponse();
				apiRet.parseResult(encodeData);
				ret.orginData = apiRet;
				// When the API reports failure, ret carries only orginData and parsedData stays
				// unset.
				if (apiRet.success) {

					JSONObject apiData = apiRet.data;

					if (!apiData.has(RESP_CATS)) {
						ret.hasException = true;
						return ret;
					}

					JSONArray catsJa = apiData.getJSONArray(RESP_CATS);

					int len = catsJa.length();
					// An empty cats array returns ret without parsedData.
					if (len == 0)
						return ret;

					CatInfoDataObject[] upList = new CatInfoDataObject[len];

					int jsLen = 0;
					for (int i = 0; i < len; i++) {
						// A category missing any of id, name, imagePath or subCats is logged and
						// skipped. jsLen advances only for kept categories, so they are packed at
						// the front of upList. Example: entries A, bad, B fill slots 0 and 1.
						JSONObject jo = (JSONObject) catsJa.get(i);
						if (!jo.has(RESP_ID) || !jo.has(RESP_NAME)
								|| !jo.has(RESP_IMAGEPATH)
								|| !jo.has(RESP_SUBCATS)) {
							TaoLog.Loge(TAG, "Response data has error "
									+ encodeData);
							continue;
						}
						upList[jsLen] = new CatInfoDataObject();

						upList[jsLen].id = jo.getString("id");
						upList[jsLen].name = StringEscapeUtil
								.unescapeHtml(jo.getString("name"));
						upList[jsLen].imagePath = jo.getString("imagePath");
						JSONArray subCatsJa = jo.getJSONArray("subCats");
						if (subCatsJa == null) {
							jsLen++;
							continue;
						}
						int subCatsLen = subCatsJa.length();
						if (subCatsLen == 0) {
							jsLen++;
							continue;
						}
						// Children follow the same rule with three required keys and childIndex.
						// Each kept child gets parID set to its parent's id: parent "1" with
						// subCats 11 and 12 yields childInfo[0] and childInfo[1], both with parID
						// "1".
						upList[jsLen].childInfo = new CatInfoDataObject[subCatsLen];
						int childIndex = 0;
						for (int j = 0; j < subCatsLen; j++) {
							JSONObject subJo = (JSONObject) subCatsJa.get(j);
							if (!subJo.has(RESP_ID) || !subJo.has(RESP_NAME)
									|| !subJo.has(RESP_IMAGEPATH)) {
								TaoLog.Loge(TAG, "Response data has error "
										+ encodeData);
								continue;
							}

							upList[jsLen].childInfo[childIndex] = new CatInfoDataObject();
							upList[jsLen].childInfo[childIndex].id = subJo
									.getString("id");
							upList[jsLen].childInfo[childIndex].name = StringEscapeUtil
									.unescapeHtml(subJo.getString("name"));
							upList[jsLen].childInfo[childIndex].imagePath = subJo
									.getString("imagePath");
							upList[jsLen].childInfo[childIndex].parID = upList[jsLen].id;
							childIndex++;
						}
						jsLen++;
					}
					ret.parsedData = upList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// parsedData is assigned only after the loop, so an exception during parsing leaves it
			// unset.
			ret.hasException = true;
		}
		return ret;
	}

	public void setParam(Parameter param) {
		this.param = param;
	}
}
