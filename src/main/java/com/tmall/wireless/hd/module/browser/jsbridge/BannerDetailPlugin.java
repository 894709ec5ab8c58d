/*
 * Answers the page's getBannerDetail call by sending a BannerItemRequest for the item id in the
 * first argument and returning the response's JSON string as the OK message. Any other action, an
 * empty argument list, or a missing response or JSON string yields an ERROR result.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.network.request.BannerItemRequest;
import com.tmall.wireless.common.network.request.BannerItemResponse;

import org.json.JSONArray;

public class BannerDetailPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;

        if (action.equals("getBannerDetail") && args.length() > 0) {
            // optInt falls back to 0 when the first element is not numeric, so such a call still
            // sends a request for item 0.
            int itemId = args.optInt(0);
            BannerItemRequest tmTopItemRequest = new BannerItemRequest();
            tmTopItemRequest.setItemId(itemId);
            BannerItemResponse tmTopItemResponse =
                    (BannerItemResponse) tmTopItemRequest.send();
            String json = tmTopItemResponse != null ? tmTopItemResponse.getJson() : null;

            if (json != null) {
                result = new PluginResult(Status.OK, json);
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }

        return result;
    }
}
