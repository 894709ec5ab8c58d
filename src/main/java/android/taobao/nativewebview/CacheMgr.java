package android.taobao.nativewebview;

/**
 * The web resource cache's records.
 */
public class CacheMgr {

	/**
	 * The cache times of a web resource, from its response headers (milliseconds).
	 */
	public static class WebResHeader {
		public long expireTime;
		public long modifySince;
	}
}
