package android.taobao.storage;

/**
 * Column-name strings. Renaming a value breaks rows already stored under the old name.
 */
public class Constants$C_CacheDO {
	public static final String KEY_ID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_FILE_NAME = "file_name";
	public static final String KEY_LASTLOADTIME = "last_load_time";
	public static final String KEY_PIC_DATA = "picData";
}
