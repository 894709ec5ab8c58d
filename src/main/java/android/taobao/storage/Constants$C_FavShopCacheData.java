package android.taobao.storage;

/**
 * Same two columns as the other page caches. PAGE holds the page index.
 */
public class Constants$C_FavShopCacheData {
	public static final String KEY_ID = "_id";
	public static final String PAGE = "page_index";
}
