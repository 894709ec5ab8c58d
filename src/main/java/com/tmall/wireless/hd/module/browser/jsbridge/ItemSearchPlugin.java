/*
 * Runs an item search for the page's itemSearch call and reshapes the server reply into a ret/data
 * envelope. The query and category come from the first two arguments and an auction tag from the
 * third; each is left null when absent. The SearchItemsConnector reply is awaited inside the call,
 * and only a successful response whose raw body parses as JSON produces OK.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.api.SearchItemsConnector;
import com.tmall.wireless.api.SearchShopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSearchPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;

        if (action.equals("itemSearch")) {
            String q = null;
            String cid = null;
            String auctionTag = null;
            // Query and category are read only as a pair, so a call with a single argument sends
            // both as null.
            if (args.length() >= 2) {
                q = args.optString(0);
                cid = args.optString(1);
            }
            if (args.length() >= 3) {
                auctionTag = args.optString(2);
            }
            SearchItemsConnector connector = new SearchItemsConnector();
            connector.setQuery(q);
            connector.setCategory(cid);
            connector.setAuctionTag(auctionTag);
            SearchShopResponse response =
                    (SearchShopResponse) connector.sendRequest();
            if (response != null && response.isSuccess()) {
                try {
                    JSONObject jSON = new JSONObject(response.getRawBody());

                    JSONObject jItemsResponse =
                            jSON.optJSONObject("tmall_items_search_response");

                    // 商品对象
                    JSONObject jItemList = jItemsResponse == null ? null
                            : jItemsResponse.optJSONObject("item_list");


                    // The result always has the form
                    // {"ret":{"retCode":0,"retMsg":...},"data":...}. Here data is item_list under
                    // tmall_items_search_response, or an empty object when either level is
                    // missing.
                    JSONObject jResult = new JSONObject();

                    JSONObject ret = new JSONObject();
                    ret.put("retCode", 0);
                    ret.put("retMsg", n.getString(R.string.tm_str_success));
                    jResult.put("ret", ret);

                    jResult.put("data", jItemList == null ? new JSONObject() : jItemList);

                    result = new PluginResult(Status.OK, jResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }

        return result;
    }
}
