/*
 * Parses payment identifiers from JSON; missing strings become empty and a missing phase id
 * becomes 0.
 */
package com.tmall.wireless.common.datatype.order2;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfo extends BaseDataObject {
	private String bizId;
	private String payId;
	private long payPhaseId;

	public PayInfo(JSONObject jsonObject) {
		if (null != jsonObject) {
			bizId = jsonObject.optString("bizId");
			payId = jsonObject.optString("payId");
			payPhaseId = jsonObject.optLong("payPhaseId", 0);
		}
	}

	/**
	 * Returns an array sized to the JSON array, or null for a null or empty one; non-object
	 * entries still yield a PayInfo with unset fields.
	 */
	public static PayInfo[] parseList(JSONArray jsonArray) {
		PayInfo[] infos = null;
		if (null != jsonArray && jsonArray.length() > 0) {
			infos = new PayInfo[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i ++) {
				infos[i] = new PayInfo(jsonArray.optJSONObject(i));
			}
		}
		return infos;
	}

	public String getPayId() {
		return payId;
	}

	public long getPayPhaseId() {
		return payPhaseId;
	}
}
