package android.taobao.storage;

public class Constants$C_ForeastDO {
	public static final String KEY_NAME = "name";
	public static final String KEY_CONTENT = "json_content";
	/**
	 * The stored column is "load_time"; only the string value reaches storage.
	 */
	public static final String KEY_GMT_CREATE_TIME = "load_time";
	public static final String KEY_ID = "_id";
	public static final String KEY_PAGE_INDEX = "page_index";
}
