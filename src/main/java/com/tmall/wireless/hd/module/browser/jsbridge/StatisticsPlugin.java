/*
 * Lets the page read and replace the statistics record held in the page model of m_2 cast to
 * TMWebView, and save m_2.capturePicture() to storage. getStatisticData returns the record as
 * JSON, and setStatisticData wraps the first argument in a new TMStaRecord and stores it. Any
 * action ending in screenShot saves the Picture through FileStorage and returns the saved path in
 * a ret/data envelope. A branch that builds no result ends as ERROR.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import android.graphics.Picture;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;
import com.tmall.wireless.hd.utils.FileStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;

        if (action.equals("getStatisticData")) {
            // Both statistics actions require m_2 to be a TMWebView; otherwise the cast throws
            // ClassCastException, and nothing here catches it.
            TMModel pageInfo = ((TMWebView) m_2).getPageModel();
            JSONObject jSON = pageInfo.getStaRecordValue().toJsonObject();

            if (jSON != null) {
                result = new PluginResult(Status.OK, jSON.toString());
            }
        } else if (action.equals("setStatisticData")) {
            TMModel pageInfo = ((TMWebView) m_2).getPageModel();
            if (args.length() > 0) {
                JSONObject jObj = args.optJSONObject(0);
                pageInfo.setStaRecord(new TMStaRecord(jObj));
                result = new PluginResult(Status.OK);
            }
        } else if (action.endsWith("screenShot")) {
            // An argument "x" at clock second 12345 gives tmallx_12345.jpg, and no argument gives
            // tmall12345.jpg.
            String filename = "tmall";
            if (args.length() > 0) {
                filename += args.optString(0) + "_";
            }
            filename += (System.currentTimeMillis() / 1000) + ".jpg";
            Picture picture = m_2.capturePicture();
            if (picture != null) {
                DataFlag savebitmap = FileStorage.savePicture(n, picture, filename);
                // A null DataFlag, or one whose flag is false, leaves the result null.
                if (savebitmap != null) {
                    try {
                        if (savebitmap.isFlag()) {
                            JSONObject jResult = new JSONObject();

                            JSONObject ret = new JSONObject();
                            ret.put("retCode", 0);
                            ret.put("retMsg", n.getString(R.string.tm_str_success));
                            jResult.put("ret", ret);

                            JSONObject data = new JSONObject();
                            data.put("path", savebitmap.getData().toString());
                            jResult.put("data", data);
                            result = new PluginResult(Status.OK, jResult.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }

        return result;

    }
}
