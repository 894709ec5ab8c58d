package android.taobao.storage;

public class Constants$C_HistoryDO {
	public static final String KEY_ID = "_id";
	public static final String KEY_WORD = "word";
	/**
	 * Keys mix snake_case and camelCase ("auction_url", "picUrl"). Keep each string exactly as
	 * stored.
	 */
	public static final String KEY_AUCTION_URL = "auction_url";
	public static final String KEY_PIC_URL = "picUrl";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SELLER = "seller";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_FEE = "fee";
	public static final String KEY_WORD_TYPE = "word_type";
	public static final String KEY_TYPE = "type";
	/**
	 * The column string is "gmt_create"; the constant's spelling differs, but only the value is
	 * used.
	 */
	public static final String KEY_GMT_GREATE = "gmt_create";
	public static final String KEY_PIC_DATA = "picData";
}
