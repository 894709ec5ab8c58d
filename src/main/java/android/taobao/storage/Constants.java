/*
 * Collects the shared constants of the storage layer: integer codes for a picture-cache table and
 * for cache commands, generic key, time and data names, folder paths, database table names and a
 * minimum free-space size. Nested static classes group the column and field-name strings for each
 * kind of record, so a name can be referenced as, for example, C_HistoryDO.KEY_WORD instead of
 * repeating the literal. Every member is a compile-time constant; nothing here holds state or runs
 * logic.
 */
package android.taobao.storage;

public class Constants {
	/**
	 * The table code starts at 1001 and the command codes start at 2001, so the two groups of
	 * values do not overlap.
	 */
	public static final int TABLE_PICCACHE = 1001;
	/**
	 * Command codes run consecutively from 2001 to 2009; a new command needs an unused value so it
	 * cannot collide with an existing one.
	 */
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
	 * Both paths begin and end with a slash, and FileFolder is the files subfolder of SDdbFolder,
	 * so each can join a root directory on one side and a file name on the other without extra
	 * separators.
	 */
	public static final String SDdbFolder = "/taobao/data/";
	public static final String FileFolder = "/taobao/data/files/";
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

	/**
	 * KEY_ID is _id, the same id column string that every DO and CacheData group here declares.
	 */
	public static class C_CacheDO {
		public static final String KEY_ID = "_id";
		public static final String KEY_TYPE = "type";
		public static final String KEY_FILE_NAME = "file_name";
		public static final String KEY_LASTLOADTIME = "last_load_time";
		public static final String KEY_PIC_DATA = "picData";
	}

	/**
	 * The five CacheData groups declare the same two strings, _id and page_index, as separate
	 * constants, so editing one group leaves the others unchanged.
	 */
	public static class C_FavGoodsCacheData {
		public static final String KEY_ID = "_id";
		public static final String PAGE = "page_index";
	}

	public static class C_FavShopCacheData {
		public static final String KEY_ID = "_id";
		public static final String PAGE = "page_index";
	}

	/**
	 * The helper groups share the PRD_ prefix, but equal constant names do not always hold equal
	 * strings.
	 */
	public static class C_FavoriteGoodsConnHelper {
		public static final String PRD_SUID = "suid";
		public static final String PRD_PIC = "pic";
		public static final String PRD_PICURL = "picUrl";
		public static final String PRD_TITLE = "title";
		public static final String PRD_PRICE = "price";
		public static final String PRD_SELLER = "seller";
		public static final String PRD_INFOID = "infoId";
		public static final String PRD_ITEMNUMID = "itemNumId";
		public static final String PRD_COLLCOUNT = "collectorCount";
	}

	/**
	 * KEY_GMT_CREATE_TIME holds load_time, not a create-time string, so take the value from the
	 * constant rather than from its name.
	 */
	public static class C_ForeastDO {
		public static final String KEY_NAME = "name";
		public static final String KEY_CONTENT = "json_content";
		public static final String KEY_GMT_CREATE_TIME = "load_time";
		public static final String KEY_ID = "_id";
		public static final String KEY_PAGE_INDEX = "page_index";
	}

	public static class C_HistoryDO {
		public static final String KEY_ID = "_id";
		public static final String KEY_WORD = "word";
		public static final String KEY_AUCTION_URL = "auction_url";
		public static final String KEY_PIC_URL = "picUrl";
		public static final String KEY_TITLE = "title";
		public static final String KEY_SELLER = "seller";
		public static final String KEY_ADDRESS = "address";
		public static final String KEY_FEE = "fee";
		public static final String KEY_WORD_TYPE = "word_type";
		public static final String KEY_TYPE = "type";
		public static final String KEY_GMT_GREATE = "gmt_create";
		public static final String KEY_PIC_DATA = "picData";
	}

	public static class C_SearchCacheData {
		public static final String KEY_ID = "_id";
		public static final String PAGE = "page_index";
	}

	public static class C_SearchConnectorHelper {
		public static final String PRD_PIC = "pic";
		/**
		 * PRD_PICURL is pic_path here, picUrl in C_FavoriteGoodsConnHelper and
		 * C_Shop2ConnectorHelper, and shopLogoUrl in C_ShoplistConnectorHelper, so take it from
		 * the matching group.
		 */
		public static final String PRD_PICURL = "pic_path";
		public static final String PRD_AREA = "location";
		public static final String PRD_CREDIT = "ratesum";
		public static final String PRD_SELLED = "sold";
		public static final String PRD_TITLE = "title";
		public static final String PRD_PRICE = "price";
		public static final String PRD_DETAIL_URL = "auctionURL";
		public static final String PRD_USER_TYPE = "userType";
		public static final String PRD_PRICEWITHRATE = "priceWithRate";
	}

	public static class C_SearchShopCacheData {
		public static final String KEY_ID = "_id";
		public static final String PAGE = "page_index";
	}

	public static class C_Shop2CacheData {
		public static final String KEY_ID = "_id";
		public static final String PAGE = "page_index";
	}

	public static class C_Shop2ConnectorHelper {
		public static final String PRD_PIC = "pic";
		public static final String PRD_PICURL = "picUrl";
		public static final String PRD_AUCTION_URL = "auctionId";
		public static final String PRD_SELLED = "sold";
		public static final String PRD_TITLE = "title";
		/**
		 * PRD_PRICE is reservePrice here, while the search and favourite-goods groups use price.
		 */
		public static final String PRD_PRICE = "reservePrice";
	}

	public static class C_ShoplistConnectorHelper {
		public static final String PRD_PIC = "pic";
		public static final String PRD_PICURL = "shopLogoUrl";
		public static final String PRD_TITLE_SHOP = "shopTitle";
		public static final String PRD_CREDIT = "ratesum";
		public static final String PRD_MAINBUSINESS = "mainBusiness";
		public static final String PRD_SHOPAUCTIONSEARCH = "shopAuctionSearch";
		public static final String PRD_AREA = "location";
		public static final String PRD_ISB = "isb";
	}

	public static class C_UserInfoDO {
		public static final String KEY_ID = "_id";
		public static final String KEY_USERNAME = "username";
		public static final String KEY_LASTLOADTIME = "last_load_time";
	}
}
