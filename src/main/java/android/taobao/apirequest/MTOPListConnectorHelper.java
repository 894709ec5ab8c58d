package android.taobao.apirequest;

import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MTOP connector for one page of a list: the page parameters go into data beside the input
 * object's fields, the exclude parameters are sent outside data, and the response becomes a
 * PageDataObject whose items hold the entries of data[dataListKey] and whose total is
 * data[totalNumKey].
 */
public class MTOPListConnectorHelper extends MTOPConnectorHelper implements DLConnectorHelper {
	private Parameter mParam;
	private Parameter mExcludeParam;
	private String mTotalNumKey;
	private String mDataListKey;

	public MTOPListConnectorHelper(Class<?> outDOClass, String baseUrl) {
		super(outDOClass, baseUrl);
	}

	@Override
	public void setParam(Parameter param) {
		mParam = param;
	}

	public void setExcludeDataParam(Parameter param) {
		mExcludeParam = param;
	}

	public void setTotalNumKey(String key) {
		mTotalNumKey = key;
	}

	public void setDataListKey(String key) {
		mDataListKey = key;
	}

	@Override
	protected void putParams(TaoApiRequest request, Map<String, Object> data) {
		if (mParam != null) {
			data.putAll(mParam);
		}
		if (mExcludeParam != null) {
			for (Map.Entry<String, String> entry : mExcludeParam.entrySet()) {
				request.addParams(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * A failed transport gives its resultCode as errorCode; an API error keeps the server's code
	 * and message and no items.
	 */
	@Override
	public Object syncPaser(byte[] data) {
		PageDataObject page = new PageDataObject();
		ApiResult result = (ApiResult) super.syncPaser(data);
		page.result = result;
		if (!result.isSuccess()) {
			page.errorCode = String.valueOf(result.resultCode);
			return page;
		}
		page.errorCode = result.errCode;
		page.errStr = result.errDescription;
		if (result.isApiSuccess()) {
			try {
				JSONObject json = new JSONObject(new String(data, "UTF-8")).optJSONObject("data");
				if (json != null) {
					if (mTotalNumKey != null) {
						page.totalnum = json.optInt(mTotalNumKey);
					}
					JSONArray list = mDataListKey != null ? json.optJSONArray(mDataListKey) : null;
					if (list != null) {
						page.data = new ItemDataObject[list.length()];
						for (int i = 0; i < list.length(); i++) {
							page.data[i] = new ItemDataObject();
							page.data[i].setData(list.opt(i));
						}
					}
				}
			} catch (Exception e) {
				page.errorCode = "-1000";
			}
		}
		return page;
	}
}
