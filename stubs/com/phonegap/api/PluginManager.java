// Stand-in for the JS bridge library's plugin registry (com.phonegap.api.PluginManager), written
// from its callers. The web view adds it to the page as the JS interface "PluginManager"; the page
// calls exec(service, action, JSON array of args, callbackId); the plugin registered under the
// service runs the action and its result goes back to the page through the web view's
// sendJavascript (the CallbackServer the page reads) as PhoneGap.callback(id, status, message).
// Plugins answer only once the web view has enabled them (a page whose signature checked out).
package com.phonegap.api;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.webkit.JavascriptInterface;

import com.tmall.wireless.common.ui.PhoneGapWebView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginManager {
    private static final String TAG = "PluginManager";

    private final PhoneGapWebView webView;
    private final Context context;
    private final HashMap<String, Object> services = new HashMap<String, Object>();

    public PluginManager(PhoneGapWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /** Creates the service's object now, on the web view's thread (plugins may make handlers). */
    public void addService(String serviceName, String className) {
        try {
            Object service = Class.forName(className).newInstance();
            if (service instanceof Plugin) {
                ((Plugin) service).webView = webView;
            }
            if (service instanceof b) {
                ((b) service).m_2 = webView;
                ((b) service).n = context;
            }
            services.put(serviceName, service);
        } catch (Exception e) {
            TaoLog.Logd(TAG, "cannot create service " + serviceName + ": " + e);
        }
    }

    @JavascriptInterface
    public void exec(String service, final String action, String args, final String callbackId) {
        Object target = services.get(service);
        if (!webView.isPluginEnabled() || !(target instanceof Plugin)) {
            reply(new PluginResult(PluginResult.Status.ERROR, "no service " + service), callbackId);
            return;
        }
        final Plugin plugin = (Plugin) target;
        final JSONArray array;
        try {
            array = new JSONArray(args == null || args.length() == 0 ? "[]" : args);
        } catch (JSONException e) {
            reply(new PluginResult(PluginResult.Status.JSON_EXCEPTION), callbackId);
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                PluginResult result;
                try {
                    result = plugin.execute(action, array, callbackId);
                } catch (RuntimeException e) {
                    TaoLog.Logd(TAG, "plugin failed: " + e);
                    result = new PluginResult(PluginResult.Status.ERROR, String.valueOf(e));
                }
                reply(result, callbackId);
            }
        };
        if (plugin instanceof b && ((b) plugin).a(action)) {
            call.run();
        } else {
            new Thread(call, "PluginManager." + service).start();
        }
    }

    private void reply(PluginResult result, String callbackId) {
        if (result != null && callbackId != null) {
            webView.sendJavascript(result.toJavascript(callbackId));
        }
    }

    /** No plugin of the app keeps state across pause and resume. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        for (Object service : services.values()) {
            if (service instanceof b) {
                ((b) service).a();
            }
        }
    }
}
