/*
 * Plain holder for one parsed response, filled in by DeliveryResultParser: data on success, or an
 * error code plus error text on failure. data is typed Object, so callers cast it to whatever the
 * response carried.
 */
package com.tmall.wireless.hd.module.delivery.dataobject;

/**
 * 返回的数据包装对象
 */
public class DeliveryResult {

	/** 错误码 */
	private String errCode;
	
	/** 错误描述 */
	private String errInfo;
	
	/** 分析得到的数据 */
	private Object data;
	
	/**
	 * 获取错误码
	 */
	public String getErrCode() {
		return errCode;
	}

	/**
	 * 设置分析得到的数据
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置错误码
	 */
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	/**
	 * 获取错误描述
	 */
	public String getErrInfo() {
		return errInfo;
	}

	/**
	 * 设置错误描述
	 */
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public Object getData() {
		return data;
	}

}
