/*
 * Parses an order-submission response. When "success" is true it keeps the order ids, trade ids,
 * agent pay URL and pay phase id; otherwise it keeps only the error code and message. A missing or
 * false success flag counts as failure.
 */
package com.tmall.wireless.common.datatype.order2;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitResult extends BaseDataObject {
	private String orderIds;
	private String alipayTradeIds;
	private String agentPayUrl;
	private long payPhaseId;
	private String errorCode;
	private String errorMessage;

	public SubmitResult(JSONObject jsonObject) {
		if (null != jsonObject) {
			if (jsonObject.optBoolean("success")) {
				orderIds = joinIds(jsonObject.optJSONArray("orderIds"));
				alipayTradeIds = joinIds(jsonObject.optJSONArray("alipayTradeIds"));
				agentPayUrl = jsonObject.optString("agentPayUrl", "");
				payPhaseId = jsonObject.optLong("payPhaseId", 0);
			} else {
				JSONObject errorContent = jsonObject.optJSONObject("errorContent");
				if (null != errorContent) {
					errorCode = errorContent.optString("errorCode");
					errorMessage = errorContent.optString("errorMessage");
				} else {
					errorCode = "UNKNOWN_ERROR";
					errorMessage = "UNKNOWN_ERROR";
				}
			}
		}
	}

	/**
	 * Joins array entries with semicolons, e.g. ["1","2","3"] gives "1;2;3"; a null array gives
	 * "", and a null entry contributes an empty part, as in "1;;3".
	 */
	private String joinIds(JSONArray jsonArray) {
		StringBuilder ids = new StringBuilder("");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				ids.append(jsonArray.optString(i, ""));
				if (i != jsonArray.length() - 1) {
					ids.append(";");
				}
			}
		}
		return ids.toString();
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public String getAlipayTradeIds() {
		return alipayTradeIds;
	}

	public String getAgentPayUrl() {
		return agentPayUrl;
	}

	public long getPayPhaseId() {
		return payPhaseId;
	}
}
