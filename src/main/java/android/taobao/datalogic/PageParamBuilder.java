/*
 * Tracks which pages of a paged list are loaded, as a window from fstPageNo to lstPageNo, and
 * writes page number and page size into the shared param for the next, previous, first, last or
 * origin page request. The put and remove methods move one edge of the window by a page, and each
 * then calls setTotalPage, which derives the page count from the item count and updates isFinished
 * and isBeginning. Page getters return null when no such page exists. Otherwise they overwrite the
 * page keys in the same param object and return it, so each call replaces what the last one wrote.
 * clearState returns to the state before any page is loaded.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

public class PageParamBuilder extends ParameterBuilder
{

    /**
     * Page count derived in setTotalPage; 0 means unknown or no items, and either counts as
     * finished.
     */
    protected int totalPage = 0;
    /**
     * Number of the last loaded page; 0 (or -1 when zero-based after clearState) means none loaded
     * yet.
     */
    private int lstPageNo = 0;
    private int fstPageNo = 0;
    
    private boolean pageStartFromZero = false;	//默认从1开始

	@Override
	public void clearState() {
		totalPage = 0;
        // With zero-based paging, -1 makes getNxtPageParam ask for page 0 first.
        lstPageNo = pageStartFromZero?-1:0;
        fstPageNo = 0;
        isFinished = false;
        isBeginning = true;
	}

    @Override
    public Parameter getFstPageParam()
    {
    	// 0 means no page is loaded yet, so there is no first page to request.
    	if (fstPageNo <= 0) {
    		return null;
    	}else{
    		if (param != null) {
        		param.putParam(mPageKey, Integer.toString(fstPageNo));
        		param.putParam(mPageSizeKey, Integer.toString(pageSize));
        	}
    		return param;
    	}
    }

    @Override
	public Parameter getLstPageParam() {
    	if (lstPageNo <= 0) {
    		return null;
    	}else{
    		if (param != null) {
        		param.putParam(mPageKey, Integer.toString(lstPageNo));
        		param.putParam(mPageSizeKey, Integer.toString(pageSize));
        	}
    		return param;
    	}
	}

	@Override
	public Parameter getNxtPageParam() {
		if (isFinished) {
			return null;
		} else {
			if (param != null) {
        		// With one-based paging from the cleared state, lstPageNo 0 gives a request for
        		// page 1.
        		param.putParam(mPageKey, Integer.toString(lstPageNo + 1));//假如pageStartFromZero，lstPageNo为-1，则返回0
        		param.putParam(mPageSizeKey, Integer.toString(pageSize));
        	}
			return param;
		}
	}

	@Override
	protected Parameter getOriginPageParam() {
		if (param != null) {
    		param.putParam(mPageKey,  Integer.toString(pageStartFromZero?0:1));
    		param.putParam(mPageSizeKey, Integer.toString(pageSize));
    	}
		return param;
	}

	@Override
	public Parameter getPrePageParam() {
		// Page 1 is the earliest page, so a previous page exists only from fstPageNo 2 up;
		// fstPageNo 3 requests page 2.
		if (fstPageNo <= 1) {
			return null;
		} else {
			if (param != null) {
        		param.putParam(mPageKey, Integer.toString(fstPageNo - 1));
        		param.putParam(mPageSizeKey, Integer.toString(pageSize));
        	}
			return param;
		}
	}

    @Override
	public boolean putFstPage(PageDataObject dataObject) {
		// Refuses when the incoming page is empty while more than one page is loaded, or when the
		// window already starts at page 1; the page count is then recomputed from the stored
		// totalNum, not the data object's count.
		if ((dataObject.totalnum == 0 && lstPageNo > 1) || fstPageNo <=1) {
			return false;
		}else{
			fstPageNo--;
			TaoLog.Logd("PageParamBuilder", "fstPageNo:"+fstPageNo);
			setTotalPage(totalNum);
			return true;
		}
	}

	@Override
	public boolean putLstPage(PageDataObject dataObject) {
		if ((dataObject.totalnum == 0 && lstPageNo > 1) || isFinished) {
			return false;
		} else {
			lstPageNo++;
			// The first page to load also sets the window start, 0 to 1.
			if (fstPageNo == 0) {
				fstPageNo++;
			}
			setTotalPage(dataObject.totalnum);
			return true;
		}
	}
	
	@Override
	public boolean removeFstPage(PageDataObject dataObject) {
		// A front page can be dropped only while at least two pages are loaded, so the window
		// never becomes empty.
		if ((dataObject.totalnum == 0 && lstPageNo > 1) || lstPageNo < fstPageNo+1) {
			return false;
		}else{
			fstPageNo++;
			setTotalPage(totalNum);
			return true;
		}
	}

	@Override
	public boolean removeLstPage(PageDataObject dataObject) {
		if ((dataObject.totalnum == 0 && lstPageNo > 1) || lstPageNo < fstPageNo+1) {
			return false;
		}else{
			lstPageNo--;
			TaoLog.Logd("PageParamBuilder", "lstPageNo:"+lstPageNo);
			setTotalPage(totalNum);
			return true;
		}
	}
	
	private void setTotalPage(int totalNum){
		TaoLog.Logd("PageParamBuilder", "totalNum:"+totalNum+" fstPageNo:"+fstPageNo+" lstPageNo:"+lstPageNo);
		// Ceiling division: 25 items at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages; with
		// pageSize 0 the old count is kept.
		if (pageSize != 0) {
			if ((totalNum)%pageSize == 0) {
				totalPage = totalNum/pageSize;
			}else{
				totalPage = totalNum/pageSize + 1;
			}
		}

		// Zero-based numbers run one below the count, hence the extra 1: with 3 pages, one-based
		// lstPageNo 3 and zero-based lstPageNo 2 both finish.
		if (totalPage == 0 || totalPage <= lstPageNo + (pageStartFromZero?1:0)) {
			isFinished = true;
		}else{
			isFinished = false;
		}
		
		if (fstPageNo <= 1) {
			isBeginning = true;
		}else{
			isBeginning = false;
		}
		// Stored so later put and remove calls that pass totalNum reuse this count.
		this.totalNum = totalNum;
	}

	public void setPageStartFromZero(boolean pageStartFromZero) {
		this.pageStartFromZero = pageStartFromZero;
	}
}
