/*
 * Parses a TOP reply. The bytes are read as UTF-8 JSON. An "error_response" object sets success to
 * false and copies its code and message. Otherwise the subclass's parseJson reads the object and
 * success becomes true. Null or empty input gives code -1001, and any exception while decoding or
 * parsing gives code -1000; both are unsuccessful.
 */
package com.tmall.wireless.common.network.top;

import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TopResponse implements com.tmall.wireless.common.network.ApiResponse2 {
    protected boolean success;
    protected int errorCode;
    protected String errorMessage;
    protected String rawBody;

    public TopResponse(byte[] rawResponse) {
        try {
            parseBody(rawResponse);
        } catch (Exception e) {
            TaoLog.Loge("TMALL", "TopResponse parsing error: " + e.getMessage());
            success = false;
            errorCode = -1000;
            errorMessage = "Response parsing error";
        }
    }

    private void parseBody(byte[] data) throws UnsupportedEncodingException, JSONException {
        // Null and zero-length input are both treated as an empty response.
        if (data != null && data.length != 0) {
            rawBody = new String(data, "UTF-8");
            TaoLog.Logd("TMALL", "TopResponse: " + rawBody);
            JSONObject jsonObject = new JSONObject(rawBody);
            if (jsonObject.has("error_response")) {
                success = false;
                JSONObject error = jsonObject.getJSONObject("error_response");
                // getInt and getString throw when a field is missing, which lands in the
                // constructor's catch with code -1000.
                errorCode = error.getInt("code");
                errorMessage = error.getString("msg");
            } else {
                parseJson(jsonObject);
                // success is set after parseJson, so a subclass that throws leaves the response
                // marked failed.
                success = true;
            }
        } else {
            success = false;
            errorCode = -1001;
            errorMessage = "Response empty";
        }

    }

    protected abstract void parseJson(JSONObject data) throws JSONException;

    public boolean isSuccess() {
        return success;
    }
}
