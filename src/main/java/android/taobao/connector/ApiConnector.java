package android.taobao.connector;

import android.content.Context;
import android.taobao.connector.ConnectorHelper.AsyncDataListener;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * The ApiConnector is used for API requests. It can send the request
 * sync or async. While it can auto redirected when getting 3xx code.
 * </p>
 * Request Line:Method GET POST; Request Header:USER-AGENT<br>
 * Entity Body:BodyPart order is fixed
 * <p>
 * response head info is written back into the property map,
 * </p>
 */
public class ApiConnector {
	public static final String CONTENT_LENGTH = "content-length";
	public static final String IF_MODIFY_SINCE = "if-modified-since";
	public static final String REDIRECT_LOCATION = "location";
	public static final String EXPIRES_TIME = "expires";
	public static final String CACHE_CONTROL = "cache-control";
	public static final String LASTMODIFIED_TIME = "last-modified";
	public static final String RESPONSE_CODE = "response-code";
	public static final String ACCEPT_ENCODING = "accept-encoding";
	public static final String ACCEPT = "accept";
	public static final String CONTENTTYPE = "content-type";
	
	/**
	 * max local buffer is 3M
	 */
	private final int MAX_LENGTH = 3*1024 * 1024;
	private Context context = null;
	
	/**
	 * user agent sent with each request
	 */
	private String userAgent = null;
	
	private final String UA = "anclient";
	
	/**
	 * ConnectorHelper is an core interface for user to parse the response data
	 * and translate Object to Entity Body
	 */
	ConnectorHelper cntrHlper = null;
	
	/**
	 * Listener will callback the onDataArrive when async-connect faild or finised
	 */
	AsyncDataListener listener = null;
	
	/**
	 * Whether 3xx responses are followed automatically. The number of
	 * redirects is limited by MAX_REDIRECT_TIME.
	 */
	private boolean redirectAuto = true;
	
	/**
	 * for redirect (300+) times counter
	 */
	private int redirectTime = 0;
	
	/**
	 * the max redirect time
	 */
	private static final int MAX_REDIRECT_TIME = 5;
	
	/**
	 * default retry 2 times
	 */
	private static final int DEFAULT_RETRY_TIME = 2;
	
	private long requestStartTimestamp = 0l;
	
	static HashMap<String, String> url_Map = new HashMap<String, String>();
	static HashMap<String, String> url2ip_Map = new HashMap<String, String>();
	
	/**
	 * default connect and read time is 5S
	 */
	public static final int TIMEOUT = 5000;
	
	/**
	 * connect Timeout is set to 5000ms
	 */
	private int connectTimeout = TIMEOUT;
	/**
	 * read Timeout is set to 5000ms
	 */
	private int readTimeout = TIMEOUT;
	/**
	 * cancel flag
	 */
	boolean cancelled = false;
	/**
	 * call back listener;
	 */
	private static ApiConnectorStatusListener stautsListener = null;
	
	/**
	 * initiate with the following argument
	 * 
	 * @param context
	 * @param recv_UA
	 *            user agent string, will add to each http request
	 * @param cntrHlper
	 *            the data parser
	 * @param listener
	 *            the async listener for return the data which this Connector
	 *            has created
	 */
	public ApiConnector(Context context, String recv_UA,
			ConnectorHelper cntrHlper, AsyncDataListener listener) {
		this.context = context;
		userAgent = recv_UA;
		this.cntrHlper = cntrHlper;
		this.listener = listener;
		if (userAgent == null || "".equals(userAgent)) {
			userAgent = UA;
		}
		
		/**
		 * keep-alive is switched off, connections are not reused
		 */
		System.setProperty("http.keepAlive", "false");
		
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(false);
	}
	
	
	public static void cleanDNSCache() {
		synchronized (url_Map) {
			url_Map.clear();
			url2ip_Map.clear();
		}
	}
	
	/**
	 * 
	 * @param urlstring
	 * @param pst_data
	 * @param property
	 *            user can set the map like this, before post data
	 *            Map<String,String> property=new HashMap<String,String>();<br>
	 *            property.put("Content-type", "plain/text");
	 *            property.put("Content-length","0");<br>
	 *            property
	 *            .put("User-Agent","Mozilla/4.0 (Windows XP 5.1) Java/1.5.0_06"
	 *            );<br>
	 *            property.put("Accept",
	 *            "text /html,image/gif,image/jpeg,*;q=.2,*;*;q=.2");<br>
	 *            you can read them back after calling this method
	 * @throws ApiNetWorkErrorException
	 * @throws ApiOverFlowException
	 * @throws RedirectException
	 */
	final Object dataConnect(String urlstring, byte[] pst_data,
			Map<String, String> property) throws ApiNetWorkErrorException,
			ApiOverFlowException, RedirectException {
		// Sends one request and returns the helper's parse of the body. With no network, or once
		// cancelled, the helper gets an empty array instead and no exception is thrown, so callers
		// do not retry.
		HttpURLConnection httpConn = null;
		// stream for reading the server's data
		InputStream inputStream = null;
		GZIPInputStream zipInputStream = null;
		DataInputStream entityBodyStream = null;
		ByteArrayOutputStream bOS = null;
		byte[] returnEntity = null;
		// read timestamp
		if (NetWork.isNetworkAvailable(context)) {
			requestStartTimestamp = System.currentTimeMillis();
			TaoLog.Logi("ApiConnector connect url:", "ApiConnector:" + urlstring);
		} else {
			// No network is not an error here: the retry loops in syncConnect and AsyncConnThread
			// stop after this attempt.
			return cntrHlper.syncPaser(new byte[0]);
		}
		/**
		 * set up a store bucket based on ByteArrayOutputStream, which can be
		 * auto expanded
		 */
		bOS = new ByteArrayOutputStream();
		
		int bytesread = -1;
		byte[] buffer = new byte[2048];
		
		boolean isHttpsUrl = false;
		// check whether the url is https request
		if ("https".compareToIgnoreCase(urlstring.substring(0, 5)) == 0) {
			isHttpsUrl = true;
		}
		
		String hostName = null;
		try {
			URL url = new URL(urlstring);
			
			hostName = url.getHost();
			
			if (cancelled) {
				returnEntity = new byte[0];
				Object obj = cntrHlper.syncPaser(returnEntity);
				return obj;
			}
			
			boolean isIPNcontained = false;

			// requests always take the proxy path, so the host is never replaced by its IP
			NetWork.proxy = true;
			
			if (NetWork.proxy || isHttpsUrl) {
				isIPNcontained = true;
				TaoLog.Logi("ApiConnector Http proxy using:", "ApiConnector:proxy or https");
			} else {
				TaoLog.Logi("ApiConnector Http proxy using:", "ApiConnector:noproxy");
				int port = url.getPort();
				if (port < 0) {
					port = url.getDefaultPort();
				}
				synchronized (url_Map) {
					// using the domain as the index for searching the IP
					// if the IP is already contained which means the host is
					// already translated
					
					// else, it is checked whether the host is quested
					// if request is already send by others,keep waiting
					// if not ,send request to resolve its IP; remember to add
					// a lock to protect the controller queue
					
					if (url_Map.containsKey(hostName)) {
						// it is sure that the IP is already valuable
						String ip = url_Map.get(hostName);
						isIPNcontained =true;
						TaoLog.Logi("ApiConnector", "ip is already existed:" + ip);
						// reuildurl by the resolved IP,
						url = new URL(url.getProtocol(), url_Map.get(hostName), port, url
								.getFile());
					} else if (!url2ip_Map.containsKey(hostName)) {
						TaoLog.Logi("ApiConnector", "new thread to dns" + hostName);
						url2ip_Map.put(hostName, hostName);
						Host2IPThread host2ip = new Host2IPThread(hostName);
						new SingleTask(host2ip, 1).start();
					}
				}
				if (isIPNcontained == false) {
					// the translate thread is started, and wait here for
					// translation is done.
					// the longest wait time is 10s
					for (int i = 0; i < 100; i++) {
						Thread.sleep(100);
						
						synchronized (url_Map) {
							if (url_Map.containsKey(hostName)) {
								// it is sure that the IP is already valuable
								String ip = url_Map.get(hostName);
								TaoLog.Logi("ApiConnector", "dns succed:" + ip);
								// reuildurl by the resolved IP,
								url = new URL(url.getProtocol(), url_Map.get(hostName),
										port, url.getFile());
								isIPNcontained = true;
								break;
							}
						}
					}
				}
			}
			
			// check whether cancelled is indicted during the thread sleep
			boolean isCancelled = false;
			
			// False only when the DNS wait timed out, which ends in ApiNetWorkErrorException and
			// so in a retry.
			if (isIPNcontained) {
				if ("https"
						.compareToIgnoreCase(urlstring.substring(0, 5)) == 0) {
					// The scheme is taken from urlstring, not from url, because url may have been
					// rebuilt around an IP address.
					HttpsURLConnection https = (HttpsURLConnection) url
							.openConnection();
					httpConn = https;
				} else {
					httpConn = (HttpURLConnection) url.openConnection();
				}
				
				/**
				 * set connection time and read time out
				 */
				httpConn.setConnectTimeout(this.connectTimeout);
				httpConn.setReadTimeout(this.readTimeout);
				// not automatically redirect , reduce the collaboration cost
				httpConn.setInstanceFollowRedirects(false);
				
				/**
				 * using the Host address in the header rather than directing
				 * request by IP.When using CMWAP proxy, you must use Host
				 */
				httpConn.setRequestProperty("Host", hostName);
				/**
				 * the following fraction share the same format, we call it as
				 * Request Header. method blank Request-URI blank Http Version
				 * \r\n Request Header:Key: value \r\n Request Header: Key: value
				 * \r\n Entity body part: byte data
				 */
				httpConn.setRequestProperty("User-Agent", userAgent);
				httpConn.setRequestProperty("TB-UA", userAgent);
				// Matches http.keepAlive=false set in the constructor.
				httpConn.setRequestProperty("Connection", "close");
				httpConn.setRequestProperty("Accept-Encoding", "gzip");
				// user can set their only propertys here
				if (property != null) {
					java.util.Set<Entry<String, String>> sets = property.entrySet();
					for (Entry<String, String> entry : sets) {
						// Caller entries are applied after the defaults above, so they replace
						// User-Agent, Accept-Encoding and the rest for equal keys.
						httpConn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				
				// Last cancel check before any bytes go on the wire.
				if (cancelled) {
					returnEntity = new byte[0];
					Object obj = cntrHlper.syncPaser(returnEntity);
					return obj;
				}
				
				httpConn.setUseCaches(false);
				/**
				 * if pst_data input, using method Post, else using method Get
				 * some server can hold both POST and Get. while the Get just
				 * can store limited data, the Post can store files etc.
				 */
				if (pst_data != null) {
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					httpConn.setRequestMethod("POST");
					// put into the entity body part
					httpConn.connect();
					OutputStream os = httpConn.getOutputStream();
					os.write(pst_data);
					os.flush();
					os.close();
				} else {
					httpConn.connect();
				}
				// gain the response code, if the response not 3xx, finally
				// exclude the redirect
				int responseCode = httpConn.getResponseCode();
				TaoLog.Logi(responseCode+"", urlstring);
				
				/**
				 * perceiving the 3xx code (except 304), using the redirect to
				 * get the location.
				 */
				if ((responseCode >= 300) && (responseCode < 400)
						&& (responseCode!=304) && (redirectAuto)) {
					
					// limit the redirect time
					if (this.redirectTime > MAX_REDIRECT_TIME) {
						// throw a RedirectException
						throw new RedirectException(this, "too many redirect");
					}
					// Counted before following, and reset only by syncConnect and asyncConnect,
					// not per retry. With the check above at > 5, six redirects are followed and
					// the seventh throws.
					redirectTime++;
					String redirectUrl = httpConn
							.getHeaderField(REDIRECT_LOCATION);
					
					// Without a Location header the 3xx response is not followed; its body is read
					// and parsed like any other.
					if (redirectUrl != null) {
						if (!redirectUrl.toLowerCase().startsWith("http")) {
							URL base = new URL("http", hostName, redirectUrl);
							redirectUrl = base.toString();
							
						}
						// 305 user should send the the request to the server
						// indicted by the location
						if (responseCode == HttpURLConnection.HTTP_USE_PROXY) {
							// Only 305 repeats pst_data at the new location.
							return dataConnect(redirectUrl, pst_data, property);
						} else {
							// other redirects are followed without the post data
							return dataConnect(redirectUrl, null, property);
						}
					}
				}
				
				/**
				 * get the response header fields store it in the property maping
				 */
				String headerField = null;
				if (property != null) {
					// The caller's request headers are replaced by the response headers. Keys are
					// lower-cased and the status code is kept under RESPONSE_CODE.
					property.clear();
					property.put(RESPONSE_CODE, Integer.toString(responseCode));
					/**
					 * headMap: Content-Length:01 Content-Type:02
					 * ...........:XXXXXXXXXXXXXX
					 *
					 */
					int currentLen = 1;
					while (true) {
						// Index 0 is the status line, whose key is null, so the scan starts at 1
						// and stops at the first null key. A repeated header name keeps one value
						// in the map.
						String headerKey = httpConn.getHeaderFieldKey(currentLen);
						if (headerKey == null) {
							break;
						} else {
							currentLen++;
						}
						headerField = httpConn.getHeaderField(headerKey);
						// check whether the location header for redirect is
						// right
						// if the location is not persistent inside the
						// location string, we will dopart the location
						if (REDIRECT_LOCATION.equalsIgnoreCase(headerKey)
								&& !headerField.toLowerCase().startsWith("http")) {
							URL base = new URL("http", hostName, headerField);
							headerField = base.toString();
						}
						property.put(headerKey.toLowerCase(), headerField);
					}
				}
				/**
				 * bytesread is the read buffer size, when the server begin to
				 * flush data, it will split data to some segments
				 * inputstream.read will return the segment of the response data
				 * before the server finished sending, -1 indicate the end of
				 * data. A gzip encoded body is decompressed while reading.
				 */
				
				headerField = httpConn.getHeaderField(CONTENT_LENGTH);
				// Only a declared Content-Length is checked, against 3 * 1024 * 1024 = 3,145,728
				// bytes. A value that is not a number falls into the generic catch and becomes a
				// network error.
				if (headerField != null
						&& Integer.parseInt(headerField) > MAX_LENGTH) {
					throw new ApiOverFlowException(this,
							"The Content-Length is to large:" + headerField);
				}
				
				inputStream = httpConn.getInputStream();
				// Only an exact, case-sensitive "gzip" Content-Encoding is decompressed.
				if(httpConn.getContentEncoding()!=null && "gzip".compareTo(httpConn.getContentEncoding())==0){
					zipInputStream = new GZIPInputStream(inputStream);
					entityBodyStream = new DataInputStream(zipInputStream);
				}else{
					entityBodyStream = new DataInputStream(inputStream);
				}
				
				while (true) {
					bytesread = entityBodyStream.read(buffer, 0, 2048);
					if (bytesread != -1) {
						bOS.write(buffer, 0, bytesread);
					} else {
						break;
					}
					// if cancelled has indicted during the reading process
					if (cancelled) {
						isCancelled = true;
						break;
					}
				}
				
				if (isCancelled) {
					returnEntity = new byte[0];
					return cntrHlper.syncPaser(returnEntity);
				}
			} else {
				throw new ApiNetWorkErrorException(this, "DNS is failed");
			}
		} catch (ApiOverFlowException e) {
			// Overflow and redirect errors pass through unchanged so the retry loops stop instead
			// of retrying.
			throw e;
		} catch (RedirectException e) {
			throw e;
		} catch (Exception e) {
			TaoLog.Loge("api Exception...", e.getMessage());
			synchronized (url_Map) {
				if (hostName != null && e.getMessage() != null) {
					//Transport endpoint is not connected 这个加到清空cache清单中,下次要重拿dns
					if (e.getMessage().contains("Transport endpoint is not connected")) {
						// Only this message evicts the cached address, so the next request
						// resolves the host again.
						url_Map.remove(hostName);
					}
				}
			}
			e.printStackTrace();
			// Emptied so that finally reports a size of 0 and parses nothing from a failed
			// attempt.
			bOS.reset();
			if (property != null) {
				property.clear();
			}
			throw new ApiNetWorkErrorException(this, e.getMessage());
		} finally {
			// Runs for every attempt, including failed and cancelled ones. The status listener
			// gets -1 when no response code could be read.
			int responseCode = -1;
			try {
				if (httpConn != null) {
					responseCode = httpConn.getResponseCode();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (stautsListener != null) {
				stautsListener.onFinish(responseCode, bOS.size(), System.currentTimeMillis()
						- requestStartTimestamp, urlstring);
			}
			
			returnEntity = bOS.toByteArray();
			if (entityBodyStream != null) {
				try {
					entityBodyStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bOS != null) { // 安全起见，保险
				try {
					bOS.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (httpConn != null) {
				httpConn.disconnect();
			}
			
		}
		// cancel() can land after the body was read; the body is then discarded.
		if (cntrHlper == null) {
			return null;
		} else {
			if (cancelled) {
				return cntrHlper.syncPaser(new byte[0]);
			} else {
				/**
				 * data parser, the result is mapping or byte[] or List etc
				 **/
				return cntrHlper.syncPaser(returnEntity);
			}
		}
	}
	
	
	/**
	 * starts the request on a worker thread
	 * 
	 * @param pst_data
	 *            data byte sent in the method post; if null, method get is used
	 */
	public void asyncConnect(byte[] pst_data) {
		asyncConnect(pst_data, null);
	}
	
	/**
	 * starts the request on a worker thread
	 * 
	 * @param pst_data
	 * @param requstProperty
	 */
	public void asyncConnect(byte[] pst_data,
			Map<String, String> requstProperty) {
		asyncConnect(pst_data, requstProperty, DEFAULT_RETRY_TIME);
	}
	
	/**
	 * starts the request on a worker thread
	 * 
	 * @param pst_data
	 * @param requstProperty
	 */
	public void asyncConnect(byte[] pst_data,
			Map<String, String> requstProperty, int retryTimes) {
		
		// if have already cancell indication, then the session will be revoked.
		cancelled = false;
		// These fields belong to the connector, so two requests running at once on one instance
		// share the cancel flag and the redirect count.
		redirectTime = 0;
		
		
		// Retries happen inside the worker; this call returns at once.
		Runnable asyncConnection = new AsyncConnThread(this, pst_data, requstProperty, retryTimes);
		new SingleTask(asyncConnection, 1).start();
	}
	
	/**
	 * cancel is used to stop execute the Process.
	 */
	public synchronized void cancel() {
		// Takes effect at the next check inside the running request. The next syncConnect or
		// asyncConnect clears it again.
		cancelled = true;
	}
	
	/**
	 * @return the data parser
	 */
	public ConnectorHelper getConnectorHelper() {
		return cntrHlper;
	}
	
	/**
	 * @param ms
	 *            set the connection time in millisecond
	 */
	public void setConnectTimeOut(int ms) {
		connectTimeout = ms;
	}
	
	public static void setStautsListener(ApiConnectorStatusListener listener) {
		ApiConnector.stautsListener = listener;
	}
	
	public void setDataListener(AsyncDataListener listener) {
		this.listener = listener;
	}
	
	public void setFollowRedirects(boolean auto) {
		redirectAuto = auto;
	}
	
	public void setHelper(ConnectorHelper helper) {
		cntrHlper = helper;
	}
	
	/**
	 * @param ms
	 *            set the read time in millisecond
	 */
	public void setReadTimeout(int ms) {
		readTimeout = ms;
	}
	
	/**
	 * @param url
	 *            the host name to resolve in the background, unless it is
	 *            already resolved or being resolved
	 */
	public static void translateHost2ip(String url) {
		synchronized (url_Map) {
			// A host that is already resolved, or already being resolved, starts no second lookup.
			if (!url_Map.containsKey(url) && !url2ip_Map.containsKey(url)) {
				url2ip_Map.put(url, url);
				Host2IPThread host2ip = new Host2IPThread(url);
				new SingleTask(host2ip, 1).start();
			}
		}
	}
	
	/**
	 * Starts one background lookup per entry, each under the same duplicate rule.
	 */
	public static void translateHost2ip(List<String> host2IPList) {
		int size = host2IPList.size();
		for (int i = 0; i < size; i++) {
			translateHost2ip(host2IPList.get(i));
		}
	}
	
	/**
	 * this method runs in sync, that is, when it is called,it will not return
	 * until the execution is over
	 * 
	 * @param pst_data
	 *            the data to post, null to send by 'Get'
	 * @return the parsed data
	 */
	public Object syncConnect(byte[] pst_data) {
		return syncConnect(pst_data, null);
	}
	
	/**
	 * @param pst_data
	 * @param requestProperty
	 *            user can set the in-parameter to send, also can get the rsp
	 *            out-parameter through the mapping
	 * @return out-parater can be read from mapping
	 */
	public Object syncConnect(byte[] pst_data, Map<String, String> requestProperty) {
		return syncConnect(pst_data, requestProperty, DEFAULT_RETRY_TIME);
	}
	
	/**
	 * Only network errors are retried, with a 100 ms pause. Overflow and redirect errors stop at
	 * once. Every failure, and a retryTime of 0 or less, ends in the helper's parse of an empty
	 * array, so callers see no exception.
	 */
	public Object syncConnect(byte[] pst_data, Map<String, String> requestProperty,
			int retryTime) {
		// if have already cancell indication, then the session will be revoked.
		cancelled = false;
		redirectTime = 0;
		
		for (int i = 0; i < retryTime; i++) {
			if (cancelled) {
				// 取消的处理
				return cntrHlper.syncPaser(new byte[0]);
			}
			try {
				String ipUrl = null;
				try {
					ipUrl = cntrHlper.getApiUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// quit
				if (ipUrl != null && ipUrl.length() > 5) {
					return dataConnect(ipUrl, pst_data, requestProperty);
				} else {
					return cntrHlper.syncPaser(new byte[0]);
				}
			} catch (ApiNetWorkErrorException e) {
				e.printStackTrace();
				TaoLog.Loge("ApiConnector retry", "url:" + cntrHlper.getApiUrl() + ";Time:"
						+ i);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					TaoLog.Loge("ApiConnector",
							"ApiConnector retry Sleep has been interrupted, go ahead");
				}
				continue;
			} catch (ApiOverFlowException e) {
				e.printStackTrace();
				break;
			} catch (RedirectException e) {
				e.printStackTrace();
				break;
			}
		}
		return cntrHlper.syncPaser(new byte[0]);
		
	}
}
