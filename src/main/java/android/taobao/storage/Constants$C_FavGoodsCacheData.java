package android.taobao.storage;

/**
 * The PAGE column stores a page index. It is the same pair of columns as the other page caches.
 */
public class Constants$C_FavGoodsCacheData {
	public static final String KEY_ID = "_id";
	public static final String PAGE = "page_index";
}
