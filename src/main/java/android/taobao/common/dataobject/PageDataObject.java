package android.taobao.common.dataobject;

import android.taobao.apirequest.ApiResult;

/**
 * One page of list data: its items, the total the server reports, and the outcome. A page that no
 * parser marked as failed counts as a success.
 */
public class PageDataObject {
	public ItemDataObject[] data;
	public int totalnum;
	public String errorCode = "SUCCESS";
	public String errStr = "";
	/**
	 * The ApiResult the page was parsed from, where an MTOP connector built it.
	 */
	public ApiResult result;
	/**
	 * How often ListDataLogic has handled the page.
	 */
	public int dealedTime;
	/**
	 * Set once the page has been written to a cache.
	 */
	public boolean isCached;

	public boolean isSuccess() {
		return "SUCCESS".equalsIgnoreCase(errorCode);
	}
}
