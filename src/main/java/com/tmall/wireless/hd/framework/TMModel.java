/*
 * Screen model that is itself a HashMap of the screen's data and owns image binders built from
 * ImageConfigs. BaseActivity fills it with restoreFromIntent, gives it a Handler with setHandler,
 * calls onInit, then drives resumeDownloads, pauseDownloads, pauseAndFlush and release from its
 * lifecycle. postMessage sends messages to that Handler, and the activity's handleMessage receives
 * them. Tracking data is stored under the same keys TMIntent uses, and createIntent carries the
 * tracking record on to the next screen.
 */
package com.tmall.wireless.hd.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.SparseArray;

import com.tmall.wireless.hd.datatype.TMStaRecord;

import java.util.HashMap;

/**
 * Model class with automatically managed download resources.
 * 
 * 
 */
@SuppressWarnings("serial")
public abstract class TMModel extends HashMap<String, Object> implements
		Disposable {
	/**
	 * Keyed by poolKey; stays null with the no-argument constructor, so every binder method here
	 * then does nothing.
	 */
	private SparseArray<ImagePoolBinder> binders;
	/**
	 * poolKey of the first config, or 0 when no config is given.
	 */
	private int defaultKey = 0;

	public TMModel() {
	}

	public TMModel(BaseActivity activity, ImageConfig... imgConfigs) {
		this.activity = activity;
		binders = new SparseArray<ImagePoolBinder>();
		if (imgConfigs != null && imgConfigs.length > 0) {
			for (int i = 0; i < imgConfigs.length; i++) {
				ImageConfig c = imgConfigs[i];
				ImagePoolBinder binder = new ImagePoolBinder(0, c.cacheName,
						activity.getApplication(), c.width, c.height, c.convertor);
				// A repeated poolKey replaces the earlier binder, which the lifecycle loops then
				// never reach. With keys 5 and 5, defaultKey is 5 and the current binder is the
				// second one.
				binders.put(c.poolKey, binder);
				if (i == 0) {
					defaultKey = c.poolKey;
				}
			}
		}
	}

	public Object getValue(String key, Object defValue) {
		Object r = get(key);
		return (r == null) ? defValue : r;
	}

	/**
	 * When the map is missing, create false returns a new empty map that is not stored, so changes
	 * to it are lost; create true stores it first.
	 */
	public HashMap<String, Object> getStaData(boolean create) {
		HashMap<String, Object> data = (HashMap<String, Object>) get("key_intent_sta_data");
		if (data == null) {
			data = new HashMap<String, Object>();
			if (create)
				setStaData(data);
		}
		return data;
	}

	/**
	 * intent must be non-null. Entries of the model map are merged into this map at the top level,
	 * while the two tracking values stay under their own keys.
	 */
	public void restoreFromIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			HashMap<String, Object> map = (HashMap<String, Object>) extras
					.get("key_model_data");
			if (map != null) {
				putAll(map);
			}
			map = (HashMap<String, Object>) extras
					.get("key_intent_sta_data");
			if (map != null)
				put("key_intent_sta_data", map);
			TMStaRecord r = (TMStaRecord) extras
					.get("key_intent_sta_data_v2");
			if (r != null)
				put("key_intent_sta_data_v2", r);
		}
	}

	/** Runs once the model holds its intent data and its handler. */
	public void onInit() {
	}

	@Override
	public void dispose() {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setStaRecord(TMStaRecord r) {
		if (r != null)
			put("key_intent_sta_data_v2", r);
	}

	public void setStaData(HashMap<String, Object> map) {
		if (map != null)
			put("key_intent_sta_data", map);
	}

	/**
	 * Returns null when there are no binders or no binder under defaultKey.
	 */
	public ImagePoolBinder getCurrentBinder() {
		return (binders != null) ? binders.get(defaultKey) : null;
	}

	/**
	 * Like getStaData: with create false, a missing record comes back as a new record that is not
	 * stored.
	 */
	public TMStaRecord getStaRecord(boolean create) {
		TMStaRecord r = (TMStaRecord) get("key_intent_sta_data_v2");
		if (r == null) {
			r = new TMStaRecord();
			if (create)
				setStaRecord(r);
		}
		return r;
	}

	/**
	 * Dropped silently when no handler is set, which is the case before setHandler and after
	 * release.
	 */
	public void postMessage(int messageId, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = messageId;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	public HashMap<String, Object> getStaDataMap() {
		return getStaData(false);
	}

	public TMStaRecord getStaRecordValue() {
		return getStaRecord(false);
	}

	/**
	 * Only the v2 tracking record is copied; the intent has no target class, so the caller must
	 * set one.
	 */
	public TMIntent createIntent() {
		TMIntent intent = new TMIntent();
		// copy sta data
		TMStaRecord r = (TMStaRecord) get("key_intent_sta_data_v2");
		if (r != null) {
			intent.setStaRecord(r);
		}
		return intent;
	}

	protected void resumeDownloads() {
		if (binders != null) {
			for (int i = 0; i < binders.size(); i++) {
				ImagePoolBinder b = binders.valueAt(i);
				if (b != null) {
					b.resumeDownload();
				}
			}
		}
	}

	protected void pauseDownloads() {
		if (binders != null) {
			for (int i = 0; i < binders.size(); i++) {
				ImagePoolBinder b = binders.valueAt(i);
				if (b != null) {
					b.pauseDownload();
				}
			}
		}
	}

	protected void pauseAndFlush() {
		if (binders != null) {
			for (int i = 0; i < binders.size(); i++) {
				ImagePoolBinder b = binders.valueAt(i);
				if (b != null) {
					b.pauseDownload();
					b.flushImg2Cache();
				}
			}
		}
	}

	/**
	 * Each binder is recycled, then destroyed. The handler is cleared as well, so later
	 * postMessage calls are dropped.
	 */
	protected void release() {
		if (binders != null) {
			for (int i = 0; i < binders.size(); i++) {
				ImagePoolBinder b = binders.valueAt(i);
				if (b != null) {
					b.recycle();
					b.destroy();
				}
			}
			binders.clear();
		}
		binders = null;
		handler = null;
	}

	/**
	 * Set only by the constructor that takes an activity; null with the no-argument constructor.
	 */
	public BaseActivity activity;

	private Handler handler;
}
