// Stand-in for the JS bridge library's result channel (com.phonegap.CallbackServer), written from
// its callers: the web view adds it to the page as the JS interface "CallbackServer";
// sendJavascript queues JavaScript for the page, which takes it with getJavascript() ("" when
// none is waiting) and evaluates it.
package com.phonegap;

import android.webkit.JavascriptInterface;

import java.util.LinkedList;

public class CallbackServer {
    private final LinkedList<String> javascript = new LinkedList<String>();

    public synchronized void sendJavascript(String js) {
        javascript.add(js);
    }

    @JavascriptInterface
    public synchronized String getJavascript() {
        String js = javascript.poll();
        return js == null ? "" : js;
    }

    public synchronized void destroy() {
        javascript.clear();
    }
}
