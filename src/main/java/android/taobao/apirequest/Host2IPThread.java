/*
 * Resolves a host name to an IP address and stores it in the shared url_Map, which dataConnect
 * polls.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import java.net.InetAddress;

/**
 * A Host2IPThread change the DomainName to IP
 */
class Host2IPThread implements Runnable {
	
	private String host;
	private String result;
	
	public Host2IPThread(String host) {
		this.host = host;
	}
	
	public void run() {
		try {
			TaoLog.Logi("Host2IPThread", "host:" + host);
			InetAddress result = InetAddress.getByName(host);
			if (result != null) {
				this.result = result.getHostAddress();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			// Runs even when the lookup fails. The pending mark is always cleared so that a new
			// lookup can start later.
			synchronized (ApiConnector.url_Map) {
				if (result != null && result.length() > 0) {
					ApiConnector.url_Map.put(host, result);
				}
				ApiConnector.url2ip_Map.remove(host);
			}
		}
	}
}
