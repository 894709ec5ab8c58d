// Stand-in for the JS bridge library's call result (com.phonegap.api.PluginResult), written from
// its callers: a status and a message (text, often JSON), handed to the page's callback.
package com.phonegap.api;

import org.json.JSONObject;

public class PluginResult {
    public enum Status {
        OK, ERROR, JSON_EXCEPTION
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, "");
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    /** The page's callback: PhoneGap.callback(id, status name, message text). */
    String toJavascript(String callbackId) {
        return "PhoneGap.callback(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(status.name()) + ","
                + JSONObject.quote(message) + ");";
    }
}
