package com.taobao.business.shop.protocol;

/**
 * @Description: 指定宝贝列表助手: a page of the seller's goods named in itemIds (comma separated).
 */
public class ShopGoodSearch2ConnHelper extends ShopGoodSearchConnHelper {
	public ShopGoodSearch2ConnHelper() {
		super("mtop.shop.getItemsByIds");
	}
}
