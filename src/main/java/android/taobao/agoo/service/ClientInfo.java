/*
 * Holds one client's package path, app key and secret, version, ttId, token, device ID, string
 * config map and run mode, and the message center it owns. destroy shuts that message center down
 * and resets lastMode to -1, its starting value. clone uses Object.clone, so it is a shallow copy;
 * toString prints only package path, app key, mode and config.
 */
package android.taobao.agoo.service;

import android.taobao.push.MsgCenter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 客户端信息对象
 * <pre>您可以从中获取一些客户端<code>SDK</code>运行的状态信息，棵配置用的是<code>Map</code>字典结构</pre>
 */
public class ClientInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = -2776032927910660380L;
	String packagePath;
	String appKey;
	String appSecret;
	String appVersion;
	String ttId;
	String token;
	String deviceID;
	HashMap<String, String> config;
	boolean register = false;
	boolean deviceManager = true;
	int mode = 0;
	int lastMode = -1;
	MsgCenter msgCenter;

	public ClientInfo() {
		super();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void destroy() {
		if (this.msgCenter != null) {
			this.msgCenter.destroy();
		}
		this.msgCenter = null;
		this.lastMode = -1;
	}
	@Override
	public String toString() {
		return "packagePath:" + this.packagePath + "--appKey:" + this.appKey + "--mode:" + this.mode + "--config:"
				+ this.config;
	}

}
