/*
 * Abstract base for MTOP response objects: stores the api name, ret strings and version v.
 * Subclasses supply the payload through getData.
 */
package android.taobao.agoo.util;

import android.taobao.agoo.client.DO.IMTOPDataObject;

public abstract class BaseOutDo implements IMTOPDataObject {
	private String    api;
	private String[]  ret;
	private String    v;
	public String getApi() {
		return api;
	}
	public abstract Object getData();
	
	public String[] getRet() {
		return ret;
	}
	public String getV() {
		return v;
	}
	public void setApi(String api) {
		this.api = api;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}
	public void setV(String v) {
		this.v = v;
	}
	

}
