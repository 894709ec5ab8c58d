package com.taobao.mtop.components.comp.ww;

/** 
 * <p>阿里旺旺组件输出参数</p>
 * The id the chat page handed back, e.g. the item id of an item link the user opened.
 */
public class TBWwParamOut {
	private String returnId;

	public String getReturnId() {
		return returnId;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}
}
