// Stand-in for the JS bridge library's plugin base (com.phonegap.api.Plugin), written from its
// callers: the PluginManager sets webView and calls execute for each call a page makes.
package com.phonegap.api;

import com.tmall.wireless.common.ui.PhoneGapWebView;

import org.json.JSONArray;

public abstract class Plugin {
    /** The web view whose page made the call. */
    public PhoneGapWebView webView;

    /** Runs one action; the result goes back to the page's callback. */
    public abstract PluginResult execute(String action, JSONArray args, String callbackId);
}
