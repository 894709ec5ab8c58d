package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * A periodic purchase: how many deliveries, how many days apart, and when the first arrives.
 */
public class TMCycleDate extends BaseDataObject {
	private int periodicity;
	private int frequency;
	private long firstDeliveryTime;

	public TMCycleDate(JSONObject jsonObject) {
		if (null != jsonObject) {
			periodicity = jsonObject.optInt("periodicity", 0);
			frequency = jsonObject.optInt("frequency", 0);
			firstDeliveryTime = jsonObject.optLong("firstDeliveryTime", 0);
		}
	}

	public int getPeriodicity() {
		return periodicity;
	}

	public int getFrequency() {
		return frequency;
	}

	public long getFirstDeliveryTime() {
		return firstDeliveryTime;
	}
}
