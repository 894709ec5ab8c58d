package android.taobao.common;

/**
 * Event ids the SDK reports to the analytics SDK, and error codes of its connection statistics.
 */
public class SDKConstants {
	public static final int ID_PAGE_JSON_EXCEPTION = 65001;
	public static final int ID_PAGE_SIGN_STAT = 65002;
	public static final int ID_PAGE_HTTP_STAT = 65003;

	public static final int CODE_DNSPRE_EXCEPTION = -301;
	public static final int CODE_DNSTHREAD_TIMEOUT = -302;
}
