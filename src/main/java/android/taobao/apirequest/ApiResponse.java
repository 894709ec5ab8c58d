/*
 * Parses a JSON reply string into public fields. parseResult reads the api, v, ret and data
 * members and passes the ret strings to parserRet. parserRet splits each "KEY::VALUE" entry and
 * sets success, errCode and errInfo from the first one or two entries. parseResult returns this
 * same object, so callers read the fields straight after the call.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	public static final String KEY = "KEY";
	public static final String VALUE = "VALUE";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAIL = "FAIL";
	public static final String ERR_CODE = "ERR_CODE";
	/**
	 * 是否成功
	 */
	public boolean success;
	/**
	 * 错误代码
	 */
	public String errCode = "";
	/**
	 * 错误信息
	 */
	public String errInfo = "";
	/**
	 * 返回结果 data部分
	 */
	public JSONObject data;
	/**
	 * api
	 */
	public String api;
	/**
	 * v
	 */
	public String v;

	/**
	 * 解析json数据
	 * 
	 * @param result
	 * @return
	 */
	public ApiResponse parseResult(String result) {
		//暂时保留
		TaoLog.Logv("TaoSdk.ImgPool", "TTTTTTTT parseResult!");
		// Cleared first, so a parse failure leaves the response marked as failed.
		success = false;
		try {
			// The api, v and ret members are required: a missing one throws JSONException and
			// skips the rest. The data member is optional and is null when absent.
			JSONObject jo = new JSONObject(result);
			// api
			api = jo.getString("api");
			// v
			v = jo.getString("v");
			// ret
			JSONArray ja = jo.getJSONArray("ret");
			int jaLeng = ja.length();
			List<String> retlist = new ArrayList<String>();
			for (int i = 0; i < jaLeng; i++) {
				retlist.add(ja.getString(i));
			}
			parserRet(retlist.toArray(new String[retlist.size()]));

			// data
			data = jo.optJSONObject("data");

		} catch (JSONException e) {
			// Fields set before the failure, such as api, keep their values. Only success and the
			// two error fields are reset.
			e.printStackTrace();
			TBS.Adv.onCaughException(e);
			TBS.Ext.commitEvent(SDKConstants.ID_PAGE_JSON_EXCEPTION, result, e.toString());
			success = false;
			errCode = "";
			errInfo = "";
		}
		return this;
	}

	/**
	 * 
	 * @param retStr
	 *            返回ret 的String JSONArray 也将将其转换为String[]
	 */
	public void parserRet(String[] retStr) {
		// Null or empty input leaves success, errCode and errInfo unchanged. So does a list that
		// yields no "::" entries or more than two.
		if (retStr != null && retStr.length > 0) {
			String[] ret = retStr;// JSONArray
			List<Map<String, String>> lret = null;
			if (ret != null && ret.length > 0) {
				int leng = ret.length;
				lret = new ArrayList<Map<String, String>>();
				for (int i = 0; i < leng; i++) {
					String sret = ret[i];
					// The split is at the first "::" only, so "FAIL::a::b" gives key FAIL and
					// value "a::b". Entries without "::" are dropped and do not count toward the
					// rules below.
					int sindx = sret.indexOf("::");
					if (sindx >= 0) {
						Map<String, String> rm = new HashMap<String, String>();
						String key = new String(sret.substring(0, sindx));
						String val = new String(sret.substring(sindx + 2));
						rm.put(KEY, key);
						rm.put(VALUE, val);
						lret.add(rm);
					}

				}
			}

			// 解析规则
			if (lret != null && lret.size() == 1) {// 如果一个元素 请看是否成功
				// With one entry, success is true only when its key is SUCCESS. For example,
				// "SUCCESS::ok" gives success true, errCode "SUCCESS" and errInfo "ok".
				Map<String, String> rm = lret.get(0);
				if (SUCCESS.equals(rm.get(KEY))) {
					success = true;
					errCode = rm.get(KEY);
					errInfo = rm.get(VALUE);
				} else {
					success = false;
					errCode = rm.get(KEY);
					errInfo = rm.get(VALUE);
				}
			} else if (lret != null && lret.size() == 2) {// 如果有2个元素，
				// With two entries, ["FAIL::busy", "ERR_CODE::E01"] gives errCode "E01" and
				// errInfo "busy". Any other pair takes both fields from the second entry and still
				// fails.
				Map<String, String> rm1 = lret.get(0);
				Map<String, String> rm2 = lret.get(1);
				if (FAIL.equals(rm1.get(KEY)) && ERR_CODE.equals(rm2.get(KEY))) {// 请查看是否有
																				// ERR_CODE
					success = false;
					errCode = rm2.get(VALUE);
					errInfo = rm1.get(VALUE);
				} else {
					success = false;
					errCode = rm2.get(KEY);
					errInfo = rm2.get(VALUE);
				}
			}
		}
	}
}
