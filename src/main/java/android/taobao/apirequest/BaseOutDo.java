/*
 * Abstract holder for a reply's ret strings, api and v, set and read through plain accessors. Each
 * subclass returns its own payload from getData.
 */
package android.taobao.apirequest;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 
 * @see 默认返回的In DO
 */
public abstract class BaseOutDo implements IMTOPDataObject {
	/**
	 * String[] 
	 */
	private String[] ret;
	/**
	 * api
	 */
	private String api;
	/**
	 * v
	 */
	private String v;
	public String[] getRet() {
		return ret;
	}
	public void setRet(String[] ret) {
		this.ret = ret;
	}
	public String getApi() {
		return api;
	}
	public void setApi(String api) {
		this.api = api;
	}
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	public abstract Object getData();
	
}
