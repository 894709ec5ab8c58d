package android.taobao.storage;

/**
 * PAGE stores a page index, matching the other page-cache column sets.
 */
public class Constants$C_SearchCacheData {
	public static final String KEY_ID = "_id";
	public static final String PAGE = "page_index";
}
