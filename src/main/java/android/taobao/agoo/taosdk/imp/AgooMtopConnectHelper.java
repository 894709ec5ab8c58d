package android.taobao.agoo.taosdk.imp;

import android.taobao.agoo.util.PushUtils;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.push.MsgCenter;

/**
 * The TaoSDK connector for the push APIs: the request goes to the push pull URL instead of the
 * app's global base URL.
 */
class AgooMtopConnectHelper extends MTOPConnectorHelper {

	AgooMtopConnectHelper(MtopRequestImp requestImp, Class<?> outClass) {
		super(outClass, PushUtils.getPullUrl(MsgCenter.getInstance().getContext()));
	}
}
