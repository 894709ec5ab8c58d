package android.taobao.storage;

public class Constants$C_UserInfoDO {
	public static final String KEY_ID = "_id";
	public static final String KEY_USERNAME = "username";
	/**
	 * Same "last_load_time" string as in C_CacheDO.
	 */
	public static final String KEY_LASTLOADTIME = "last_load_time";
}
