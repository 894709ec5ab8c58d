package com.taobao.business.shop.protocol;

/**
 * @Description: 橱窗宝贝助手: the goods of the showcases named in id, the page's slice of the
 *               showcase ids (comma separated).
 */
public class ShowCaseGoodConnHelper extends ShopGoodSearchConnHelper {
	public ShowCaseGoodConnHelper() {
		super("mtop.shop.getShowcaseItems");
	}
}
