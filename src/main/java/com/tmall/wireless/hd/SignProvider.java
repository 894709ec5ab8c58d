/*
 * Signs request parameter maps for TaoApiRequest, which TMHDApplication registers it with. If the
 * configured app secret is null or empty, the security manager signs with the app key. Otherwise
 * ApiSigner signs with the secret.
 */
package com.tmall.wireless.hd;

import android.taobao.common.i.ISign;
import android.text.TextUtils;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.network.ApiSigner;

import java.util.AbstractMap;

class SignProvider implements ISign {
	final TMHDApplication app;

	SignProvider(TMHDApplication app) {
		this.app = app;
	}

	@Override
	public String getSign(AbstractMap<String, String> map) {
		return TextUtils.isEmpty(EnvironmentHolder.get().getConfigManager().getAppSecret())?
			TMHDApplication.securityManager.getSign(0,map,EnvironmentHolder.get().getConfigManager().getAppKey())
			: ApiSigner.sign(map, EnvironmentHolder.get().getConfigManager().getAppSecret());
	}

}
