/*
 * Parses a suggestion reply body into string pairs and records success or an error code instead of
 * throwing. Parsing runs in the constructor. An empty body gives code -1001, and any decode or
 * JSON failure gives -1000 with a log line.
 */
package com.tmall.wireless.api;

import android.taobao.util.TaoLog;

import com.tmall.wireless.common.datatype.StringPair;
import com.tmall.wireless.common.network.ApiResponse2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestResponse implements ApiResponse2 {

    protected String body;
    protected boolean success;
    protected String errorCode;
    protected String errorMessage;

    private long timestamp;
    private String requestId;

    private ArrayList<StringPair> items;

    /**
     * Every exception from parseBody is caught here, so the constructor never throws, and items
     * stays null on failure.
     */
    public SuggestResponse(byte[] data) {
        try {
            parseBody(data);
        } catch (Exception e) {
            TaoLog.Loge("TMALL", "SearchShopResponse parsing error: " + e.getMessage());
            success = false;
            errorCode = String.valueOf(-1000);
            errorMessage = "Response parsing error";
        }
    }

    private void parseItems(JSONObject jObj) {
        JSONArray jArr = jObj.optJSONArray("result");
        // A missing result array leaves items null, yet success is still set to true.
        if (jArr != null) {
            items = StringPair.parsePairs(jArr);
        }
    }

    private void parseBody(byte[] data)
            throws UnsupportedEncodingException, JSONException {
        if (data == null || data.length == 0) {
            success = false;
            errorCode = String.valueOf(-1001);
            errorMessage = "Response empty";
            return;
        }

        body = new String(data, "UTF-8");
        if (body == null || body.length() <= 0) {
            success = false;
            errorCode = String.valueOf(-1000);
            errorMessage = "Response parsing error";
            return;
        }

        // A body that is not a JSON object throws here and lands in the constructor's -1000
        // branch.
        JSONObject jObj = new JSONObject(body);
        parseItems(jObj);

        success = true;
    }

    public ArrayList<StringPair> getItems() {
        return items;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isSuccess() {
        return success;
    }
}
