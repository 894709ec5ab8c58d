package android.taobao.agoo.net.mtop;

import android.content.Context;

/**
 * MTOP client that answers on the calling thread.
 */
public interface IMtopSynClient {
	void setDefaultAppkey(String appKey);

	void setDefaultAppSecret(String appSecret);

	void setBaseUrl(String baseUrl);

	Result getV3(Context context, MtopRequest request);
}
