package android.taobao.apirequest;

import android.content.Context;
import android.taobao.apirequest.ConnectorHelper.AsyncDataListener;
import android.taobao.common.SDKConstants;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.taobao.statistic.TBS;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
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
	volatile boolean cancelled = false;
	/**
	 * call back listener;
	 */
	private static ApiConnectorStatusListener stautsListener = null;

	/**
	 * Requests being sent and DNS lookups running, read into the statistics that DNSResolver
	 * reports.
	 */
	static final AtomicInteger whole_process_reference_count = new AtomicInteger(0);
	static final AtomicInteger dns_reference_count = new AtomicInteger(0);
	/**
	 * A lookup slower than the connect timeout is reported.
	 */
	static final long DNS_TIMEOUT_THRESHOLD = TIMEOUT;
	/**
	 * One statistic in SAMPLE_FREQUENCY_NUM is sent.
	 */
	static final int SAMPLE_FREQUENCY_NUM = 10;
	private static final Random sampleRandom = new Random();

	static boolean isSend(int frequency) {
		return sampleRandom.nextInt(frequency) == 0;
	}

	static void reportSingleStatToTBS(SingleConnStat stat) {
		TBS.Ext.commitEvent(SDKConstants.ID_PAGE_HTTP_STAT, stat.report());
	}

	/**
	 * One entry of APIStat: an API name and its time.
	 */
	static class API {
		final ApiConnector this$0;
		String name;
		long time;

		API(ApiConnector connector) {
			this$0 = connector;
		}
	}

	enum ConnState {
		START
	}
	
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
		whole_process_reference_count.incrementAndGet();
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
							URL base = new URL(isHttpsUrl ? "https" : "http", hostName, redirectUrl);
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
							URL base = new URL(isHttpsUrl ? "https" : "http", hostName, headerField);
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
			whole_process_reference_count.decrementAndGet();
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

/**
 * Holds at most MAX_SIZE (10) API name and time entries, plus running totals used for the average.
 */
static class APIStat {
    static final int MAX_SIZE = 10;
    final ApiConnector this$0;
    long m_average_value;
    long m_times;
    long m_totalCost;
    List<API> topApis;

    APIStat(ApiConnector connector) {
        this$0 = connector;
        this.m_times = 0L;
        this.m_totalCost = 0L;
        this.m_average_value = 0L;
        this.topApis = new ArrayList();
    }

    /**
     * Below ten entries every call appends. At ten, the entry with the smallest time is
     * overwritten, so the list never grows past ten.
     */
    void add(String name, long time) {
        int i = 0;
        int size = this.topApis.size();
        if (size < 10) {
            API newApi = new API(this$0);
            newApi.name = name;
            newApi.time = time;
            this.topApis.add(newApi);
        } else if (size == 10) {
            // the list is full: overwrite the entry with the smallest time
            int minIndex = 0;
            long minTime = 0L;
            for (; i < size; i++) {
                API api = this.topApis.get(i);
                if (minTime == 0L) {
                    minTime = api.time;
                    minIndex = i;
                } else if (minTime > api.time) {
                    minTime = api.time;
                    minIndex = i;
                }
            }
            API slowest = this.topApis.get(minIndex);
            slowest.name = name;
            slowest.time = time;
        }
    }

    /**
     * A zero time is never top. While fewer than ten entries are held, any nonzero time is top.
     * Otherwise it is top when it beats some stored time, or equals one that is above the current
     * minimum.
     */
    Boolean isTop(long time) {
        if (time == 0L)
            return Boolean.valueOf(false);
        if (this.topApis.size() < 10)
            return Boolean.valueOf(true);
        long minTime = 0L;
        for (API api : this.topApis) {
            if (minTime == 0L) {
                minTime = api.time;
            } else if (minTime > api.time) {
                minTime = api.time;
            }
        }
        for (API api : this.topApis) {
            if (time > api.time)
                return Boolean.valueOf(true);
            if (time == api.time) {
                if (api.time > minTime)
                    return Boolean.valueOf(true);
                if (this.topApis.size() < 10)
                    return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * Output is the average followed by name_time pairs. For example, average 120 with a=300 and
     * b=150 gives "120,a_300,b_150".
     */
    String report() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(this.m_average_value)).append(",");
        int size = this.topApis.size();
        for (int i = 0; i < size; i++) {
            API api = this.topApis.get(i);
            buffer.append(api.name).append("_").append(String.valueOf(api.time));
            if (i != size - 1)
                buffer.append(",");
        }
        return buffer.toString();
    }

    /**
     * Clears only the average and the list; m_times and m_totalCost keep their values.
     */
    void reset() {
        this.m_average_value = 0L;
        this.topApis.clear();
    }
}

static class ConnStat {
    final ApiConnector this$0;
    long m_conTime;
    long m_failtimes;
    long m_firstData;
    long m_times;
    long m_totalCost;
    long m_totalSize;

    ConnStat(ApiConnector connector) {
        this$0 = connector;
        this.m_times = 0L;
        this.m_failtimes = 0L;
        this.m_conTime = 0L;
        this.m_firstData = 0L;
        this.m_totalSize = 0L;
        this.m_totalCost = 0L;
    }

    /**
     * Builds "times,failtimes,avgConTime,avgFirstData,speed". Averages use integer division and
     * fall back to 0 when the divisor is zero. For example, 4 connections with m_conTime 200 give
     * an average of 50.
     */
    String report() {
        String str = this.m_times + "," + this.m_failtimes + ",";
        try {
            if (this.m_times > 0L)
                str = str + this.m_conTime / this.m_times + "," + this.m_firstData / this.m_times;
            else
                str = str + "0,0";
            str = str + ",";
            if (this.m_totalCost > 0L)
                str = str + this.m_totalSize / this.m_totalCost;
            else
                str = str + "0";
            TaoLog.Logi("TaoSdk.ImgPool", "report:" + str);
        } catch (Exception e) {
        }
        return str;
    }

    void reset() {
        this.m_times = 0L;
        this.m_failtimes = 0L;
        this.m_conTime = 0L;
        this.m_firstData = 0L;
        this.m_totalSize = 0L;
        this.m_totalCost = 0L;
    }
}

/**
 * Per-request timing and state snapshot. report() flattens it into one "name=value," string that
 * ends with version=3.
 */
static class SingleConnStat {
    private static final int VERSION = 3;
    public static final String X_SERVER_TIME = "x-server-rt";
    int m_siConnectReferCount;
    long m_siConTime;
    int m_siDNSReferCount;
    int m_siDNSThreadTag;
    long m_siDNSTime;
    int m_siExceptionErroCode;
    String m_siExceptionMessage;
    long m_siFirstData;
    int m_siGetDataReferCount;
    int m_siGetFirstDataReferCount;
    int m_siGetResponseCodeReferCount;
    /**
     * The no-arg constructor leaves this field alone, so this initializer supplies START. reset()
     * restores the same value.
     */
    ConnState m_siConnState = ConnState.START;

	long m_siPostBodyTime;
	long m_siRoundTime;
    long m_siServerHandleTime;
    long m_siTotalCost;
    long m_siTotalSize;
	long m_siWholeTime;
	int m_siWholeProcessReferCount;
	int m_siIsDNSTimeout;
	int m_siIsRetry;
	int m_siIsDNSCached;
	String m_host = "";

    public SingleConnStat() {
        this.m_siIsDNSTimeout = 0;
        this.m_siDNSTime = 0L;
        this.m_siConTime = 0L;
        this.m_siFirstData = 0L;
        this.m_siRoundTime = 0L;
        this.m_siTotalSize = 0L;
        this.m_siTotalCost = 0L;
        this.m_siServerHandleTime = 0L;
        this.m_siPostBodyTime = 0L;
        this.m_siExceptionErroCode = 0;
        this.m_siExceptionMessage = "none";
        this.m_siConnectReferCount = 0;
        this.m_siGetResponseCodeReferCount = 0;
        this.m_siGetFirstDataReferCount = 0;
        this.m_siGetDataReferCount = 0;
        this.m_siIsRetry = 0;
        this.m_siWholeTime = 0L;
        this.m_siWholeProcessReferCount = 0;
        this.m_siDNSReferCount = 0;
        this.m_siDNSThreadTag = 0;
        this.m_siIsDNSCached = 0;
        this.m_host = "";
    }

    /**
     * Field-by-field copy. The two String fields share references, which is harmless because Java
     * strings are immutable.
     */
    public SingleConnStat(SingleConnStat stat) {
        this.m_siIsDNSTimeout = stat.m_siIsDNSTimeout;
        this.m_siDNSTime = stat.m_siDNSTime;
        this.m_siConTime = stat.m_siConTime;
        this.m_siFirstData = stat.m_siFirstData;
        this.m_siRoundTime = stat.m_siRoundTime;
        this.m_siTotalSize = stat.m_siTotalSize;
        this.m_siTotalCost = stat.m_siTotalCost;
        this.m_siServerHandleTime = stat.m_siServerHandleTime;
        this.m_siPostBodyTime = stat.m_siPostBodyTime;
        this.m_siConnState = stat.m_siConnState;
        this.m_siExceptionErroCode = stat.m_siExceptionErroCode;
        this.m_siExceptionMessage = stat.m_siExceptionMessage;
        this.m_siConnectReferCount = stat.m_siConnectReferCount;
        this.m_siGetResponseCodeReferCount = stat.m_siGetResponseCodeReferCount;
        this.m_siGetFirstDataReferCount = stat.m_siGetFirstDataReferCount;
        this.m_siGetDataReferCount = stat.m_siGetDataReferCount;
        this.m_siIsRetry = stat.m_siIsRetry;
        this.m_siWholeTime = stat.m_siWholeTime;
        this.m_siWholeProcessReferCount = stat.m_siWholeProcessReferCount;
        this.m_siDNSReferCount = stat.m_siDNSReferCount;
        this.m_siDNSThreadTag = stat.m_siDNSThreadTag;
        this.m_siIsDNSCached = stat.m_siIsDNSCached;
        this.m_host = stat.m_host;
    }

    String connReferCount() {
        return "connectReferCount=" + this.m_siConnectReferCount;
    }

    String connState() {
        return "connState=" + this.m_siConnState;
    }

    String dataReferCount() {
        return "dataReferCount=" + this.m_siGetDataReferCount;
    }

    String dataSpeed() {
        // Integer division, and a zero cost yields 0 instead of an ArithmeticException. For
        // example, 5000 bytes over a cost of 25 gives 200.
        long speed = this.m_siTotalCost > 0L ? this.m_siTotalSize / this.m_siTotalCost : 0L;
        return "dataSpeed=" + speed;
    }

    String dnsReferCount() {
        return "DNSReferCount=" + this.m_siDNSReferCount;
    }

    String dnsThreadTag() {
        return "DNSThreadTag=" + this.m_siDNSThreadTag;
    }

    String exceptionCode() {
        return "ExceptionErroCode=" + this.m_siExceptionErroCode;
    }

    String exceptionMsg() {
        return "ExceptionMessage=" + this.m_siExceptionMessage;
    }

    String firstDataReferCount() {
        return "firstDataReferCount=" + this.m_siGetFirstDataReferCount;
    }

    String firstDataTime() {
        return "firstData=" + this.m_siFirstData;
    }

    /**
     * Half of round time minus server handling time, taken as one direction's network time. For
     * example, round 300 and server 100 give 100. A non-positive difference gives 0.
     */
    long getOneWayTime() {
        long diff = this.m_siRoundTime - this.m_siServerHandleTime;
        return diff > 0L ? (this.m_siRoundTime - this.m_siServerHandleTime) / 2L : 0L;
    }

    String host() {
        return "host=" + this.m_host;
    }

    String isDNSCached() {
        return "isDNSCached=" + this.m_siIsDNSCached;
    }

    String isDNSTimeout() {
        return "isDNSTimeout=" + this.m_siIsDNSTimeout;
    }

    String isRetry() {
        return "retry=" + this.m_siIsRetry;
    }

    String postBodyTime() {
        return "postBodyTime=" + this.m_siPostBodyTime;
    }

    /**
     * The order and names here define the output format. Separators vary between ", " and ",", and
     * the string always ends with a comma.
     */
    String report() {
        String str1 = isDNSTimeout() + ", ";
        String str2 = "DNSTime=" + this.m_siDNSTime + ", ";
        String str3 = "conTime=" + this.m_siConTime + ", ";
        String str4 = postBodyTime() + ", ";
        String str5 = firstDataTime() + ", ";
        String str6 = roundTime() + ",";
        String str7 = totalSize() + ", ";
        String str8 = totalCost() + ", ";
        String str9 = serverHandleTime() + ",";
        String str10 = "oneWayTime=" + getOneWayTime() + ",";
        String str11 = dataSpeed() + ",";
        String str12 = connState() + ",";
        String str13 = exceptionCode() + ",";
        String str14 = exceptionMsg() + ",";
        String str15 = connReferCount() + ",";
        String str16 = responseCodeReferCount() + ",";
        String str17 = firstDataReferCount() + ",";
        String str18 = dataReferCount() + ",";
        String str19 = isRetry() + ",";
        String str20 = wholeTime() + ",";
        String str21 = wholeProcessReferCount() + ",";
        String str22 = dnsReferCount() + ",";
        String str23 = dnsThreadTag() + ",";
        String str24 = isDNSCached() + ",";
        String str25 = host() + ",";
        String str26 = version()+",";

        return str1 +str2+str3+str4 + str5 + str6 + str7 + str8 + str9 + str10+str11+str12+str13+str14+str15+str16+str17+str18+str19+str20+str21+str22+str23+str24+str25+str26;
    }

    /**
     * Restores the same values as the no-arg constructor, including the START state, so a reused
     * instance matches a fresh one.
     */
    public void reset() {
        this.m_siIsDNSTimeout = 0;
        this.m_siDNSTime = 0L;
        this.m_siConTime = 0L;
        this.m_siFirstData = 0L;
        this.m_siRoundTime = 0L;
        this.m_siTotalSize = 0L;
        this.m_siTotalCost = 0L;
        this.m_siServerHandleTime = 0L;
        this.m_siPostBodyTime = 0L;
        this.m_siConnState = ConnState.START;
        this.m_siExceptionErroCode = 0;
        this.m_siExceptionMessage = "none";
        this.m_siConnectReferCount = 0;
        this.m_siGetResponseCodeReferCount = 0;
        this.m_siGetFirstDataReferCount = 0;
        this.m_siGetDataReferCount = 0;
        this.m_siIsRetry = 0;
        this.m_siWholeTime = 0L;
        this.m_siWholeProcessReferCount = 0;
        this.m_siDNSReferCount = 0;
        this.m_siDNSThreadTag = 0;
        this.m_siIsDNSCached = 0;
        this.m_host = "";
    }

    String responseCodeReferCount() {
        return "responseCodeReferCount=" + this.m_siGetResponseCodeReferCount;
    }

    String roundTime() {
        return "roundTime=" + this.m_siRoundTime;
    }

    String serverHandleTime() {
        return "serverHandleTime=" + this.m_siServerHandleTime;
    }

    String totalCost() {
        return "totalCost=" + this.m_siTotalCost;
    }

    String totalSize() {
        return "totalSize=" + this.m_siTotalSize;
    }

    /**
     * Hard-coded literal that must stay equal to VERSION.
     */
    String version() {
        return "version=3";
    }

    String wholeProcessReferCount() {
        return "wholeProcessReferCount=" + this.m_siWholeProcessReferCount;
    }

    String wholeTime() {
        return "wholeTime=" + this.m_siWholeTime;
    }
}
}
