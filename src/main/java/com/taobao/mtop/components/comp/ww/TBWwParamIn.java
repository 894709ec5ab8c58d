package com.taobao.mtop.components.comp.ww;

/** 
 * <p>阿里旺旺组输入参数</p> 
 */
public class TBWwParamIn {
	private String intoUrl;
	private String sid;
	/**
	 * @return the intoUrl
	 */
	public String getIntoUrl() {
		return intoUrl;
	}
	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}
	/**
	 * @param intoUrl the intoUrl to set
	 */
	public void setIntoUrl(String intoUrl) {
		this.intoUrl = intoUrl;
	}
	/**
	 * @param sid the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	
}
