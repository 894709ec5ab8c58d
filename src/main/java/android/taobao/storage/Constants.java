package android.taobao.storage;

/**
 * Keys, table names and codes for the storage layer. The command codes run consecutively from 2001
 * to 2009, apart from the table code 1001. A new command should take the next free value so that
 * the codes stay distinct.
 */
public class Constants {
	public static final int TABLE_PICCACHE = 1001;
	public static final int COMMAND_ADD = 2001;
	public static final int COMMAND_DEL = 2002;
	public static final int COMMAND_GET = 2003;
	public static final int COMMAND_UPDATE = 2004;
	public static final int COMMAND_GETALL = 2005;
	public static final int COMMAND_CLEAR = 2006;
	public static final int COMMAND_SET_FILECACHEHELPER = 2007;
	public static final int COMMAND_FILECACHECLOSE = 2008;
	public static final int COMMAND_SET_FILECACHECAP = 2009;
	public static final String KEY = "key";
	public static final String TIME = "time";
	public static final String DATA = "data";
	/**
	 * Both folder paths begin and end with '/', and FileFolder lies inside SDdbFolder.
	 */
	public static final String SDdbFolder = "/taobao/data/";
	public static final String FileFolder = "/taobao/data/files/";
	/**
	 * Table-name strings. Changing one points the code at a different table from the one existing
	 * databases hold.
	 */
	public static final String CacheData_DATABASE_TABLE = "cache";
	public static final String HistoryData_DATABASE_TABLE = "history";
	public static final String UserInfoData_DATABASE_TABLE = "userinfo";
	public static final String ForeastData_DATABASE_TABLE = "foreast";
	public static final String SearchCacheData_DATABASE_TABLE = "search_cache";
	public static final String Shop2CacheData_DATABASE_TABLE = "shop2_cache";
	public static final String SearchShopCacheData_DATABASE_TABLE = "search_shop_cache";
	public static final String FavShopCacheData_DATABASE_TABLE = "favorite_shop_cache";
	public static final String FavGoodsCacheData_DATABASE_TABLE = "favorite_goods_cache";
	// 20 M limit
	public static final long SD_MIN_LIMIT = 20971520;
}
