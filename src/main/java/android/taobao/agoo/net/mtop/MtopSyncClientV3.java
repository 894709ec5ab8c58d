/*
 * Fills in the default app key, appends the encoded query to baseUrl, reads the whole HTTP body
 * and parses it into a Result. The values passed to the three setters are read again on every
 * getV3 call. Every exception is turned into a failure Result rather than thrown.
 */
package android.taobao.agoo.net.mtop;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MTOP v3 by HTTP GET on the base URL; a failed connection gives the code ERROR_NETWORK.
 */
public class MtopSyncClientV3 implements IMtopSynClient {
	private String appKey;
	private String appSecret;
	private String baseUrl;

	@Override
	public void setDefaultAppkey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public void setDefaultAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	public Result getV3(Context context, MtopRequest request) {
		try {
			// Throws IllegalArgumentException when neither the request nor the default has an app
			// key; the catch below returns it as ERROR_NETWORK.
			MtopRequestHelper.checkAppKeyAndAppSecret(request, appKey, appSecret);
			URL url = new URL(baseUrl + "?" + MtopRequestHelper.getUrlWithRequestParams(context, request).getParamString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Allows 20 seconds for connecting and 20 seconds per read.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// For HTTP error statuses, HttpURLConnection throws here, so those replies also
				// become ERROR_NETWORK.
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				// Done in finally, so the connection is released even when reading fails.
				conn.disconnect();
			}
			return MtopResponseHelper.parse(out.toString("UTF-8"));
		} catch (Exception e) {
			// Covers a missing app key, a bad URL, I/O errors and a JSON parse failure alike; the
			// message is the exception's text.
			return new Result(false, "ERROR_NETWORK", String.valueOf(e), null);
		}
	}
}
