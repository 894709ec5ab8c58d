/*
 * Turns the page's ctrlClicked call into a button-click tracking event. The action method reads a
 * category id, a button id and an optional parameter object, and dispatchControlClick passes only
 * category 0 on to TrackingUtil. Any other category, fewer than two arguments or another action
 * leave the result null, and null is turned into ERROR before returning.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.hd.utils.TrackingUtil;

import java.util.HashMap;

import org.json.JSONArray;

public class ControlClickPlugin extends b {

    /**
     * Returns OK only for catId 0 with a non-null button id. Every other combination returns null,
     * which the caller converts to ERROR.
     */
    private PluginResult dispatchControlClick(int catId, String buttonId, HashMap<String, Object> param) {
        PluginResult result = null;
        if (buttonId != null) {
            switch (catId) {
            case 0:
                TrackingUtil.trackButtonClick(buttonId, param);
                result = new PluginResult(Status.OK);
                break;
            default:
                break;
            }
        }
        return result;
    }
    

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;
        if (action.equals("ctrlClicked")) {
            if (args.length() >= 2) {
                int catId = args.optInt(0);
                String buttonId = args.optString(1);
                HashMap<String, Object> params = null;
                if (args.length() >= 3) {
                    params = (HashMap<String, Object>) JsonUtil.toHashMap(args.optJSONObject(2));
                }
                result = dispatchControlClick(catId, buttonId, params);
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }
        return result;
    }
}
