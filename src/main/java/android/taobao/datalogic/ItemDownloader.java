/*
 * Fetches one page of list data on a background thread for a ListDataLogic and posts the result to
 * the logic's main-thread handler as a message with what=1, the task token in arg1 and the load
 * direction in arg2. run picks the request parameter from the shared ParameterBuilder by
 * direction, may first post a persisted copy of the first page, and then asks the data source for
 * the page. _dealPageData removes null items and reads the logic's token and page list while
 * holding the logic's monitor. When the page window is already full, it hands the page that is
 * about to be evicted to the source's cache, keyed by the boundary parameter.
 */
package android.taobao.datalogic;

import android.os.Message;
import android.os.Process;
import android.taobao.cache.Cache;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import java.util.ArrayList;

class ItemDownloader implements Runnable {
	private int loadNextPage;
	private int taskToken;
	final ListDataLogic logic;
	private boolean firstData = false;

	public ItemDownloader(ListDataLogic logic, int token, int loadNextPage,
			int dataSourceType) {
		this(logic, token, loadNextPage, dataSourceType, false);
	}

	public ItemDownloader(ListDataLogic logic, int token, int loadNextPage,
			int dataSourceType, boolean firstData) {
		this.logic = logic;
		this.firstData = false;
		this.taskToken = token;
		this.loadNextPage = loadNextPage;
		this.firstData = firstData;
	}

	/**
	 * Posts a page to the main thread and, if the page window is full, caches the page that the
	 * handler is about to evict. The nextPage argument is reused as that cache key: it is replaced
	 * by the first-page parameter for PAGE_NEXT and by the last-page parameter otherwise, or set
	 * to null so that nothing is cached.
	 */
	private void _dealPageData(PageDataObject tempPageData, Parameter nextPage) {
		// 容量已满时需要移出并缓存的页
		PageDataObject cachePage = null;
		synchronized (logic) {
			//如果token等于listdatalogic的token,说明请求没有被取消
			if (taskToken == logic.token && tempPageData != null && tempPageData.data != null) {
				TaoLog.Logd("ListDataLogic", "ItemDownloader getData success");
				// Null entries are dropped so the handler can index every slot; for example, [a,
				// null, b] becomes a two-element array [a, b].
				ArrayList<ItemDataObject> itemDataList = new ArrayList<ItemDataObject>(tempPageData.data.length);
				ItemDataObject[] itemDataArray = tempPageData.data;
				int dataLength = itemDataArray.length;
				for(int i=0; i<dataLength; i++){
					ItemDataObject item = itemDataArray[i];
					if(item!=null){
						itemDataList.add(item);
					}
				}
				tempPageData.data = new ItemDataObject[itemDataList.size()];
				itemDataList.toArray(tempPageData.data);
				// A dealedTime of 0 makes _handlePageNext call putLstPage for this page; that
				// method increments the counter before it re-posts the message.
				tempPageData.dealedTime = 0;
				if (logic.pageDataList.size() >= logic.pageCapacity) {
					TaoLog.Logd("ListDataLogic", "ItemDownloader need to cache");
					// A next-page load evicts from the front and every other direction evicts from
					// the back, matching the ends trimmed by the handlers in ListDataLogic.
					if (loadNextPage == ListDataLogic.PAGE_NEXT) {
						cachePage = logic.pageDataList.get(0);
						nextPage = logic.paramBuilder.getFstPageParam();
					} else {
						cachePage = (PageDataObject) logic.pageDataList
								.get(logic.pageDataList.size() - 1);
						nextPage = logic.paramBuilder.getLstPageParam();
					}
				} else {
					nextPage = null;
				}
			} else {
				nextPage = null;
			}
		}

		// The message is sent even for a stale token or a null page; the handler drops tokens that
		// no longer match and reports a null page as a timeout.
		Message lostMsg = Message.obtain();
		// 与ListDataLogic中的PAGE_FINSH对应
		lostMsg.what = 1;
		lostMsg.obj = tempPageData;
		lostMsg.arg1 = taskToken;
		lostMsg.arg2 = loadNextPage;
		logic.mainThreadHandler.sendMessage(lostMsg);

		// Runs outside the lock; isCached keeps the same evicted page from being stored twice.
		if (cachePage != null && nextPage != null && !cachePage.isCached) {
			cachePage.isCached = true;
			logic.source.putCacheData(nextPage, cachePage);
		}
	}

	@Override
	public void run() {
		PageDataObject tempPageData = null;
		
		// The fetch below is synchronous, so the thread is lowered to background priority to keep
		// it from competing with the UI.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Parameter nextPage = null;
		if (loadNextPage == ListDataLogic.PAGE_NEXT) {
			nextPage = logic.paramBuilder.getNxtPageParam();
		} else if (loadNextPage == ListDataLogic.PAGE_PRE)
			nextPage = logic.paramBuilder.getPrePageParam();
		else {
			nextPage = logic.paramBuilder.getOriginPageParam();
		}
		
		//如果缓存策略设置了优先持久化数据并且此页是第一页数据，则取第一页的持久化数据显示
		boolean usePersisted = (logic.source.getCachePolicyFlag() & 0x40) != 0 && firstData;
		
		if(usePersisted){
			Object tempObject;
			try {
				tempObject = Cache.getPersistedCache("ListDataLogic"+logic.cacheKey);
				if (tempObject!=null) {
					// Posting here gives the handler two messages with the same token, first the
					// stored copy and then the network page, and both are processed.
					tempPageData = (PageDataObject)tempObject; 
					//先显示持久化数据，网络数据回来后再同时更新缓存和UI
					_dealPageData(tempPageData, nextPage);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		PageDataObject mPageData = (PageDataObject) logic.source.getData(nextPage);
		if(mPageData!=null){
			// mResult is written from this worker thread and read through getApiResult.
			logic.mResult = mPageData.result;
		}
		_dealPageData(mPageData, nextPage);
		
		if(usePersisted){
			//持久化第一页数据
			PageDataObject pd = (PageDataObject) logic.source.getData(nextPage);
			if(pd!=null && "SUCCESS".equalsIgnoreCase(pd.errorCode)){
				pd.isCached = true;
				Cache.putPersistedCache("ListDataLogic"+logic.cacheKey, pd);				
			}
		}
	}

}
