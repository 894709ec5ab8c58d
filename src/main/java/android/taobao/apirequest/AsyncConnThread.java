/*
 * Runs one ApiConnector request on a worker thread, calls dataConnect with the helper's URL and
 * passes the parsed result to the listener. Network errors are retried up to retryTime times. Each
 * path ends in at most one listener call, which is skipped once cancelled is set.
 */
package android.taobao.apirequest;

import java.util.Map;

/**
 * Runs a request of the ApiConnector on a worker thread and hands the result
 * to its listener.
 */
class AsyncConnThread implements Runnable {
	
	final ApiConnector outer;
	private byte[] pst_data;
	private Map<String, String> property;
	private int retryTime;
	
	public AsyncConnThread(ApiConnector out,byte[] data, Map property, int retry) {
		this.outer = out;
		pst_data = data;
		this.property = property;
		retryTime = retry;
	}
	
	public void run() {
		for (int i = 0; i < retryTime; i++) {
			if (outer.cancelled) {
				return;
			}
			try {
				String ipUrl = null;
				try {
					ipUrl = outer.cntrHlper.getApiUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A URL of five characters or fewer is treated as absent, so the listener gets the
				// helper's parse of an empty array and no request is sent.
				if (ipUrl != null && ipUrl.length() > 5) {
					Object httpData = outer.dataConnect(ipUrl, pst_data, property);
					if (!outer.cancelled) outer.listener.onDataArrive(httpData);
				} else {
					if (!outer.cancelled)
						outer.listener.onDataArrive(outer.cntrHlper.syncPaser(new byte[0]));
				}
				return;
			} catch (ApiNetWorkErrorException e) {
				e.printStackTrace();
				continue;
			} catch (ApiOverFlowException e) {
				e.printStackTrace();
				break;
			} catch (RedirectException e) {
				e.printStackTrace();
				break;
			}
		}
		if (!outer.cancelled) outer.listener.onDataArrive(outer.cntrHlper.syncPaser(new byte[0]));
	}
}
