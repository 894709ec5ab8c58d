package android.taobao.apirequest;

import android.content.ContextWrapper;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecretUtil;

import java.util.AbstractMap;

/**
 * Signs MTOP requests with the security library when the app has no app secret of its own.
 */
public class SecurityManager {
	private static final String TAG = "SecurityManager";
	private static SecurityManager sInstance;
	private ContextWrapper mContext;

	private SecurityManager() {
	}

	public static synchronized SecurityManager getInstance() {
		if (sInstance == null) {
			sInstance = new SecurityManager();
		}
		return sInstance;
	}

	public void init(ContextWrapper context) {
		mContext = context;
	}

	/**
	 * Signs api, v, imei, imsi, data, t and, when present, ecode of the parameters. index and
	 * appKey name the key the security library holds for this app. Returns null when signing
	 * fails.
	 */
	public String getSign(int index, AbstractMap<String, String> params, String appKey) {
		try {
			SecretUtil secretUtil = new SecretUtil(mContext);
			String ecode = params.get("ecode");
			if (TextUtils.isEmpty(ecode)) {
				return secretUtil.getSign(params.get("api"), params.get("v"), params.get("imei"), params.get("imsi"),
						params.get("data"), params.get("t"));
			}
			return secretUtil.getSign(params.get("api"), params.get("v"), params.get("imei"), params.get("imsi"),
					params.get("data"), ecode, params.get("t"));
		} catch (Exception e) {
			TaoLog.Loge(TAG, "sign failed: " + e);
			return null;
		}
	}
}
