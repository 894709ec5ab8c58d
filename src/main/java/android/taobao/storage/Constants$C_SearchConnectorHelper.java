package android.taobao.storage;

public class Constants$C_SearchConnectorHelper {
	public static final String PRD_PIC = "pic";
	/**
	 * The picture-URL key is "pic_path" here, not the "picUrl" that other helper classes use.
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
