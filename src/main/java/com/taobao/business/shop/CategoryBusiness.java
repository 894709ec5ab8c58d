/*
 * Fetches a seller's shop categories through BaseBusiness, using CatInfoConnHelper with only the
 * seller id as parameter; results are cached under a key ending in CategoryBusiness.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import com.taobao.business.shop.protocol.CatInfoConnHelper;

public class CategoryBusiness extends BaseBusiness {
	public CategoryBusiness(Application applicaiton, String sellerId) {
		super(applicaiton, sellerId);
	}

	@Override
	protected DLConnectorHelper createConnectHelp() {
		return new CatInfoConnHelper();
	}

	@Override
	protected Parameter createParam() {
		Parameter p = new Parameter();
		p.putParam("sellerId", mSellerId);
		return p;
	}
}
