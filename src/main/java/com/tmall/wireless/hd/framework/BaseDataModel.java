/*
 * Base for models that run work off the UI thread and report back through a ResultListener.
 * executeAsync starts a BackgroundTask, which calls runInBackground with the method id and args on
 * a worker thread, then notifyListener with the callback id and result on the UI thread.
 * Subclasses override runInBackground and pick the work by methodId. executeAsyncDiscard passes -1
 * as the callback id, which notifyListener treats as no callback.
 */
package com.tmall.wireless.hd.framework;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Super type used as data model.
 * 
 * 
 */
public abstract class BaseDataModel {
	private  Context context;
	private ResultListener listener;
	/**
	 * Static, so every model instance reads and writes the same map, and values stay until they
	 * are overwritten.
	 */
	public static final Map<String, Object> sharedValues = new HashMap<String, Object>();

	private String className = "";

	public BaseDataModel(Context context) {
		this.context = context;
		className = this.getClass().getName();
	}

	public BaseDataModel(Context context, ResultListener listener) {
		this.context = context;
		this.listener = listener;
		className = this.getClass().getName();
	}

	/**
	 * Returns the _ID of the first row, or -1 when the cursor is empty; the cursor is closed in
	 * every case once the try block is entered.
	 */
	protected int queryId(Uri uri) {
		Cursor result = getResolver().query(uri, null, null, null, null);
		int columIndex = result.getColumnIndexOrThrow(BaseColumns._ID);
		int id = -1;
		try {
			if (result.moveToFirst()) {
				id = result.getInt(columIndex);
			}
		} finally {
			result.close();
		}
		return id;
	}

	/**
	 * The default returns null, so the listener receives null unless a subclass overrides this.
	 */
	public Object runInBackground(int methodId, Object... params) {
		return null;
	}

	public Object getSharedValue(String key) {
		return sharedValues.get(key);
	}

	public void executeAsync(int methodId, int callbackId, Object... args) {
		BackgroundTask t = new BackgroundTask(this, methodId, callbackId);
		t.execute(args);
	}

	public void registerObserver(Uri uri, ContentObserver observer) {
		ContentResolver cr = getResolver();
		// Passing true also reports changes to URIs below the given one.
		cr.registerContentObserver(uri, true, observer);
	}

	public void unregisterObserver(ContentObserver observer) {
		ContentResolver cr = getResolver();
		cr.unregisterContentObserver(observer);
	}

	public void putSharedValue(String key, Object o) {
		sharedValues.put(key, o);
	}

	public void notifyListener(int callbackId, Object data) {
		// -1 means no callback, and nothing is reported when no listener was given to the
		// constructor.
		if (listener != null && callbackId != -1) {
			listener.onResult(callbackId, data);
		}
	}

	public void executeAsyncDiscard(int methodId, Object... args) {
		BackgroundTask t = new BackgroundTask(this, methodId, -1);
		t.execute(args);
	}

	public Context getContext() {
		return context;
	}

	public ContentResolver getResolver() {
		return context.getContentResolver();
	}

	public ResultListener getListener() {
		return listener;
	}

	public String getClassName() {
		className = this.getClass().getName();
		return className;
	}
}
