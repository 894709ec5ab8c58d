/*
 * Turns a raw MTOP JSON reply into a Result, splitting the first ret entry into a code and a
 * message.
 */
package android.taobao.agoo.net.mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the MTOP envelope {"api","v","ret":["CODE::message"],"data":{...}}: success when the ret
 * code is SUCCESS.
 */
public class MtopResponseHelper {

	/**
	 * Throws JSONException if the text is not a JSON object; MtopSyncClientV3 catches that as
	 * ERROR_NETWORK.
	 */
	public static Result parse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		JSONArray ret = json.optJSONArray("ret");
		String code = "";
		String desc = "";
		// A missing or empty ret leaves the code empty, so the result is a failure.
		if (ret != null && ret.length() > 0) {
			// A limit of 2 keeps any later "::" in the message, e.g. "FAIL_SYS::a::b" gives
			// FAIL_SYS and "a::b".
			String[] parts = ret.getString(0).split("::", 2);
			code = parts[0];
			desc = parts.length > 1 ? parts[1] : "";
		}
		JSONObject data = json.optJSONObject("data");
		return new Result("SUCCESS".equals(code), code, desc, data == null ? null : data.toString());
	}
}
