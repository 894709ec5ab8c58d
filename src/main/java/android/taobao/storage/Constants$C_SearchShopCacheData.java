package android.taobao.storage;

/**
 * PAGE stores a page index, the same pair as the other page caches.
 */
public class Constants$C_SearchShopCacheData {
	public static final String KEY_ID = "_id";
	public static final String PAGE = "page_index";
}
