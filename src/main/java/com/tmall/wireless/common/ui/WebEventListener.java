/*
 * Callback that returns a DataFlag for an event id and payload. PhoneGapWebView stores one for
 * subclasses.
 */
package com.tmall.wireless.common.ui;

import com.tmall.wireless.common.datatype.DataFlag;

public interface WebEventListener {
	public DataFlag fetchData(int eventId, Object data);
}
