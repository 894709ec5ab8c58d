/*
 * Parses a TOP JSON reply into the inherited success, errCode, errInfo and data fields and returns
 * itself.
 */
package android.taobao.connector;

import android.taobao.apirequest.ApiResponse;

import org.json.JSONObject;

public class TopApiResponse extends ApiResponse {

	/**
	 * invalid session error code.
	 */
	public static final int INVALID_SESSION_CODE = 27;
	/**
	 * miss session error code.
	 */
	public static final int MISS_SESSION_CODE = 26;

	@Override
	public TopApiResponse parseResult(final String resultString) {
		success = false;
		try {
			JSONObject jsonRoot = new JSONObject(resultString);
			// An error reply leaves success false; code and msg are copied only when present,
			// otherwise earlier values remain.
			if (jsonRoot.has("error_response")) {
				JSONObject jsonError = jsonRoot.getJSONObject("error_response");

				if (jsonError.has("code")) {
					errCode = jsonError.getString("code");
				}

				if (jsonError.has("msg")) {
					errInfo = jsonError.getString("msg");
				}
			} else if (jsonRoot.has("trades_bought_get_response")
					|| jsonRoot.has("trades_sold_get_response")) {
				// Only the two trade listing replies count as success, and the whole root object
				// becomes data.
				success = true;
				data = jsonRoot;
			} else {
				success = false;
				errCode = "10100";
				errInfo = "网络请求延时";
			}
		} catch (Exception ex) {
			success = false;
			errCode = "10103";
			errInfo = "网络请求延时";
		}
		return this;

	}

}
