/*
 * Abstract ContentObserver whose change callbacks go through a Handler on the thread that
 * constructs it, which must have a Looper.
 */
package com.tmall.wireless.hd.dataprovider;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 
 * 数据观察者,注册到数据提供者上观察数据是否变化
 */

public abstract class DataObserver extends ContentObserver {
	public DataObserver() {
		super(new Handler());
	}
}
