package android.taobao.storage;

/**
 * Keys for goods entries. They are case-sensitive, so "picUrl" and "pic" are separate fields.
 */
public class Constants$C_FavoriteGoodsConnHelper {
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
