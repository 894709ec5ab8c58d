/*
 * Answers three page actions. update posts a ReloadTask through handler and blocks on m_2's lock
 * until it is released. login returns the account sid; when a forced login finds no user, it fires
 * UI event 9010, blocks on the same lock and then reads the sid again. getVersion returns the
 * version, the platform and a version string. Unknown actions, a login with no arguments and any
 * exception keep the initial ERROR result with an empty message.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import android.os.Handler;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.account.AppConstants;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;
import com.tmall.wireless.hd.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPlugin extends b {

    /**
     * A Handler made without a Looper argument binds to the looper of the thread that constructs
     * the plugin, and ReloadTask runs on that thread.
     */
    private Handler handler = new Handler();

    private void dispatchUiEvent() {
        ((TMWebView) m_2).getUIEventListener().fetchData(9010, null);
    }

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = new PluginResult(Status.ERROR, "");

        try {
            if (action.equals("update")) {
                handler.post(new ReloadTask(this));
                synchronized (m_2.getWebViewLock()) {
                    // The calling thread sleeps here until the lock wakes it. ReloadTask calls
                    // releaseLock right after reload, so the OK result is built only after the
                    // reload has been issued.
                    m_2.getWebViewLock().wait();
                    result = new PluginResult(Status.OK, "");
                }
            } else if ("login".equals(action)) {
                if (args.length() >= 1) {
                    boolean forceLogin = args.optBoolean(0);
                    String sid = EnvironmentHolder.get().getAccountManager().getAccount().getSid();
                    // Without forceLogin, the sid read above is returned whether or not a user is
                    // logged in.
                    if (!forceLogin) {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("sid", sid);
                        result = new PluginResult(Status.OK, resultObj.toString());
                    } else {
                        if (EnvironmentHolder.get().getAccountManager().isLogin(true)) {
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("sid", sid);
                            result = new PluginResult(Status.OK, resultObj.toString());
                        } else {
                            dispatchUiEvent();
                            synchronized (m_2.getWebViewLock()) {
                                m_2.getWebViewLock().wait();
                                sid = EnvironmentHolder.get().getAccountManager().getAccount().getSid();
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("sid", sid);
                                result = new PluginResult(Status.OK, resultObj.toString());
                            }
                        }
                    }
                }
            } else if ("getVersion".equals(action)) {
                JSONObject resultObj = new JSONObject();
                resultObj.put("version", AppConstants.versionName);
                resultObj.put("platform", "androidHD");
                resultObj.put("string", StringUtil.getVersionString());
                result = new PluginResult(Status.OK, resultObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
