/*
 * Abstract base for paging builders: it holds the request key names, page size, total item count
 * and the shared param object that subclasses fill with page requests. Subclasses implement the
 * five page getters, the four put and remove methods that move their loaded window as pages arrive
 * or are dropped, and clearState. They keep isFinished and isBeginning current, which isFinish and
 * isRechBegin report. The key fields start from the constants below, and setters can replace them
 * to match a server's names. setParam has to be called first, since PageParamBuilder's getters
 * write into param and return it as is.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

public abstract class ParameterBuilder {

	// 页码
	public static final String PAGE = "page";
	/**
	 * Default name of the page-size request key.
	 */
	public static final String PAGE_SIZE = "n";
	// 第n个index
	public static final String NEXTINDEX = "nextIndex";
	// 新的页码
	public static final String PAGEEX = "timestamp";
	//ID
	public static final String ID = "id";
	
	/**
	 * Names under which page values are written into param; the setters below replace them.
	 */
	protected String mPageKey = PAGE;
	protected String mPageKeyEx = PAGEEX;
	protected String mPageSizeKey = PAGE_SIZE;
	protected String mNextIndexKey = NEXTINDEX;
	protected String mIDKey = ID;
	
	public static final int PAGEMODE_INDEX = 1;
	public static final int PAGEMODE_NUM = 2;
	public static final int PAGEMODE_IDNUM = 3;

	/**
	 * Mutable object shared by every page getter; each call overwrites the keys it writes, so
	 * callers should use the result before requesting another page.
	 */
	protected Parameter param;
	/**
	 * Item count last passed through a subclass, read back by getTotalNum.
	 */
	protected int totalNum;

	/**本页第一条数据*/
	protected abstract Parameter getFstPageParam();
	/**本页最后一条数据*/
	protected abstract Parameter getLstPageParam();
	/**下一页第一条数据*/
	protected abstract Parameter getNxtPageParam();
	/**原始数据*/
	protected abstract Parameter getOriginPageParam();
	/**上一页倒数第一条数据*/
	protected abstract Parameter getPrePageParam();
	
	/**没有更多数据*/
	protected boolean isFinished = false;
	
	protected abstract boolean putFstPage(PageDataObject dataObject);
	protected abstract boolean putLstPage(PageDataObject dataObject);
	protected abstract boolean removeFstPage(PageDataObject dataObject);
	protected abstract boolean removeLstPage(PageDataObject dataObject);
	
	/**
	 * Items per page, 10 unless setPageSize changes it; PageParamBuilder skips the page count
	 * recount while it is 0.
	 */
	protected int pageSize = 10;
	
	/**是否到列表顶端了*/
	protected boolean isBeginning = true;
	
	/**清除所有信息*/
	protected abstract void clearState();

	public int getTotalNum() {
		return totalNum;
	}
	
	protected boolean isFinish(){
		return isFinished;
	}
	
	protected boolean isRechBegin(){
		return isBeginning;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	protected void setParam(Parameter param) {
		this.param = param;
	}
	/**每页显示条数，默认为10条页面对应的item个数*/
	public void setPageSize(int numPerPage) {
		this.pageSize = numPerPage;
	}
	
	/**
	 * Empty hook; subclasses may override it to react to a finished page of data.
	 */
	public void onPageDataFinsh(PageDataObject pageDataObject,int pageType){
	}

	public String getPageKey() {
		return mPageKey;
	}

	public void setPageKey(String pageKey) {
		this.mPageKey = pageKey;
	}

	public String getPageSizeKey() {
		return mPageSizeKey;
	}

	public void setPageSizeKey(String pageSizeKey) {
		this.mPageSizeKey = pageSizeKey;
	}

	public String getmPageKeyEx() {
		return mPageKeyEx;
	}

	public void setmPageKeyEx(String mPageKeyEx) {
		this.mPageKeyEx = mPageKeyEx;
	}

	public String getNextIndexKey() {
		return mNextIndexKey;
	}

	public void setNextIndexKey(String nextIndexKey) {
		this.mNextIndexKey = nextIndexKey;
	}

	public String getIDKey() {
		return mIDKey;
	}

	public void setIDKey(String id) {
		this.mIDKey = id;
	}
	
	
	
}
