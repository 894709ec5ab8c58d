/*
 * Fetches a seller's promotions through BaseBusiness using PromotionConnHelper, caching results
 * under a key ending in PromotionBusiness.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import com.taobao.business.shop.protocol.PromotionConnHelper;

public class PromotionBusiness extends BaseBusiness {
	public PromotionBusiness(Application applicaiton, String sellerId) {
		super(applicaiton, sellerId);
	}

	protected DLConnectorHelper createConnectHelp() {
		return new PromotionConnHelper();
	}

	protected Parameter createParam() {
		Parameter p = new Parameter();
		p.putParam("sellerId", mSellerId);
		// The count is fixed at "4" and sent as a string.
		p.putParam("count", "4");
		return p;
	}
}
