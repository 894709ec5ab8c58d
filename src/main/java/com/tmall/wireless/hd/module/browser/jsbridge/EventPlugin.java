/*
 * Handles the page's commitEvent call by building a TMStaRecord from the statistics object in the
 * second argument. The record goes to TrackingUtil.commitRecord only when it has a list type. Any
 * call with at least two arguments returns OK whether or not the record was committed; other
 * actions or shorter argument lists return ERROR.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.utils.TrackingUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;

        if (action.equals("commitEvent")) {
            if (args.length() >= 2) {
                // 事件类型
                int type = args.optInt(0);
                // 统计事件
                JSONObject jStat = args.optJSONObject(1);

                TMStaRecord record = new TMStaRecord(jStat);
                if (record != null && record.hasListType()) {
                    TrackingUtil.commitRecord(record);
                }
                result = new PluginResult(Status.OK);
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }

        return result;
    }
}
