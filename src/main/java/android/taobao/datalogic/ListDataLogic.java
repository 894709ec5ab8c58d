/*
 * Keeps a sliding window of a paged list for an adapter: pageDataList holds at most pageCapacity
 * pages, and dataList holds those pages' items flattened in order and is the list given to the
 * adapter. nextPage, prePage, refresh and getNewPrePage increment token and start an
 * ItemDownloader on a SingleTask. Results arrive in handleMessage on the main looper, which drops
 * any message whose token is no longer current and dispatches by direction. pageFinsh blocks a
 * second next or previous load while one is pending, and rechBegin and rechEnd, taken from the
 * ParameterBuilder, stop loads past either end. When the window is full, a page is evicted from
 * the opposite end and its items are removed from dataList.
 */
package android.taobao.datalogic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.apirequest.ApiResult;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.Parameter;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;

import java.util.ArrayList;

public class ListDataLogic implements Handler.Callback {
	public static final int PAGE_NEXT = 0;
	public static final int PAGE_PRE = 1;
	public static final int PAGE_ORIGIN = 3;
	public static final int PAGE_GET_NEWPRE = 4;
	/**
	 * Must match the what value set by ItemDownloader when it posts a page.
	 */
	private final int PAGE_FINSH = 1;

	private ArrayList<ItemDataObject> dataList;
	private boolean pageFinsh = true;
	private boolean rechEnd = false;
	private boolean rechBegin = true;
	protected DataSource source;
	private ListBaseAdapter adapter;
	private ImageBinder imageBinder;
	ParameterBuilder paramBuilder;
	ArrayList<PageDataObject> pageDataList;
	/**
	 * Incremented by every request and by clear; a result is applied only while its arg1 still
	 * equals this value.
	 */
	int token = 0;
	SafeHandler mainThreadHandler;
	private StateListener listener;
	/**
	 * Counts items dropped from the front by next-page evictions and is reduced by previous-page
	 * loads; it is kept at zero or above.
	 */
	private int preCachedNum;
	String cacheKey = " ";
	int pageCapacity = 50;
	
	ApiResult mResult;
	
	public ApiResult getApiResult(){
		return mResult;
	}

	public ListDataLogic(ListBaseAdapter adapter, DataSource source,
			ParameterBuilder builder, ImageBinder i) {
		this.paramBuilder = builder;
		this.adapter = adapter;
		this.source = source;
		this.imageBinder = i;
		dataList = new ArrayList<ItemDataObject>();
		mainThreadHandler = new SafeHandler(Looper.getMainLooper(), this);
		pageDataList = new ArrayList<PageDataObject>();
		if (adapter != null) {
			adapter.setDataList(dataList);
			adapter.setImgBinder(i);
		}
		preCachedNum = 0;
	}

	/**
	 * pageStyle 2, 3 and 1 select the builder; any other value leaves paramBuilder null.
	 */
	public ListDataLogic(ListBaseAdapter adapter, DataSource source,
			int pageStyle, ImageBinder i) {
		this(adapter, source, null, i);
		if (2 == pageStyle) {
			paramBuilder = new PageParamBuilder();
		} else if (3 == pageStyle) {
			paramBuilder = new IdPageParamBuilder();
		} else if (1 == pageStyle) {
			paramBuilder = new IndexParamBuilder();
		}
	}

	/**
	 * 添加一个Item至数据中，注意超出数组容量的索引值会导致异常
	 */
	public void addMemItem(int i, ItemDataObject item) {
		try {
			dataList.add(i, item);
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空内存中的数据并清除数据源缓存。
	 */
	public void clear() {
		// Only the main looper's thread may clear, because dataList is also changed by
		// handleMessage on that thread.
		if (Thread.currentThread().getId() != Looper.getMainLooper()
				.getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}
		preCachedNum = 0;
		rechEnd = false;
		pageFinsh = true;
		rechBegin = true;
		// Incrementing the token makes results from downloads still in flight fail the token check
		// and be ignored.
		token++;
		dataList.clear();
		pageDataList.clear();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (imageBinder != null) {
			imageBinder.recycle();
		}
		// 清除以前的
		paramBuilder.clearState();
		source.clearCache();
	}

	/**
	 * 清除内存并销毁适配器与ImageBinder
	 */
	public void destroy() {
		clear();
		if (adapter != null)
			adapter.destroy();
		if (imageBinder != null) {
			imageBinder.recycle();
			imageBinder.destroy();
			imageBinder = null;
		}
	}

	public void flushImg2Cache() {
		if (imageBinder != null) {
			imageBinder.flushImg2Cache();
		}
	}

	public ListBaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 获取ImageBinder实例
	 */
	public ImageBinder getImageBinder() {
		return imageBinder;
	}

	public ItemDataObject getItem(int i) {
		ItemDataObject item = null;
		try {
			item = dataList.get(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 获取内存中保留的Item数量
	 */
	public int getMemItemCount() {
		return dataList.size();
	}

	/**
	 * Has no pageFinsh guard, and the new token supersedes any pending next or previous load.
	 */
	public void getNewPrePage() {
		pageFinsh = false;
		new SingleTask(new ItemDownloader(this, ++token,
				PAGE_GET_NEWPRE, source.getCacheType()), 3).start();
		if (listener != null) {
			listener.startReceive();
		}
	}

	public ArrayList<PageDataObject> getPageDataList() {
		return pageDataList;
	}

	public int getPageSize() {
		return paramBuilder.getPageSize();
	}

	public ParameterBuilder getParameterBuilder() {
		return paramBuilder;
	}

	/**
	 * 获取当前视线前预缓存的Item数量
	 */
	public int getPreCacheItemNum() {
		return preCachedNum;
	}

	public DataSource getSource() {
		return source;
	}

	public StateListener getStateListener() {
		return listener;
	}

	/**
	 * 获取搜索结果的总量
	 */
	public int getTotalNum() {
		return paramBuilder.getTotalNum();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PAGE_FINSH:
			if (msg.arg1 != token) {// 判断是否是当前接收的数据的token,即对应的请求是否取消，数据是否过期
				TaoLog.Logd("ListDataLogic", "valid token");
				return true;
			}
			PageDataObject mpageData = (PageDataObject) msg.obj;
			pageFinsh = true;
			// A null page, which the downloader produces when the source returns nothing, is
			// reported as error code -2.
			if (mpageData == null) {
				if (listener != null) {
					listener.error(String.valueOf(-2), "timeout");
				}
				return true;
			} else if (!mpageData.isSuccess()) {
				if (listener != null) {
					listener.error(mpageData.errorCode, mpageData.errStr);
				}
				return true;
			} else if (mpageData.data == null && msg.arg2 != PAGE_GET_NEWPRE
					&& msg.arg2 != PAGE_ORIGIN) {
				if (listener != null) {
					listener.dataReceived();
					listener.loadFinish();
				}
				return true;
			} else {
				if (msg.arg2 == PAGE_PRE) {
					_handlePagePrev(mpageData, msg);
				} else if (msg.arg2 == PAGE_NEXT) {
					_handlePageNext(mpageData, msg);
				} else if (msg.arg2 == PAGE_GET_NEWPRE) {
					_handlePageRefreshNew(mpageData, msg);
				} else {
					_handlePageOrigin(mpageData, msg);
				}
			}
			break;
		}
		// Returns false only after a PAGE_FINSH message has been dispatched to one of the page
		// handlers.
		return false;
	}

	private boolean _handlePageNext(PageDataObject mPageData, Message msg) {
		// The && binds tighter than ||, so putLstPage runs only on the first pass, while
		// dealedTime is 0, and a re-posted message skips it.
		if (mPageData.data == null || mPageData.dealedTime == 0
				&& !paramBuilder.putLstPage(mPageData)) {
			pageFinsh = true;
			if (listener != null) {
				listener.error(mPageData.errorCode, mPageData.errStr);
			}
		} else {
			// With the window full, the first page is evicted and the same message is re-posted
			// instead of appending now. For example, with 50 pages held and a 20-item first page,
			// the first 20 items are removed, needUpdateSelection gets -20, and preCachedNum grows
			// by 20. The re-posted message then sees 49 pages and appends, unless the token
			// changes before it arrives.
			if (pageDataList.size() >= pageCapacity) {
				TaoLog.Logd("ListDataLogic", "remove pre page");
				PageDataObject popPage = (PageDataObject) pageDataList.get(0);
				paramBuilder.removeFstPage(popPage);
				pageDataList.remove(0);
				for (int i = 0; i < popPage.data.length; i++) {
					dataList.remove(0);
				}
				if (listener != null) {
					listener.needUpdateSelection(-popPage.data.length, 0,
							dataList.size() - 1);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				preCachedNum = preCachedNum < 0 ? 0 : preCachedNum;
				preCachedNum += popPage.data.length;
				mPageData.dealedTime++;
				// Message.obtain(msg) copies what, arg1, arg2 and obj, so the re-posted message
				// passes the token check again.
				Message lostMsg = Message.obtain(msg);
				mainThreadHandler.sendMessage(lostMsg);
			} else {
				pageDataList.add(mPageData);
				if (mPageData != null && mPageData.data != null) {
					for (int i = 0; i < mPageData.data.length; i++) {
						dataList.add(mPageData.data[i]);
					}
				}
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
				pageFinsh = true;
				if (listener != null) {
					listener.dataReceived();
				}
				// rechBegin is cleared when the builder reports that the list no longer starts at
				// its beginning; this method never sets it to true.
				if (!paramBuilder.isRechBegin()) {
					TaoLog.Logd("ListDataLogic", "reach beginning");
					rechBegin = false;
				}
				if (paramBuilder.isFinish()) {
					TaoLog.Logd("ListDataLogic", "reach end");
					rechEnd = true;
					if (listener != null) {
						listener.loadFinish();
					}
					if (this.adapter != null) {
						this.adapter.notifyDataSetChanged();
					}
				} else {
					rechEnd = false;
				}
			}
		}
		return true;
	}

	private boolean _handlePageOrigin(PageDataObject mPageData, Message msg) {
		// Resets the local state and the source cache before putLstPage, so the new first page
		// replaces whatever window was held.
		preCachedNum = 0;
		rechEnd = false;
		rechBegin = true;
		dataList.clear();
		pageDataList.clear();
		if (imageBinder != null) {
			imageBinder.recycle();
		}
		paramBuilder.clearState();
		source.clearCache();
		if (!paramBuilder.putLstPage(mPageData)) {
			pageFinsh = true;
			if (listener != null) {
				listener.error(mPageData.errorCode, mPageData.errStr);
			}
		} else {
			// Data can be null here because handleMessage lets origin loads through; the listener
			// is still told that data was received.
			if (mPageData != null && mPageData.data != null) {
				pageDataList.add(mPageData);
				for (int i = 0; i < mPageData.data.length; i++) {
					dataList.add(mPageData.data[i]);
				}
			}
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			pageFinsh = true;
			if (listener != null) {
				listener.dataReceived();
			}
			if (!paramBuilder.isRechBegin()) {
				TaoLog.Logd("ListDataLogic", "reach beginning");
				rechBegin = false;
			}
			if (paramBuilder.isFinish()) {
				TaoLog.Logd("ListDataLogic", "reach end");
				rechEnd = true;
				if (listener != null) {
					listener.loadFinish();
				}
			} else {
				rechEnd = false;
			}
		}
		return true;
	}

	private boolean _handlePagePrev(PageDataObject mPageData, Message msg) {
		// Unlike the next-page path, the page is added in a single pass, and putFstPage is called
		// each time.
		if (mPageData.data == null || !paramBuilder.putFstPage(mPageData)) {
			pageFinsh = true;
			if (listener != null) {
				listener.error(mPageData.errorCode, mPageData.errStr);
			}
		} else {
			// Trims the last page to keep the window at capacity; it is the page ItemDownloader
			// cached under the last-page parameter.
			if (pageDataList.size() >= pageCapacity) {
				PageDataObject rejectPage = (PageDataObject) pageDataList
						.get(pageDataList.size() - 1);
				paramBuilder.removeLstPage(rejectPage);
				pageDataList.remove(pageDataList.size() - 1);
				for (int i = 0; i < rejectPage.data.length; i++) {
					dataList.remove(dataList.size() - 1);
				}
			}
			pageDataList.add(0, mPageData);
			// Each item is inserted at index 0 starting from the last one, so the original order
			// is kept; for example, [a, b, c] is inserted as c, then b, then a, giving a, b, c at
			// the front.
			for (int i = 0; i < mPageData.data.length; i++) {
				dataList.add(0, mPageData.data[mPageData.data.length - i - 1]);
			}
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			// Items restored at the front are no longer counted as dropped ones.
			preCachedNum -= mPageData.data.length;
			preCachedNum = preCachedNum < 0 ? 0 : preCachedNum;
			if (listener != null) {
				listener.needUpdateSelection(mPageData.data.length, 1,
						mPageData.data.length);
			}
			pageFinsh = true;
			if (listener != null) {
				listener.dataReceived();
			}
			if (paramBuilder.isRechBegin()) {
				TaoLog.Logd("ListDataLogic", "reach beginning");
				rechBegin = true;
			} else {
				rechBegin = false;
			}
			// rechEnd is only cleared here and is never set to true, because loading backwards
			// cannot reach the end.
			if (!paramBuilder.isFinish()) {
				rechEnd = false;
			}
		}
		return true;
	}

	private boolean _handlePageRefreshNew(PageDataObject mPageData, Message msg) {
		rechEnd = false;
		if (mPageData != null && mPageData.data != null) {
			// A full page is taken to mean the newest items no longer join the held ones, so the
			// whole window and the builder state are discarded first.
			if (mPageData.data.length >= paramBuilder.pageSize) {
				// 取到满值时，清除其他页数据
				preCachedNum = 0;
				rechEnd = false;
				pageDataList.clear();
				dataList.clear();
				if (imageBinder != null) {
					imageBinder.recycle();
				}
				paramBuilder.clearState();
			}
			pageDataList.add(0, mPageData);
		}
		if (pageDataList.size() >= pageCapacity) {
			PageDataObject rejectPage = (PageDataObject) pageDataList
					.get(pageDataList.size() - 1);
			paramBuilder.removeLstPage(rejectPage);
			pageDataList.remove(pageDataList.size() - 1);
			// Removes as many items from the tail of dataList as the rejected page holds, keeping
			// dataList aligned with pageDataList.
			for (int i = 0; i < rejectPage.data.length; i++) {
				dataList.remove(dataList.size() - 1);
			}
		}
		if (mPageData != null && mPageData.data != null
				&& mPageData.data.length > 0) {
			//插入dataList。 由于新id是从后往前生成的，所以最后面的dataObj是最早生成的，排的位置要靠前
			for (int i = mPageData.data.length - 1; i >= 0; i--) {
				dataList.add(0, mPageData.data[i]);
			}
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		pageFinsh = true;
		if (listener != null) {
			listener.dataReceived();
		}
		if (!paramBuilder.isRechBegin()) {
			TaoLog.Logd("ListDataLogic", "reach beginning");
			rechBegin = false;
		}
		if (paramBuilder.isFinish()) {
			TaoLog.Logd("ListDataLogic", "reach end");
			rechEnd = true;
			if (listener != null) {
				listener.loadFinish();
			}
		} else {
			rechEnd = false;
		}
		return true;
	}

	public int indexOf(Object obj) {
		int result = -1;
		try {
			result = this.dataList.indexOf(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isReachBegin() {
		// Both end checks also return false while a load is pending.
		return rechBegin && pageFinsh;
	}

	public boolean isReachEnd() {
		return rechEnd && pageFinsh;
	}

	public void nextPage() {
		// When no page is held yet, the downloader is created with firstData set, which enables
		// its persisted-first-page path.
		if (!rechEnd && pageFinsh) {
			TaoLog.Logd("ListDataLogic", "nextPage start");
			pageFinsh = false;
			new SingleTask(
					new ItemDownloader(this, ++token, PAGE_NEXT,
							source.getCacheType(), 
							pageDataList.size() == 0// didnt receive data yet
							),
							2).start();
			if (listener != null) {
				listener.startReceive();
			}
		} else if(rechEnd){
			if (listener != null){
				listener.loadFinish();
			}
		}
	}

	/**
	 * 暂停图片的下载
	 * 
	 */
	public void pauseImgDl() {
		if (imageBinder != null) {
			imageBinder.pauseDownload();
		}
	}

	/**
	 * 获取前一页
	 */
	public void prePage() {
		if (!rechBegin && pageFinsh) {
			TaoLog.Logd("ListDataLogic", "prePage start");
			pageFinsh = false;
			new SingleTask(new ItemDownloader(this, ++token,
					PAGE_PRE, source.getCacheType()), 2)
					.start();
			if (listener != null) {
				listener.startReceive();
			}
		}
	}

	/**
	 * 刷新开始处
	 */
	public void refresh() {
		// Has no guard, so it can supersede any pending load; the result is applied by
		// _handlePageOrigin.
		pageFinsh = false;
		new SingleTask(new ItemDownloader(this, ++token, PAGE_ORIGIN,
				source.getCacheType()), 2).start();
		if (listener != null) {
			listener.startReceive();
		}
	}

	/**
	 * 移除内存中某个索引位的Item
	 * 
	 * @param i 索引
	 */
	public void removeMemItem(int i) {
		// Index errors are caught and only printed, and pageDataList is left unchanged.
		try {
			dataList.remove(i);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除内存中的指定Item
	 * 
	 * @param item 要移除的Item
	 */
	public void removeMemItem(ItemDataObject item) {
		dataList.remove(item);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 恢复图片的下载
	 * 
	 */
	public void resumeImgDl() {
		if (imageBinder != null) {
			imageBinder.resumeDownload();
		}
	}

	public void setAdapter(ListBaseAdapter a) {
		// Recycles images bound through the old adapter before the same dataList and ImageBinder
		// are handed to the new one.
		if (this.imageBinder != null) {
			this.imageBinder.recycle();
		}
		this.adapter = a;
		if (this.adapter != null) {
			this.adapter.setDataList(dataList);
			this.adapter.setImgBinder(imageBinder);
		} else {
			TaoLog.Logw("ListDataLogic", "set a null adapter\uff1f");
		}
	}
	/**
	 * 设置默认的缓存Id
	 */
	public void setCacheKey(String key) {
		this.cacheKey = key;
	}
	/**
	 * 设置逻辑层持有的页数
	 */
	public void setPageCapacity(int pageCapacity) {
		// The new value is only checked when the next page arrives; pages already held above the
		// new limit are not trimmed.
		this.pageCapacity = pageCapacity;
	}

	/**
	 * 操作Parambuilder以设置取得的每页数量
	 */
	public void setPageSize(int size) {
		paramBuilder.setPageSize(size);
	}

	/**
	 * 清空内的数据并设置此实例的参数
	 */
	public void setParam(Parameter param) {
		paramBuilder.setParam(param);
		// clear runs after the parameter is set and throws if it is called off the main thread.
		clear();
	}

	public void setSource(DataSource s) {
		this.source = s;
	}

	public void setStateListener(StateListener l) {
		this.listener = l;
	}
}
