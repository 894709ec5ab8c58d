package com.taobao.business.detail.dataobject;

/**
 * The chat status of a batch of sellers: errorCode 0 on success, else 1 with the server's code in
 * errStr.
 */
public class DetailWWStatusObject {
	public int errorCode = 1;
	public String errStr;
	public WWStatus[] wwList;
}
