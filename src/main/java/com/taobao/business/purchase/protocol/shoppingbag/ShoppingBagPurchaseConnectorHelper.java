/*
 * Configures a request to the mtop.trade.buildOrder API and turns its JSON reply into purchase
 * data objects. The constructor fixes the API name and version and keeps an ILogin that later
 * supplies the session id and ecode, while generateCustomParam names the request keys the helper
 * uses. On a reply, syncCustomPaser reads iType and sends realData either to PurchaseDataParser
 * or, for iType "1", to processDataMode1. processDataMode1 walks the tree top-down: trade groups
 * hold order groups, order groups hold item cells, and each level's extInfo array goes through
 * parseDynamicInfo. Any exception while building the mode-1 tree discards the whole result as
 * null.
 */
package com.taobao.business.purchase.protocol.shoppingbag;

import android.taobao.common.i.ILogin;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.MTopDLConnectorHelper;
import com.taobao.business.purchase.PurchaseDataParser;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PayInfo;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.InvalidGroup;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.InvalidGroup.InvalidIntem;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.ItemCell;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.OrderGroup;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.ShoppingBagPurchaseData;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.ShoppingBagPurchaseRawData;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.ShoppingBagPurchaseRawResponse;
import com.taobao.business.purchase.dataobject.apidataobject.shoppingbag.TradeGroup;
import com.taobao.business.purchase.dataobject.dynamicdata.DynamicDataParseFactory;
import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingBagPurchaseConnectorHelper extends MTopDLConnectorHelper{

    /**
     * Request parameter keys; each of these and the four below is returned by generateCustomParam.
     */
    public static final String ITEM_ID = "itemId";
    public static final String QUANTITY = "quantity";
    public static final String CART_IDS = "cartIds";
    public static final String DELIVER_ID = "deliveryId";
    public static final String BUY_NOW = "buyNow";
    public static final String SKU_ID = "skuId";
    public static final String SERVICE_ID = "serviceId";
    public static final String ACTIIVTY_ID = "activityId";
    public static final String TGKEY = "tgKey";

    public static final String SELLER_ID = "sellerId";
    public static final String PID = "pid";
    public static final String STRPID = "strPid";
    public static final String UNION_ID = "unionId";
    
    /**
     * Login source queried on every getSid and getEcode call; neither method checks it for null.
     */
    private ILogin mIlogin;
    /**
     * Sets the inherited API name and version fields and switches on the base helper's
     * custom-parser flag; syncCustomPaser is the parsing override this class supplies.
     */
    public ShoppingBagPurchaseConnectorHelper(ILogin ilogin){
    	mVersion = "*";
    	mApi = "mtop.trade.buildOrder";
        mIlogin = ilogin;
        setNeedCustomParser(true);
    }

    /**
     * Builds a new list on each call with the thirteen keys declared above, in declaration order,
     * so changing the returned list never affects a later call.
     */
    @Override
    protected List<String> generateCustomParam() {
        List<String> mDynamicTagList = new ArrayList<String>();
        mDynamicTagList.add(DELIVER_ID);
        mDynamicTagList.add(CART_IDS);
        mDynamicTagList.add(BUY_NOW);
        mDynamicTagList.add(ITEM_ID);
        mDynamicTagList.add(QUANTITY);
        mDynamicTagList.add(SKU_ID);
        mDynamicTagList.add(SERVICE_ID);
        mDynamicTagList.add(ACTIIVTY_ID);
        mDynamicTagList.add(TGKEY);

        mDynamicTagList.add(SELLER_ID);
        mDynamicTagList.add(PID);
        mDynamicTagList.add(STRPID);
        mDynamicTagList.add(UNION_ID);

        return mDynamicTagList;
    }


    
    /**
     * Returns null only for a null reply; otherwise it returns a raw-data object carrying the
     * reply's iType. With iType "1", realData comes from processDataMode1. Any other value goes to
     * PurchaseDataParser, including the empty string that optString yields when iType is missing.
     * realData may itself be null, for example when mode-1 parsing fails.
     */
    @Override
    protected Object syncCustomPaser(JSONObject data){
    	  TaoLog.Loge("test","ShoppingBagPurchaseConnectorHelper--syncCustomPaser()==");
    	  ShoppingBagPurchaseRawData rawData = null;
    	  if(data == null){
    		  return null;
    	  }
    	  rawData = new ShoppingBagPurchaseRawData();
    	  rawData.iType = data.optString("iType");
    	  if(rawData.iType != null){
        	  if(rawData.iType.equals("1")){
        		  rawData.realData = processDataMode1(data.optJSONObject("realData"));
        	  }else{
        		  PurchaseDataParser mPurchaseDataParser = new PurchaseDataParser();
        		  rawData.realData = mPurchaseDataParser.parseData(data.optJSONObject("realData"));
        	  }
    	  }

    	  return rawData;
      }
    
    /**
     * 处理itype为1的情况
     * @param data
     * @return
     */
    private ShoppingBagPurchaseData processDataMode1(JSONObject data){
    	// All fields are filled inside one try block. A missing tradeHidden object, a missing
    	// invalidItem array in an invalid group, a null data argument or any JSONException
    	// therefore makes the method return null instead of partial data.
    	ShoppingBagPurchaseData realData = new ShoppingBagPurchaseData();
		try {
			realData.checkCodeUrl = data.optString("checkCode");
		    //TradeHidden
		    JSONObject hidden = data.optJSONObject("tradeHidden");
		    // Copies every tradeHidden entry into a HashMap of strings, so the key order of the
		    // reply is not kept.
		    Map<String,String> hiddenMap = new HashMap<String,String>();
		    Iterator<String> keys = hidden.keys();
		    while(keys.hasNext()){
		    	String key = keys.next();
		    	String value = hidden.getString(key);
		    	hiddenMap.put(key, value);
		    }
		    realData.tradeHidden = hiddenMap;

		    //address delivery
		    realData.address = JSON.parseObject(data.optString("address"), DeliveryInfo.class);
		    // invalidGroup
		    JSONArray inV = data.optJSONArray("invalidGroup");
		    // invalidGroup is optional: when it is absent, the field keeps its default and no
		    // array is made. Each group's slot matches its index in the reply.
		    if (inV != null) {
		      int group = inV.length();
		      InvalidGroup[] groupArray = new InvalidGroup[group];
		      for (int i = 0; i < group; i++) {
		        JSONObject groupO = inV.getJSONObject(i);
		        InvalidGroup _group = new InvalidGroup();
		        _group.shopName = groupO.optString("shopName");
		        _group.sellerName = groupO.optString("sellerName");
		        _group.invalidItems = parseInvalidItem(groupO.getJSONArray("invalidItem"));
		        groupArray[i] = _group;
		      }
		      realData.invalidGroup = groupArray;
		    }
		    // extinfo
		    JSONArray dynaArray = data.optJSONArray("extInfo");
		    // The extInfo and payInfo holders are always created. Their contents are null when the
		    // reply has no such array or an empty one, because parseDynamicInfo returns null for
		    // both cases.
		    realData.extInfo = new ChildInfo_ExtInfo();
		    realData.extInfo.setExt(parseDynamicInfo(dynaArray));
		    // payinfo
		    JSONArray payIArray = data.optJSONArray("payInfo");
		    realData.payInfo = new ChildInfo_PayInfo();
		    realData.payInfo.setData(parseDynamicInfo(payIArray));

		    // tradeGroup
		    JSONArray tradeGArray = data.optJSONArray("tradeGroup");
		    // Builds the nested tree by index: tradeGroup[0].orderGroup[1].itemCell[2] in the
		    // reply ends up as tradeGroupArrays[0].orderGroups[1].itemCells[2].
		    if (tradeGArray != null) {
		      int group = tradeGArray.length();
		      realData.tradeGroupArrays = new TradeGroup[group];
		      for (int i = 0; i < group; i++) {
		        JSONObject tradeG = tradeGArray.optJSONObject(i);
		        TradeGroup tGroup = new TradeGroup();
		        tGroup.groupId = tradeG.optString("groupId");
		        tGroup.groupPrice = tradeG.optString("groupPrice");
		        tGroup.groupTitle = tradeG.optString("groupTitle");
		        // extinfo
		        tGroup.extInfo = new ChildInfo_ExtInfo();
		        JSONArray dynamicArray = tradeG.optJSONArray("extInfo");
		        tGroup.extInfo.setExt(parseDynamicInfo(dynamicArray));

		        // order group
		        tGroup.orderGroups = parseOrderGroup(tradeG.optJSONArray("orderGroup"));
		        realData.tradeGroupArrays[i] = tGroup;
		      }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			// Drops any partly built object, so callers see either a complete result or null.
			realData = null;
		}
		return realData;
    }

    /**
     * parse dynamic data
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private IPurchaseDynamicData[] parseDynamicInfo(JSONArray data) throws JSONException {
      // Null and empty arrays both give null rather than a zero-length array, and callers store
      // that null directly.
      if (data == null || data.length() == 0) {
        return null;
      }
      IPurchaseDynamicData[] realD = null;
      int realDLength = data.length();
      realD = new IPurchaseDynamicData[realDLength];
      for (int i = 0; i < realDLength; i++) {
        // Each element must be a JSON object; otherwise getJSONObject throws, and the exception
        // reaches the catch in processDataMode1.
        realD[i] = DynamicDataParseFactory.parse(data.getJSONObject(i));
      }
      return realD;
    }

    /**
     * parse order group
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private OrderGroup[] parseOrderGroup(JSONArray data) throws JSONException {
      // Uses the same null-for-null-or-empty rule as parseDynamicInfo; each order group carries
      // its own extInfo and item cells, parsed by the helpers below.
      if (data == null || data.length() == 0) {
        return null;
      }
      OrderGroup[] realG = null;
      int realGLength = data.length();
      realG = new OrderGroup[realGLength];
      for (int i = 0; i < realGLength; i++) {
        JSONObject realGGroup = data.optJSONObject(i);
        OrderGroup order = new OrderGroup();
        order.orderId = realGGroup.optString("orderId");
        order.insureType = realGGroup.optString("insureType");

        // extInfo
        order.extInfo = new ChildInfo_ExtInfo();
        JSONArray dynaInfoArray = realGGroup.optJSONArray("extInfo");
        order.extInfo.setExt(parseDynamicInfo(dynaInfoArray));

        // itemcell
        JSONArray iArray = realGGroup.optJSONArray("itemCell");
        order.itemCells = parseItemCells(iArray);

        realG[i] = order;
      }
      return realG;
    }


    /**
     * parse itemcells
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private ItemCell[] parseItemCells(JSONArray data) throws JSONException {
      if (data == null || data.length() == 0) {
        return null;
      }
      ItemCell[] realC = null;
      int realCLength = data.length();
      realC = new ItemCell[realCLength];
      for (int i = 0; i < realCLength; i++) {
        // Prices, quantity and maxAmount are kept as the strings sent, and optString gives an
        // empty string for any missing field.
        JSONObject realCGroup = data.optJSONObject(i);
        ItemCell cells = new ItemCell();
        cells.title = realCGroup.optString("title");
        cells.sku = realCGroup.optString("sku");
        cells.sPrice = realCGroup.optString("sPrice");
        cells.tPrice = realCGroup.optString("tPrice");
        cells.oPrice = realCGroup.optString("oPrice");
        cells.quantity = realCGroup.optString("quantity");
        cells.maxAmount = realCGroup.optString("maxAmount");
        cells.shopName = realCGroup.optString("shopName");

        // extInfo
        cells.extInfo = new ChildInfo_ExtInfo();
        JSONArray dynaInfoArray = realCGroup.optJSONArray("extInfo");
        cells.extInfo.setExt(parseDynamicInfo(dynaInfoArray));
        realC[i] = cells;
      }
      return realC;
    }

    /**
     * parse invalidItem
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public InvalidIntem[] parseInvalidItem(JSONArray data) throws JSONException {
      // Unlike the other parsers, an empty array gives a zero-length array, not null; only a null
      // array gives null. For example, [] yields length 0 and a one-object array yields length 1.
      InvalidIntem[] realI = null;
      if (data == null) {
        return realI;
      } else {
        int realGLength = data.length();
        realI = new InvalidIntem[realGLength];
        for (int i = 0; i < realGLength; i++) {
          InvalidIntem intem = new InvalidIntem();
          intem.price = data.getJSONObject(i).optString("price");
          intem.title = data.getJSONObject(i).optString("title");
          intem.sku = data.getJSONObject(i).optString("sku");
          intem.quantity = data.getJSONObject(i).optString("quantity");
          intem.reason = data.getJSONObject(i).optString("reason");
          realI[i] = intem;
        }
        return realI;
      }
    }
    
    @Override
	public Class<?> getDoClass() {
		// Response data-object type reported to the base helper.
		return ShoppingBagPurchaseRawResponse.class;
	}

	@Override
	protected String getSid() {
		// The session id and ecode are read from the login object on each call, so they follow its
		// current state rather than a value cached here.
		return mIlogin.getSid();
	}

	@Override
	protected String getEcode() {
		return mIlogin.getEcode();
	}
}
