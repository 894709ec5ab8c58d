package com.taobao.business.purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every field starts null except dynamicInfoList, which starts as an empty list that callers can
 * add to directly.
 */
public class ClassicPurchaseBusiness$PayInfo
{
	public String itemId = null;
	public String outOrderId = null;
	public String quantity = null;
	public String skuId = null;
	public String insureData = null;
	public String addressId = null;
	public String shipping = null;
	public String checkCode = null;
	public String jhsKey = null;
	public String cartIds = null;
	public Map<String, String> tradeHidden = null;
	public List<ClassicPurchaseBusiness$DynamicInfo> dynamicInfoList = new ArrayList<ClassicPurchaseBusiness$DynamicInfo>();
}
