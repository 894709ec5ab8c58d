package android.taobao.storage;

public class Constants$C_Shop2ConnectorHelper {
	public static final String PRD_PIC = "pic";
	public static final String PRD_PICURL = "picUrl";
	/**
	 * The value is "auctionId", an id key, even though the name says URL.
	 */
	public static final String PRD_AUCTION_URL = "auctionId";
	public static final String PRD_SELLED = "sold";
	public static final String PRD_TITLE = "title";
	public static final String PRD_PRICE = "reservePrice";
}
