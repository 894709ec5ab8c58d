package android.taobao.tutil;

import android.taobao.util.DigestUtils;
import android.taobao.util.TaoLog;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * MTOP signature computed with the app secret that the parameters carry as appSecret:
 * md5hex([ecode&]appSecret&md5hex(appKey)&api&v&imei&imsi&md5hex(data)&t), lower-case hex.
 */
public class TaoApiSign {

	/**
	 * null when the parameters hold no app secret or signing fails.
	 */
	public static String getSign(Map<String, String> params) {
		String secret = params.get("appSecret");
		if (secret == null || secret.length() == 0) {
			return null;
		}
		try {
			String appKey = params.get("appKey");
			String data = params.get("data");
			StringBuilder text = new StringBuilder();
			if (params.get("ecode") != null) {
				text.append(params.get("ecode")).append('&');
			}
			text.append(secret).append('&').append(md5(appKey == null ? "" : appKey)).append('&')
					.append(params.get("api")).append('&').append(params.get("v")).append('&')
					.append(params.get("imei")).append('&').append(params.get("imsi")).append('&')
					.append(md5(data == null ? "" : data)).append('&').append(params.get("t"));
			return md5(text.toString());
		} catch (Exception e) {
			TaoLog.Loge("TaoApiSign", "sign failed: " + e);
			return null;
		}
	}

	private static String md5(String text) throws Exception {
		return DigestUtils.md5ToHex(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}
}
