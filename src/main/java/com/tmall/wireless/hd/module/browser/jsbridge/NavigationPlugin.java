/*
 * Exposes the history and cache calls of m_2 to the page. clearCache runs on the calling thread.
 * goBack, goForward and goBackOrForward first ask m_2 whether the move is possible, then post a
 * small Runnable through runOnUiThread on n cast to Activity, and return OK at once without
 * waiting for the move.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import android.app.Activity;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;

import org.json.JSONArray;
import org.json.JSONException;

public class NavigationPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result;
        Status status = Status.OK;

        try {
            if (action.equals("clearCache")) {
                // getBoolean here, like getInt for goBackOrForward, throws JSONException when the
                // first argument is missing or of the wrong type, and that yields a JSON_EXCEPTION
                // result.
                boolean clearCache = args.getBoolean(0);
                m_2.clearCache(clearCache);
                result = new PluginResult(status, "");
            } else {
                Runnable runnable = null;

                if (action.equals("goBack")) {
                    if (m_2.canGoBack()) {
                        // Do back within the main thread
                        runnable = new GoBackRunnable(this);
                    }
                } else if (action.equals("goForward")) {
                    if (m_2.canGoForward()) {
                        // Do forward within the main thread
                        runnable = new GoForwardRunnable(this);
                    }
                } else if (action.equals("goBackOrForward")) {
                    int steps = args.getInt(0);
                    if (m_2.canGoBackOrForward(steps)) {
                        // Do back or forward within the main thread
                        runnable = new GoBackOrForwardRunnable(this, steps);
                    }
                }

                // An unknown action, or a move that m_2 reports as impossible, leaves runnable
                // null and still returns OK with an empty message.
                if (runnable != null) {
                    ((Activity) n).runOnUiThread(runnable);
                }

                result = new PluginResult(status, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new PluginResult(Status.JSON_EXCEPTION);
        }

        return result;
    }

    /**
     * Returns true exactly for the three navigation actions that post their work to the UI thread.
     */
    @Override
    public boolean a(String action) {
        return (action.equals("goBack") || action.equals("goForward") || action
                .equals("goBackOrForward"));
    }
}
