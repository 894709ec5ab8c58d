/*
 * Downloads a web page on a background thread and shows it in the model's WebView as HTML.
 * fetchPage signs the URL through the model, sends a GET with the WebView's user agent and buffers
 * the body; handleResponse, run on the UI thread, trims the body, loads it against the signed URL
 * and enables plugins when a secSign header matches a locally computed signature. loadedUrl
 * carries the signed URL from the background step to the UI step, where fallbacks load it
 * directly.
 */
package com.tmall.wireless.hd.module.browser.webview;

import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.tmall.wireless.common.core.EnvironmentHolder;

import java.net.URL;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PageFetchTask extends AsyncTask {

    private final TMCommonWebViewModel model;
    private String loadedUrl = null;

    PageFetchTask(TMCommonWebViewModel webViewModel) {
        this.model = webViewModel;
    }

    /**
     * Only params[0] is used and must be a String; with no params the result is null and loadedUrl
     * stays unset.
     */
    protected HttpResponse fetchPage(final Object... params) {
        HttpResponse response = null;

        if (params != null && params.length != 0) {
            String url = (String) params[0];
            DefaultHttpClient client = null;

            try {
                loadedUrl = model.signUrl(url);
                TaoLog.Logd("securl", "link is " + loadedUrl);
                URL requestUrl = new URL(loadedUrl);

                HttpGet httpGet = new HttpGet(requestUrl.toURI());
                client = new DefaultHttpClient();

                if (model.webView.getSettings() != null) {
                    httpGet.setHeader("User-Agent", model.webView.getSettings().getUserAgentString());
                }

                response = client.execute(httpGet);

                // The body is read into memory here because the finally block shuts the connection
                // manager down, after which the entity's stream could no longer be read.
                if (response.getEntity() != null) {
                    response.setEntity(new BufferedHttpEntity(response.getEntity()));
                }

            } catch (Exception e) {
                // Failures are logged and swallowed; whatever response was assigned so far,
                // usually null, is returned.
                e.printStackTrace();
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        }

        return response;
    }

    protected void handleResponse(HttpResponse response) {

        // Nothing is loaded once the model is marked destroyed, and a null response leaves the
        // WebView unchanged.
        if (!model.destroyed) {
            super.onPostExecute(response);

            if (response != null) {
                // 判断获得的response是否有效
                if (response != null && response.getStatusLine() != null && response.getEntity() != null) {

                    String data = "";
                    try {
                        byte[] contentData = EntityUtils.toByteArray(response.getEntity());
                        data = new String(contentData, "UTF-8");

                        // Drops anything before the first '<': for a body of "  <html>" begin is 2
                        // and data becomes "<html>". Bodies without '<' are kept whole.
                        if (!TextUtils.isEmpty(data)) {
                            int begin = data.indexOf("<");

                            if (begin >= 0) {
                                data = data.substring(begin);
                            }
                        }

                    } catch (Exception e) {
                        // An unreadable body falls back to letting the WebView load the signed URL
                        // itself and skips the signature check.
                        e.printStackTrace();

                        if (!TextUtils.isEmpty(loadedUrl)) {
                            model.webView.loadUrl(loadedUrl);
                        }

                        return;
                    }

                    TaoLog.Logd("securl", "web data is " + data);
                    // The page is shown before the signature check, so plugins stay off whenever
                    // the signature is missing or does not match.
                    model.webView.loadDataWithBaseURL(loadedUrl, data, "text/html", "UTF-8", null);

                    if (response.getStatusLine().getStatusCode() == 200) {
                        // 校验签名
                        Header[] secSign = response.getHeaders("secSign");

                        if (secSign != null && secSign.length != 0) {
                            String sign = secSign[0].getValue();
                            TaoLog.Logd("securl", "reponse secSign" + sign);

                            if (!TextUtils.isEmpty(sign)) {
                                String checkSign = "";

                                // The local signature covers the decoded, trimmed body as the only
                                // entry of a sorted map, with the configured secret key bytes
                                // passed as extra data; the comparison below ignores case.
                                try {
                                    TreeMap<String, String> map = new TreeMap<String, String>();
                                    map.put("", data);

                                    SecretUtil secUtil = new SecretUtil((ContextWrapper) EnvironmentHolder.get()
                                            .getContext());

                                    DataContext dataContext = new DataContext();
                                    dataContext.extData = EnvironmentHolder.get().getConfig().getSecretKey().getBytes();

                                    checkSign = secUtil.getTopSign(new TreeMap<String, String>(map), dataContext);
                                } catch (Exception e) {
                                    // If signing throws, the method returns without enabling
                                    // plugins.
                                    return;
                                }

                                TaoLog.Logd("securl", "localSign" + checkSign);

                                if (!TextUtils.isEmpty(sign) && sign.equalsIgnoreCase(checkSign)) {
                                    model.webView.setPluginEnable(true);
                                    TaoLog.Logd("securl", "check sign success");
                                }
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(loadedUrl)) {
                    // A response without a status line or entity also falls back to loading the
                    // signed URL directly.
                    model.webView.loadUrl(loadedUrl);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(Object response) {
        handleResponse((HttpResponse) response);
    }
}
