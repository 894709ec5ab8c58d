package android.taobao.agoo.service;

import android.taobao.push.MsgCenter;

/**
 * The device id of a client app, for its message center.
 */
class AgooService$MsgCenterCallback implements MsgCenter.IDeviceID {
	private String mPackagePath;
	final AgooService agooService;

	AgooService$MsgCenterCallback(AgooService agooService, String packagePath) {
		this.agooService = agooService;
		mPackagePath = packagePath;
	}

	@Override
	public String getDeviceId() {
		ClientInfo clientInfo = agooService.mInfoMap.get(mPackagePath);
		return clientInfo == null ? null : clientInfo.deviceID;
	}
}
