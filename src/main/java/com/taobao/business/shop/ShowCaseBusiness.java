/*
 * Points the shared BaseBusiness request flow at the showcase endpoint through ShowCaseConnHelper,
 * sending the seller id given at construction as the only parameter.
 */
package com.taobao.business.shop;

import android.app.Application;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;

import com.taobao.business.shop.protocol.ShowCaseConnHelper;

public class ShowCaseBusiness extends BaseBusiness {
	public ShowCaseBusiness(Application context,String sellerId) {
		super(context,sellerId);
	}

	@Override
	protected DLConnectorHelper createConnectHelp() {
		return new ShowCaseConnHelper();
	}

	@Override
	protected Parameter createParam() {
		Parameter parameters = new Parameter();
		parameters.putParam("sellerId", mSellerId);
		return parameters;
	}
}
