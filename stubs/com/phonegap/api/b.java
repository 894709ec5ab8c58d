// Stand-in for the JS bridge library's plugin base that the app's plugins extend by its obfuscated
// name (com.phonegap.api.b), written from its callers: m_2 is the web view, n the context,
// a(action, args, callbackId) runs an action, a(action) tells whether the action runs at once on
// the calling thread, a() is called when the web view is destroyed.
package com.phonegap.api;

import android.content.Context;

import com.tmall.wireless.common.ui.PhoneGapWebView;

import org.json.JSONArray;

public abstract class b extends Plugin {
    public PhoneGapWebView m_2;

    public Context n;

    public abstract PluginResult a(String action, JSONArray args, String callbackId);

    /** Other actions run on a thread of their own, so that they may block (network, waits). */
    public boolean a(String action) {
        return false;
    }

    public void a() {
    }

    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        return a(action, args, callbackId);
    }
}
