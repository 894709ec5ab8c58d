/*
 * Forwards the page's trace call to RemoteDataFetcher.fetchString with the fixed value 200001, the
 * URI from the first argument and the JSON string from the second. It returns the fetched string
 * as OK, and returns ERROR with an empty message otherwise.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.hd.utils.RemoteDataFetcher;

import org.json.JSONArray;

public class TracePlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = new PluginResult(Status.ERROR, "");

        if (action.equals("trace") && args.length() >= 2) {
            String uri = args.optString(0);
            String jsonString = args.optString(1);

            args.toString();

            RemoteDataFetcher fetcher = new RemoteDataFetcher();
            String response = fetcher.fetchString(200001L, uri, jsonString);

            result = new PluginResult(Status.OK, response);
        }


        return result;
    }
}
