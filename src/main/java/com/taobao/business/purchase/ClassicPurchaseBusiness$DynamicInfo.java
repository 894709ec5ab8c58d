package com.taobao.business.purchase;

/**
 * Plain key/value pair. Both fields start null, since nothing sets them on construction.
 */
public class ClassicPurchaseBusiness$DynamicInfo
{
	public String key;
	public String value;
}
