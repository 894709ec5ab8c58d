package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * Points in an order result, counted in points (100 points are one yuan): the buyer's total and
 * the insurance threshold for the order, or for one shop what it may use and will earn.
 */
public class TMPointInfo extends BaseDataObject {
	private long totalPoint;
	private long usablePoint;
	private long obtainPoint;
	private long insureThreshold = -1;

	public TMPointInfo(JSONObject jsonObject) {
		if (null != jsonObject) {
			totalPoint = jsonObject.optLong("totalPoint", 0);
			usablePoint = jsonObject.optLong("usablePoint", 0);
			obtainPoint = jsonObject.optLong("obtainPoint", 0);
			insureThreshold = jsonObject.optLong("insureThreshold", -1);
		}
	}

	public long getTotalPoint() {
		return totalPoint;
	}

	public long getUsablePoint() {
		return usablePoint;
	}

	public long getObtainPoint() {
		return obtainPoint;
	}

	public long getInsureThreshold() {
		return insureThreshold;
	}
}
