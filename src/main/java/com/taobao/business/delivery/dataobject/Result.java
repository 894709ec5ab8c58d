package com.taobao.business.delivery.dataobject;

/**
 * The outcome of a delivery address call: its data, or the error code (null on success).
 */
public class Result {
	private final Object data;
	private final String errCode;

	public Result(Object data, String errCode) {
		this.data = data;
		this.errCode = errCode;
	}

	public Object getData() {
		return data;
	}

	public String getErrCode() {
		return errCode;
	}
}
