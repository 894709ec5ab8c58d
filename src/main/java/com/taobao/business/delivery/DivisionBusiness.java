package com.taobao.business.delivery;

import android.content.Context;
import android.os.Looper;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.SafeHandler;

import com.tmall.wireless.hd.module.delivery.DivisionDao;

import java.util.List;

/**
 * The divisions (provinces, cities, districts) of the app's division table, read on a worker;
 * results reach the listener on the main thread.
 */
public class DivisionBusiness {
	/** The parent code of the provinces. */
	private static final String ROOT = "0";

	private final DivisionDao mDao;
	private final SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), null);
	private DivisionBusinessListener mListener;

	public DivisionBusiness(Context context, DivisionBusinessListener listener) {
		mDao = new DivisionDao(context, null);
		mListener = listener;
	}

	public void getProvinceList() {
		query(-1, ROOT);
	}

	/**
	 * @param indexLev the level of the list asked for, handed back with it
	 */
	public void getChildDivisionData(int indexLev, String parentCode) {
		query(indexLev, parentCode);
	}

	public void destroy() {
		mListener = null;
	}

	private void query(final int indexLev, final String parent) {
		new SingleTask(new Runnable() {
			public void run() {
				final List<?> regions = mDao.queryDivisions(parent);
				mHandler.post(new Runnable() {
					public void run() {
						if (mListener == null) {
							return;
						}
						if (indexLev < 0) {
							mListener.getProvinceListReceived(regions);
						} else {
							mListener.getChildDivisionDataReceived(indexLev, regions);
						}
					}
				});
			}
		}, 1).start();
	}
}
