/*
 * Resolves host names to IP addresses along two paths. resolveHost stamps a start time on this
 * instance, submits a DNSResolveCallable to the shared pool and waits up to a timeout for
 * doResolve. doResolve times the lookup from that stamp, keeps ApiConnector's DNS reference count
 * and reports lookups slower than ApiConnector's threshold. preResolveDNS rate-limits batch
 * requests and hands accepted ones to a DNSPreResolver, which drains a host queue and starts a
 * backup worker if the queue stops moving. Below API 16, a reflective probe of InetAddress's
 * address cache lets the timed path skip hosts already cached.
 */
package android.taobao.apirequest;

import android.os.Build;
import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 非线程，不可重入
 */
public class DNSResolver {

	/**
	 * Result of one timed lookup. resolveTime holds the milliseconds since resolveHost's stamp, or
	 * a RESOLVE_TIME_* code. threadTag is the doResolve call's sequence number since that stamp,
	 * and isCached is 1 when the cache already held the host.
	 */
	public static class DNSReSolverResult {
		final DNSResolver resolver;

		public long resolveTime;
		public int threadTag;
		public int isCached;

		public DNSReSolverResult(DNSResolver resolver) {
			this.resolver = resolver;
			resolveTime = RESOLVE_TIME_NONE;
			threadTag = 0;
			isCached = 0;
		}
	}

	/**
	 * Runs doResolve with no task, so the result reaches the caller only through the Future the
	 * pool returns.
	 */
	static class DNSResolveCallable implements Callable<DNSReSolverResult> {
		final DNSResolver resolver;
		String mHost = null;

		public DNSResolveCallable(DNSResolver resolver, String host) {
			this.resolver = resolver;

			mHost = host;
		}

		@Override
		public DNSReSolverResult call() {
			return resolver.doResolve(null, mHost);
		}
	}

	/**
	 * FutureTask.set is protected; this override makes it public so doResolve can complete a task
	 * of this type.
	 */
	public static class SetFutureTask<V> extends FutureTask<V> {
		final DNSResolver resolver;

		public SetFutureTask(DNSResolver resolver, Callable callable) {
			super(callable);
			this.resolver = resolver;
		}

		@Override
		public void set(V v) {
			super.set(v);
		}
	}

	/**
	 * 端云DNS解析公用静态变量.
	 */
	@Deprecated
	public static String[] DEFAULT_PRERESOLVE_HOST = new String[] { "api.m.mall.example", "m.mall.example", "s.m.mall.example", "gwl01.cdn.example", "img01.imgcdn.example", "img02.imgcdn.example",
			"img03.imgcdn.example", "img04.imgcdn.example", "img2012.i01.img.mall.example", "img2012.i02.img.mall.example", "img2012.i03.img.mall.example", "img2012.i04.img.mall.example",
			"q.i01.img.mall.example", "q.i02.img.mall.example", "q.i03.img.mall.example", "q.i04.img.mall.example", 
			"h5.m.mall.example" };

	/**
	 * DNS类中所使用到的线程池.
	 */
	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

	public static final String HTTP_MONITOR_NDSRES = "httpMonitorDNSRes";

	@Deprecated
	public static void translateHost2ip(List<String> hosts) {
		TaoLog.Loge("DNSPreResolver", "preResolve");
		preResolveDNS(hosts);
	}

	/**
	 * 
	 * @param hosts
	 *            待预解析的域名队列
	 */
	@Deprecated
	public static void preResolveDNS(List<String> hosts) {
		if (hosts == null || hosts.size() < 1) {
			return;
		}
		String[] hostArray = new String[hosts.size()];
		hosts.toArray(hostArray);
		preResolveDNS(hostArray);
	}

	/**
	 * 
	 * @param hosts 待预解析的域名数组
	 */
	public static void preResolveDNS(String[] hosts) {
		if (hosts == null || hosts.length < 1) {
			return;
		}
		
		//增加1s的限制
		synchronized (DNSPreResolver.class) {
			// LAST_UPDATETIME is shared by every caller and is checked and updated under one class
			// lock. A call arriving within the interval of the last accepted one is dropped, not
			// deferred.
			long now = System.nanoTime();
			if (now - DNSPreResolver.LAST_UPDATETIME < DNSPreResolver.UPDATE_MIN_INTERVAL_TIME) {
				TaoLog.Loge("TaoApplication", "won't run");
				return;
			}
			DNSPreResolver.LAST_UPDATETIME = now;
		}

		THREAD_POOL_EXECUTOR.execute(new DNSPreResolver(hosts));
	}

	/**
	 * 通过HOST转换IP.
	 * 
	 * @param host
	 * @return String
	 */
	public static String resolveIPFromHost(String host) {
		// Blocks in InetAddress.getByName and returns the textual address. It returns "" when the
		// host is unknown or the lookup throws, so callers test the length instead of catching.
		String ret = "";

		try {
			InetAddress inetAddress = InetAddress.getByName(host);
			if (inetAddress != null) {
				ret = inetAddress.getHostAddress();
			}
		} catch (UnknownHostException uh) {
			ret = "";
			TaoLog.Logw("TaoSdk.ApiRequest", "DNS unknow host exception:" + host);
		} catch (Exception ex) {
			ret = "";
			TaoLog.Logw("TaoSdk.ApiRequest", "DNS resovled exception!" + ex.getMessage());
		}

		return ret;
	}

	/**
	 * m_startTime is stamped by resolveHost and read by doResolve on a pool thread. m_threadTag is
	 * reset by resolveHost and incremented by each doResolve. Overlapping resolveHost calls on one
	 * instance would therefore mix their stamps and tags.
	 */
	volatile int m_retry;
	volatile long m_startTime = 0;
	AtomicInteger m_threadTag = new AtomicInteger(0);

	// // some magic numbers
	public static final long RESOLVE_TIME_NONE = 0;
	/**
	 * Negative codes cannot collide with a measured time, which is zero or more milliseconds.
	 */
	public static final long RESOLVE_TIME_TIMEOUT = -1;
	public static final long RESOLVE_TIME_ERROR = -2;

	/**
	 * Pre-resolves a batch of hosts on the pool. The queue is shared by the first worker and an
	 * optional backup, and mThreadCount counts the workers started.
	 */
	public static class DNSPreResolver implements Runnable {
		public static final String LOG_TAG = "DNSPreResolver";
		public static final long DNS_RESOLVE_WAITTIME = 200;

		protected AtomicInteger mThreadCount = new AtomicInteger(0);

		protected BlockingQueue<String> mHostQueue;
		
		public static long LAST_UPDATETIME = 0;
		/**
		 * In nanoseconds, matching System.nanoTime, so this is one second.
		 */
		public static final long UPDATE_MIN_INTERVAL_TIME = 1000000000;
		/**
		 * 阻塞任务名
		 */
		protected volatile String mBlockingHost = "";

		protected Future<String> startTask() {
			Callable<String> node = new DNSResolveWorker(this);
			return THREAD_POOL_EXECUTOR.submit(node);
		}
		
		/**
		 * Polls hosts until the queue is empty. Each address is discarded; only the lookup time is
		 * logged.
		 */
		static  class DNSResolveWorker implements Callable<String> {
			
			final DNSPreResolver resolver;
			DNSResolveWorker(DNSPreResolver resolver){
				this.resolver = resolver;
			}
			
			@Override
			public String call(){
				String url = null;
				while (true) {
					url = resolver.mHostQueue.poll();
					// The worker records the host it just took only while no backup runs. Once a
					// backup raises the count to 2, mBlockingHost keeps the last host taken before
					// that, and that host is reported as the stuck one.
					if (resolver.mThreadCount.get() < 2) {
						resolver.mBlockingHost = url;
					}
					if (url == null)
						break;
					Long now = System.nanoTime();
					resolveIPFromHost(url);
					Long duration = (System.nanoTime() - now) / 1000000;
					TaoLog.Logd(LOG_TAG, Thread.currentThread().getId() + ": resolved: " + url + ", time:" + duration);
				}
				return "finished";
			}
		};
		
		
		/**
		 * Only non-null, non-empty hosts are queued, and the queue's capacity equals the array
		 * length.
		 */
		public DNSPreResolver(String[] hosts) {
			mBlockingHost = "";
			if (hosts != null) {
				mHostQueue = new LinkedBlockingQueue<String>(hosts.length);
				for (String host : hosts) {
					if (host != null && !"".equals(host))
						mHostQueue.add(host);
				}
			}
		}

		@Override
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				// nothing
			}
			
			TaoLog.Loge("TaoApplication", "will run");
			
			this.doPreResolve();

		}

		public void doPreResolve() {
			Future<String> task = startTask();
			doPreResolve(task);
		}

		protected void doPreResolve(Future<String> task) {
			if (task == null) {
				return;
			}
			// Blocks the calling thread until every started worker ends, then builds one stats
			// record for the whole batch.
			Long begin = System.nanoTime();

			ApiConnector.SingleConnStat cs = new ApiConnector.SingleConnStat();

			mThreadCount.incrementAndGet();

			// timeout turns true once the first worker finishes inside a 200 ms wait. That ends
			// the loop with no backup started.
			boolean timeout = false;
			Future<String> bak = null;

			while (!timeout) {
				int before = mHostQueue.size();
				try {
					task.get(DNS_RESOLVE_WAITTIME, TimeUnit.MILLISECONDS);
					timeout = true;
				} catch (TimeoutException e) {
					TaoLog.Loge(LOG_TAG, Thread.currentThread().getId() + ": timeout");
				} catch (Exception e) {
					TaoLog.Loge(LOG_TAG, e.getMessage());

					cs.m_siExceptionErroCode = SDKConstants.CODE_DNSPRE_EXCEPTION;
					cs.m_siExceptionMessage = e.getMessage();

					mThreadCount.incrementAndGet();
					bak = startTask();
					break;
				}

				// Consider hosts a, b, c. If the worker takes a and hangs, the queue stays at 2
				// across a 200 ms wait, so a backup starts and drains b and c. When before is 0,
				// only the last host is in flight, so waiting continues with no backup.
				if (!timeout && before == mHostQueue.size() && before != 0) {
					mThreadCount.incrementAndGet();
					bak = startTask();
					break;
				}
			}

			// Reached only when a backup was started. It records the stuck host, then waits with
			// no time limit for both workers and ignores their failures.
			if (!timeout) {
				cs.m_host = mBlockingHost;

				try {
					task.get();
					if (bak != null) {
						bak.get();
					}
				} catch (Exception e) {
					// nothing
				}
			}
			Long end = System.nanoTime();
			cs.m_siDNSTime = (end - begin) / 1000000;
			cs.m_siIsDNSTimeout = 3;
			// Gives 1 when the first worker finished alone and 2 when a backup was started.
			cs.m_siDNSThreadTag = mThreadCount.get();

			TaoLog.Logd(DNSPreResolver.LOG_TAG, cs.report());

			// Every run is logged, but only sampled runs are sent to ApiConnector's report.
			if (ApiConnector.isSend(ApiConnector.SAMPLE_FREQUENCY_NUM))
			{
				ApiConnector.reportSingleStatToTBS(cs);
			}
		}
	}

	/*****
	 * methord to resolve dns
	 * 
	 * @param task
	 * @param host
	 * @return
	 */
	final DNSReSolverResult doResolve(SetFutureTask<DNSReSolverResult> task, String host) {
		// Snapshots the reference counts, start stamp and retry value on entry, so a slow-lookup
		// report describes conditions when this call began.
		int whole_reference = ApiConnector.whole_process_reference_count.get();
		int dns_refrence = ApiConnector.dns_reference_count.get();
		long start = m_startTime;
		int retry = m_retry;

		DNSReSolverResult ret = new DNSReSolverResult(this);
		ret.threadTag = m_threadTag.incrementAndGet();
		AtomicInteger refCounterObj = null;
		try {

			// do resolving first
			String resolvedIP = "";

			int apilevel = android.os.Build.VERSION.SDK_INT;
			// Below API 16, a host already in the address cache returns with isCached 1 and no
			// lookup. The finally block still runs.
			if (apilevel < 16 && isDNSCached(host)) {
				long end = System.nanoTime();
				ret.resolveTime = (end - start) / 1000000;
				ret.isCached = 1;
				return ret;
			}

			// // run dns resolved task
			refCounterObj = ApiConnector.dns_reference_count;
			// Counted only around the real lookup. refCounterObj stays null on the cached path, so
			// the finally block decrements only what was incremented.
			dns_refrence = refCounterObj.incrementAndGet();
			resolvedIP = resolveIPFromHost(host);
			if (resolvedIP != null && resolvedIP.length() > 2) {
				long end = System.nanoTime();
				ret.resolveTime = (end - start) / 1000000;
				return ret;
			}
		} catch (Exception e) {
			TaoLog.Loge(HTTP_MONITOR_NDSRES, "DNS resoved error:" + e.getMessage());
		} finally {
			// // notify dns_ready
			if (task != null) {
				synchronized (task) {
					task.set(ret);
				}
			}
			if (refCounterObj != null) {
				refCounterObj.decrementAndGet();
			}

			// Reports only timed results above the threshold. On failure, resolveTime is still
			// RESOLVE_TIME_NONE here, because the error code is set after this block.
			if (ret.resolveTime > ApiConnector.DNS_TIMEOUT_THRESHOLD) {
				DNSReport(host, whole_reference, dns_refrence, retry, ret);
			}
		}

		// resolving failed
		ret.resolveTime = RESOLVE_TIME_ERROR;
		return ret;
	}

	/**
	 * Builds a stats record for a slow lookup and logs it. It is always sent to ApiConnector's
	 * report, unlike the sampled pre-resolve path.
	 */
	private void DNSReport(String host, int whole_reference, int dns_refrence, int retry, DNSReSolverResult ret) {
		ApiConnector.SingleConnStat cs = new ApiConnector.SingleConnStat();
		cs.m_siIsDNSTimeout = 2;
		cs.m_siDNSTime = ret.resolveTime;
		cs.m_siWholeProcessReferCount = whole_reference;
		cs.m_siDNSReferCount = dns_refrence;
		cs.m_host = host;
		cs.m_siIsRetry = retry;
		cs.m_siExceptionErroCode = SDKConstants.CODE_DNSTHREAD_TIMEOUT;
		cs.m_siExceptionMessage = "dnsthreadpost";
		cs.m_siDNSThreadTag = ret.threadTag;
		cs.m_siIsDNSCached = ret.isCached;

		TaoLog.Logi("httpMonitorResult", cs.report());
		ApiConnector.reportSingleStatToTBS(cs);
	}

	/*****
	 * resolving DNS with timout supporting.
	 * 
	 * @param sURL
	 * @param timeout
	 * @return
	 */
	public DNSReSolverResult resolveHost(final String sURL, long timeout) {
		// A timeout of zero or less skips resolution and returns RESOLVE_TIME_NONE. Otherwise a
		// cached host below API 16 returns at once with isCached 1, and any other host is resolved
		// on the pool.
		DNSReSolverResult ret = new DNSReSolverResult(this);
		if (timeout > RESOLVE_TIME_NONE) {
			m_startTime = System.nanoTime();
			m_threadTag.set(0);
			
			// 先判断是否dns cache过
			int apilevel = android.os.Build.VERSION.SDK_INT;
			if (apilevel < 16 && isDNSCached(sURL)) {
				ret.isCached = 1;
			}
			else
			{

				Callable<DNSReSolverResult> op = new DNSResolveCallable(this, sURL);
				Future<DNSReSolverResult> task = this.THREAD_POOL_EXECUTOR.submit(op);

				try {
					// On timeout the fresh ret gets RESOLVE_TIME_TIMEOUT while the lookup keeps
					// running on the pool. Any other exception from the wait gives
					// RESOLVE_TIME_ERROR.
					ret = task.get(timeout, TimeUnit.MILLISECONDS);
				} catch (TimeoutException e) {
					TaoLog.Logi(HTTP_MONITOR_NDSRES, "DNS resolved timeout :" + timeout);

					ret.resolveTime = RESOLVE_TIME_TIMEOUT;
				} catch (Exception e) {
					TaoLog.Loge(HTTP_MONITOR_NDSRES, "DNS resolved error!");
					ret.resolveTime = RESOLVE_TIME_ERROR;
				}
			}
		}

		return ret;
	}

	public static Method CACHE_GET;
	public static Object DNS_CACHE_OBJ;
	static {
		// Reflects once on InetAddress's private static addressCache field and its get(String)
		// method. If either is absent or inaccessible, the statics stay null and isDNSCached
		// answers false.
		Method cacheGetMethod = null;
		Object dns_cache_obj = null;
		try {
			Class<?> clazz = Class.forName("java.net.InetAddress");
			Field cacheField = clazz.getDeclaredField("addressCache");
			cacheField.setAccessible(true);
			dns_cache_obj = cacheField.get(clazz);

			if (dns_cache_obj != null) {
				cacheGetMethod = dns_cache_obj.getClass().getDeclaredMethod("get", String.class);
				cacheGetMethod.setAccessible(true);
			}
			
		} catch (Exception e) {
			TaoLog.Logw(HTTP_MONITOR_NDSRES, "DNS_CACHE init error" + e.getMessage());
		}

		CACHE_GET = cacheGetMethod;
		DNS_CACHE_OBJ = dns_cache_obj;
	}

	/**
	 * Returns true when the cache holds an entry for host. Reflection failures are logged and read
	 * as not cached.
	 */
	protected boolean isDNSCached(String host) {
		if (DNS_CACHE_OBJ != null && CACHE_GET != null) {
			try {
				Object obj = CACHE_GET.invoke(DNS_CACHE_OBJ, host);
				return obj != null;
			} catch (Exception e) {
				TaoLog.Logw(HTTP_MONITOR_NDSRES, "isDNSCached() failed in Class DNSResMonitor!" + e.getMessage());
			}
		}
		return false;
	}
}
