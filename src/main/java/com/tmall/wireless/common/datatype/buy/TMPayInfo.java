package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * How an order is paid: at once, or a deposit first (ONE_STEP, THREE_STEP); and whether a
 * friend may pay for it.
 */
public class TMPayInfo extends BaseDataObject {
	public enum PaySubMode {
		NORMAL, ONE_STEP, THREE_STEP
	}

	private PaySubMode paySubMode = PaySubMode.NORMAL;
	private boolean helpPayEnabled;

	public TMPayInfo(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				paySubMode = PaySubMode.valueOf(jsonObject.optString("paySubMode", "NORMAL"));
			} catch (IllegalArgumentException e) {
				paySubMode = PaySubMode.NORMAL;
			}
			helpPayEnabled = jsonObject.optBoolean("helpPay", false);
		}
	}

	public PaySubMode getPaySubMode() {
		return paySubMode;
	}

	public boolean isHelpPayEnabled() {
		return helpPayEnabled;
	}
}
