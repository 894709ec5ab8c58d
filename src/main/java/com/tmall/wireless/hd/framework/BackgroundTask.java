/*
 * Wraps one model call in an AsyncTask: runInBackground runs on a worker thread, and its result
 * goes to the owner's notifyListener on the UI thread under callbackId.
 */
package com.tmall.wireless.hd.framework;

import android.os.AsyncTask;

class BackgroundTask extends AsyncTask<Object, Object, Object> {
	@Override
	protected Object doInBackground(Object... args) {
		return owner.runInBackground(methodId, args);
	}

	@Override
	protected void onPostExecute(Object out) {
		owner.notifyListener(callbackId, out);
	}

	BackgroundTask(BaseDataModel owner, int methodId, int callbackId) {
		this.owner = owner;
		this.methodId = methodId;
		this.callbackId = callbackId;
	}

	final BaseDataModel owner;
	private int methodId;
	private int callbackId;
}
