/*
 * Intent that carries model and tracking data as extras to the next screen, where
 * TMModel.restoreFromIntent reads them back. Each setter keeps its field and its extra in step: a
 * non-null value is put under its key, and null removes the extra. putModel adds an entry to the
 * model map and also puts the same key as a plain string extra. All mutators are synchronized on
 * the intent.
 */
package com.tmall.wireless.hd.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import java.util.HashMap;

/**
 * Extended {@link Intent} class with automatically initiailization of intent
 * data.
 * 
 * 
 */
public class TMIntent extends Intent {
	private TMStaRecord staRecord;
	private HashMap<String, Object> modelData;
	private HashMap<String, Object> staData;

	public TMIntent() {
		super();
	}

	public TMIntent(String action, Uri uri) {
		super(action, uri);
	}

	public TMIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
	}

	/**
	 * Creates the tracking record and its extra on first use, so setPageName works without an
	 * earlier setStaRecord.
	 */
	private synchronized void ensureStaRecord() {
		if (staRecord == null) {
			staRecord = new TMStaRecord();
			putExtra("key_intent_sta_data_v2", staRecord);
		}
	}

	public synchronized void setStaRecord(TMStaRecord r) {
		staRecord = r;
		if (staRecord != null)
			putExtra("key_intent_sta_data_v2", staRecord);
		else
			removeExtra("key_intent_sta_data_v2");
	}

	public synchronized void applyData(Object data) {
		IntentDataHelper.putIntentData(this, data);
	}

	public synchronized void setPageName(String pageName) {
		ensureStaRecord();
		staRecord.setListType(pageName);
	}

	/**
	 * value must be non-null, because its toString is stored as a plain extra; putModel("id", 42)
	 * gives extra "id" = "42" and puts 42 into the model map.
	 */
	public synchronized void putModel(String key, Object value) {
		if (modelData == null) {
			modelData = new HashMap<String, Object>();
			this.putExtra("key_model_data", modelData);
		}
		this.putExtra(key, value.toString());
		modelData.put(key, value);
	}

	public synchronized void setModelData(HashMap<String, Object> map) {
		this.modelData = map;
		if (modelData != null)
			putExtra("key_model_data", modelData);
		else
			this.removeExtra("key_model_data");
	}

	public synchronized void setStaData(HashMap<String, Object> map) {
		this.staData = map;
		if (staData != null)
			putExtra("key_intent_sta_data", staData);
		else
			removeExtra("key_intent_sta_data");
	}
}
