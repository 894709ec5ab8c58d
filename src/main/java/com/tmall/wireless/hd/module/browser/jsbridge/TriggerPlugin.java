/*
 * Turns the page's triggerAction call into a TMTrigger built from the first argument and routes it
 * through TriggerRouter.resolveTrigger. The router also gets n and two maps converted from the
 * optional second and third JSON objects. The call returns OK once the router returns, and ERROR
 * for null or empty arguments or another action.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.hd.utils.TriggerRouter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dispatches a trigger action requested by the page.
 */
public class TriggerPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;

        if (action.equals("triggerAction") && (args != null)) {
            if (args.length() >= 1) {
                String value = args.optString(0);
                // paramMap and flag stay null when their argument is missing or is not a JSON
                // object, and they are passed to JsonUtil.toHashMap in that state.
                JSONObject paramMap = null;
                JSONObject flag = null;
                if (args.length() >= 2) {
                    paramMap = args.optJSONObject(1);
                }
                if (args.length() >= 3) {
                    flag = args.optJSONObject(2);
                }
                TMTrigger trigger = new TMTrigger(value);
                HashMap<String, Object> paramHashMap = JsonUtil.toHashMap(paramMap);
                HashMap<String, Object> flagHashMap = JsonUtil.toHashMap(flag);
                TriggerRouter.resolveTrigger(trigger, n, paramHashMap, flagHashMap);
                result = new PluginResult(Status.OK);
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }

        return result;
    }
}
