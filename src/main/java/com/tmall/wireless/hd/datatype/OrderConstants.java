package com.tmall.wireless.hd.datatype;

import android.database.Cursor;

/**
 * Order and cart values shared by the detail, cart and order screens. An instance is one row of
 * the CartSta table: where an item put in the cart came from, reported once it is ordered.
 */
public class OrderConstants {
	/** The SKU id of an item that has no SKUs. */
	public static final String DEFAULT_SKU_ID = "0";
	/** The skuID a CartSta row holds for an item without SKUs. */
	public static final String EMPTY = "";

	private String sourceType;
	private String itemID;
	private String skuID;
	private String topicID;
	private String topicName;
	private String taokeID;
	private String taokeName;
	private String categoryName1;
	private String categoryName2;
	private String categoryID2;
	private String bannerID;
	private String bannerName;
	private String keyword;
	private String shopName;
	private String shopID;
	private String fromShop;
	private String brandID;
	private String brandName;
	private String channelID;
	private String channelName;
	private String themeID;
	private String themeName;

	/** Reads the cursor's current row; a column the cursor lacks stays null. */
	public OrderConstants(Cursor c) {
		sourceType = column(c, "sourceType");
		itemID = column(c, "itemID");
		skuID = column(c, "skuID");
		topicID = column(c, "topicID");
		topicName = column(c, "topicName");
		taokeID = column(c, "taokeID");
		taokeName = column(c, "taokeName");
		categoryName1 = column(c, "categoryName1");
		categoryName2 = column(c, "categoryName2");
		categoryID2 = column(c, "categoryID2");
		bannerID = column(c, "bannerID");
		bannerName = column(c, "bannerName");
		keyword = column(c, "keyword");
		shopName = column(c, "shopName");
		shopID = column(c, "shopID");
		fromShop = column(c, "fromShop");
		brandID = column(c, "brandID");
		brandName = column(c, "brandName");
		channelID = column(c, "channelID");
		channelName = column(c, "channelName");
		themeID = column(c, "themeID");
		themeName = column(c, "themeName");
	}

	private static String column(Cursor c, String name) {
		int index = c.getColumnIndex(name);
		return index < 0 ? null : c.getString(index);
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getItemId() {
		return itemID;
	}

	public String getSkuId() {
		return skuID;
	}

	public String getTopicId() {
		return topicID;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getTaokeId() {
		return taokeID;
	}

	public String getTaokeName() {
		return taokeName;
	}

	public String getCategoryName1() {
		return categoryName1;
	}

	public String getCategoryName2() {
		return categoryName2;
	}

	public String getCategoryId2() {
		return categoryID2;
	}

	public String getBannerId() {
		return bannerID;
	}

	public String getBannerName() {
		return bannerName;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopId() {
		return shopID;
	}

	public String getFromShop() {
		return fromShop;
	}

	public String getBrandId() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getChannelId() {
		return channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getThemeId() {
		return themeID;
	}

	public String getThemeName() {
		return themeName;
	}
}
