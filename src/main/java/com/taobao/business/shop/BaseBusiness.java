/*
 * Runs one cached shop-data request at a time and reports the outcome to a RequestListener on the
 * main thread. Subclasses supply the connector and its Parameter. doRequest checks the temporary
 * cache, then the persisted cache, and on a miss starts a BaseThread that fetches the data, stores
 * it through updateCache and posts a result code to mHandler. handleMessage turns that code into a
 * listener callback and clears the in-transit flag so the next request can start.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.cache.Cache;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.Parameter;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;

import com.taobao.business.interfaces.RequestListener;

public abstract class BaseBusiness implements Handler.Callback {
	private static final String TAG = "Shop.BaseBussiness";

	/**
	 * Message codes posted to mHandler; BaseThread posts the first two.
	 */
	public static final int MSG_RSP_SUCCESS = 256;
	public static final int MSG_RSP_FAILED = 257;
	public static final int MSG_RSP_BUSY = 258;
	/** The status a RequestListener gets for a request that succeeded. */
	public static final int BUS_RSP_SUCCESS = MSG_RSP_SUCCESS;

	public static final String EXCEPTION = "EXCEPTION";
	public static final String TIME_OUT = "TIME_OUT";
	public static final String REQ_BUSY = "REQ_BUSY";
	public static final String DATA_INVALID = "DATA_INVALID";

	private Application mContext;
	protected String mSellerId;
	private RequestListener mListener;
	protected Handler mHandler;

	/**
	 * Set when a request starts and cleared only in handleMessage; while it is set, further
	 * doRequest calls are refused with REQ_BUSY.
	 */
	private boolean mInTransit = false;
	/**
	 * Last result, set by a cache hit or by updateCache, and returned by getObject.
	 */
	private Object mObject = null;

	public BaseBusiness(Application application, String sellerId) {
		mContext = application;
		mSellerId = sellerId;
		// The handler runs on the main looper, so listener callbacks happen on the UI thread even
		// though the fetch runs on a worker thread.
		mHandler = new SafeHandler(Looper.getMainLooper(), this);
		Cache.init(mContext);
	}

	/**
	 * Connect工厂方法<br>
	 * 对应调用类如下<br>
	 * {@link CategoryBusiness} 获取分类信息<br>
	 * {@link PromotionBusiness} 获取促销信息<br>
	 */
	abstract protected DLConnectorHelper createConnectHelp();

	/**
	 * 参数构建工厂方法 <br>
	 * 对应调用类如下<br>
	 * {@link CategoryBusiness} 获取分类信息<br>
	 * {@link PromotionBusiness} 获取促销信息<br>
	 */
	abstract protected Parameter createParam();

	/**
	 * 缓存key生成规则
	 */
	private String generationCacheKey() {
		// For seller 123 on a CategoryBusiness this gives "Shop_123_CategoryBusiness", so each
		// subclass and seller has its own entry.
		StringBuilder buf = new StringBuilder();
		buf.append("Shop").append("_");
		buf.append(this.mSellerId).append("_");
		buf.append(this.getClass().getSimpleName());
		return buf.toString();
	}

	/**
	 * 从缓存中获取数据<br>
	 * 
	 * @return 当未命中缓存时返回null
	 */
	private Object getCache() {
		Object t = null;
		try {
			t = Cache.getTmpCache(generationCacheKey());
			TaoLog.Logd(TAG, "get temp cache result is " + t);
			if (t == null) {
				t = Cache.getPersistedCache(generationCacheKey());
				TaoLog.Logd(TAG, "get getPersistedObj cache result is " + t);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
		return t;
	}

	/**
	 * 更新缓存数据
	 * 
	 * @param obj
	 */
	final void updateCache(Object obj) {
		// Called from the worker thread before the result message is posted, so getObject already
		// holds the data when onResponseArrived runs.
		mObject = obj;
		Cache.putTmpCache(generationCacheKey(), obj);
	}

	/**
	 * 开始发起请求，优先从缓存读取<br>
	 * 从缓存读取命中成功后不发起网路请求<br>
	 * 
	 * @param listener
	 */
	public void doRequest(RequestListener listener) {
		doRequest(listener, true);
	}

	/**
	 * 开始发起请求，优先从缓存读取<br>
	 * 如果需要刷新操作,调用该函数传入false,表名不读取缓存 <br>
	 * 
	 * @param listener
	 * @param useCache
	 *            true:优先使用缓存数据<br>
	 *            false:不使用缓存数据
	 */
	public void doRequest(RequestListener listener, boolean useCache) {
		if (listener == null) {
			return;
		}

		if (mInTransit) {
			listener.onError(REQ_BUSY, "请求处理中");
			return;
		}

		mListener = listener;
		mInTransit = true;
		// A cache hit still goes through the handler rather than calling the listener directly, so
		// it is delivered asynchronously on the main thread just like a network result.
		if (useCache) {
			Object obj = getCache();
			if (obj != null) {
				mObject = obj;
				mHandler.sendEmptyMessage(MSG_RSP_SUCCESS);
				return;
			}
		}
		BaseThread thread = new BaseThread(this);
		SingleTask task = new SingleTask(thread, 1);
		task.start();
	}

	public Object getObject() {
		return mObject;
	}

	public boolean handleMessage(Message msg) {
		boolean ret = false;
		// Cleared before the listener check, so a request that finishes after destroy still frees
		// the business for the next doRequest.
		mInTransit = false;

		if (mListener == null) {
			return true;
		}

		switch (msg.what) {
		case MSG_RSP_SUCCESS:
			mListener.onResponseArrived();
			ret = true;
			break;
		case MSG_RSP_FAILED:
			if (msg.obj == null) {
				mListener.onError(EXCEPTION, "未知异常");
				ret = true;
			} else {
				String s = (String) msg.obj;
				// "TIME_OUT::msg" yields code TIME_OUT and message msg; "ERR" has one part and is
				// passed as both code and message; "::" splits to an empty array and falls back to
				// EXCEPTION.
				String array[] = s.split("::");
				if (array.length > 1) {
					mListener.onError(array[0], array[1]);
				} else {
					TaoLog.Logw(TAG, "MSG_RSP_FAILED string is " + (String) msg.obj);
					if (1 == array.length) {
						mListener.onError(array[0], array[0]);
					} else {
						mListener.onError(EXCEPTION, "未知异常");
					}
				}
				ret = true;
			}
			break;
		case MSG_RSP_BUSY:
			// This case expects msg.obj to hold the listener to notify, not an error string.
			RequestListener listener = (RequestListener) msg.obj;
			listener.onError(REQ_BUSY, "请求处理中");
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * 手动缓存当前数据到本地
	 */
	public void saveCache() {
		// Writes mObject to the persistent store; if no request has produced data yet, the value
		// written is null.
		Cache.putPersistedCache(generationCacheKey(), mObject);
	}

	public void destroy() {
		mListener = null;
	}
}
