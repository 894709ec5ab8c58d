/*
 * Carries one bonus request's result from BonusThread to the BonusBusiness handler.
 */
package com.taobao.business.shop;

class BonusObj {
	public String errCode;
	public String errInfo;
	public Object tag;
	public Object data;
	final BonusBusiness business;
	
	BonusObj(BonusBusiness bonusBusiness) {
		business = bonusBusiness;
	}
}
