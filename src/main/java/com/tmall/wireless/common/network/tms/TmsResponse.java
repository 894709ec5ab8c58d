/*
 * Decodes a raw TMS reply as GBK text and hands it to the subclass's parseContent. Any exception
 * during decoding or parsing, including a null array, is logged and marks the response
 * unsuccessful with a fixed error message.
 */
package com.tmall.wireless.common.network.tms;

import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class TmsResponse implements com.tmall.wireless.common.network.ApiResponse2 {
    private boolean success;
    private String body;
    private String errorMessage;

    public TmsResponse(byte[] rawResponse) {
        try {
            parseBody(rawResponse);
            // success is set only after parseContent returns without throwing.
            success = true;
        } catch (Exception e) {
            TaoLog.Loge("TMALL", "TmsResponse parsing error: " + e.getMessage());
            success = false;
            errorMessage = "Response parsing error";
        }
    }

    private void parseBody(byte[] data) throws UnsupportedEncodingException, JSONException {
        body = new String(data, "gbk");
        parseContent(body);
    }

    protected abstract void parseContent(String data) throws JSONException;

    public boolean isSuccess() {
        return success;
    }
}
