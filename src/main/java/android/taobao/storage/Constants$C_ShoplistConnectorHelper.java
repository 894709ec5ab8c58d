package android.taobao.storage;

public class Constants$C_ShoplistConnectorHelper {
	public static final String PRD_PIC = "pic";
	/**
	 * The shop picture key is "shopLogoUrl". PRD_CREDIT and PRD_AREA share their values with the
	 * search helper.
	 */
	public static final String PRD_PICURL = "shopLogoUrl";
	public static final String PRD_TITLE_SHOP = "shopTitle";
	public static final String PRD_CREDIT = "ratesum";
	public static final String PRD_MAINBUSINESS = "mainBusiness";
	public static final String PRD_SHOPAUCTIONSEARCH = "shopAuctionSearch";
	public static final String PRD_AREA = "location";
	public static final String PRD_ISB = "isb";
}
