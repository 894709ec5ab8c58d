/*
 * Models one cart line and moves it between three forms: server JSON, a local database row read
 * through a Cursor, and ContentValues for writing that row back. The display, price, shop and
 * hidden parts hold their fields as strings, and the price methods parse them on demand.
 * getUnitPrice adds service fees taken from the additional display map, getTotalPrice multiplies
 * that by quantity, and subtotal uses the descend price instead. Tracking info is built from
 * configuration when a row is read, and applyItemUpdate lets a related-group update replace the
 * prices.
 */
package com.tmall.wireless.hd.datatype.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.hd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品
 * 
 */
public class CartItem extends BaseDataObject {

	private ItemDisplayPart displayPart;// 用于显示的商品信息
	private PriceInfo priceInfo;// 价格区分
	private ShopInfo shopInfo;// 商店信息
	private ItemHiddenPart hiddenPart;// 隐藏信息
	private String serviceId;
	private String divisionId;
	private String campaignId;
	
	/**
	 * Defaults to true. Only the JSON constructor with non-null json sets it from its argument.
	 */
	private boolean enabled = true;// 是否为有效商品
	/**
	 * Free-form string pairs. getServiceFee reads the service entry from this map, and it is
	 * stored as one JSON string column.
	 */
	private HashMap<String, String> additionalDisplayPart;//可用于显示的附加信息

	private boolean selected = false;//选中状态，不写入数据库

	/**
	 * Built from configuration when a row is read. toContentValues writes its seller id and union
	 * id only when it is set.
	 */
	private TMTaokeInfo taokeInfo;

	public void setTaokeInfo(TMTaokeInfo taokeInfo) {
		this.taokeInfo = taokeInfo;
	}

	/**
	 * Each part is created from null JSON, so every field in it starts null, not empty.
	 */
	public CartItem() {
		super();
		this.displayPart = new ItemDisplayPart(null);
		this.priceInfo = new PriceInfo(null);
		this.shopInfo = new ShopInfo(null);
		this.hiddenPart = new ItemHiddenPart(null);
	}

	/**
	 * 从单个JSON创建本类对象。
	 * @param json 待解析的 Json
	 * @param enabled 是否有效
	 */
	public CartItem(JSONObject json, boolean enabled) {
		super();
		// With null json every part field stays null and enabled keeps its default of true.
		// Otherwise a missing sub-object gives a part with null fields, and a missing key gives an
		// empty string.
		if (json != null) {
			this.displayPart = new ItemDisplayPart(json.optJSONObject("itemDisplayPart"));
			this.priceInfo = new PriceInfo(json.optJSONObject("price"));
			this.shopInfo = new ShopInfo(json.optJSONObject("shop"));
			this.hiddenPart = new ItemHiddenPart(json.optJSONObject("itemHiddenPart"));
			this.additionalDisplayPart = parseAdditional(json.optJSONObject("additionalDisplayPart"));
			this.enabled = enabled;
		}
	}
	
    /**
     * 将商品 json 数组解析为商品列表
     * 
     * @param jsonItems 可以为 null
     * @return 若输入为 null 或为空，返回 null
     */
    public static ArrayList<CartItem> parseItems(JSONArray jsonItems, boolean valid) {
        // Every array slot becomes an item even if it is not an object, because optJSONObject then
        // yields null and the constructor leaves that item's parts null.
        ArrayList<CartItem> items = null;
        if (jsonItems != null && jsonItems.length() > 0) {
            items = new ArrayList<CartItem>();
            for (int itemCounter = 0; itemCounter < jsonItems.length(); itemCounter++) {
                items.add(new CartItem(jsonItems.optJSONObject(itemCounter), valid));
            }
        }
        return items;
    }
    
    /**
     * Copies every key through optString, so non-string values become strings. Null json gives a
     * null map rather than an empty one.
     */
    private HashMap<String, String> parseAdditional(JSONObject json) {
		HashMap<String, String> ret = null;
		if (json != null) {
			ret = new HashMap<String, String>();
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				ret.put(key, json.optString(key, ""));
			}
		}
		return ret;
	}

    /**
	 * 获得商品的调价后的小计
	 * @return 若商品不可用，始终返回0
	 */
	public double subtotal(Context context, boolean enabled) {
		// Uses the enabled argument, not the field. Both strings must parse as doubles: descend
		// price "12.5" and quantity "3" give 37.5, while an empty string makes parseDouble throw.
		double ret = 0;
		if (enabled) {
			ret = (Double.parseDouble(this.priceInfo.getDescendPrice()) * Double.parseDouble(this.displayPart.getQuantity()));
		}
		return ret;
	}

	/**
	 * 从数据库行创建本类对象。
	 * @param c 作为数据源的CursorRow
	 */
	public CartItem(Cursor c) {
		// Only the columns read here are restored. Cart id is not read, so it stays null.
		super();
		// Parts are created first so the setters below have objects to write into, even when c is
		// null.
		this.displayPart = new ItemDisplayPart(null);
		this.priceInfo = new PriceInfo(null);
		this.shopInfo = new ShopInfo(null);
		this.hiddenPart = new ItemHiddenPart(null);
		if (c != null) {
			this.getDisplayPart().setTitle(c.getString(c.getColumnIndex("title")));
			this.getDisplayPart().setQuantity(c.getString(c.getColumnIndex("quantity")));
			this.getDisplayPart().setSkuInfo(c.getString(c.getColumnIndex("skuInfo")));
			// These column names match the keys written by toContentValues, so a saved item reads
			// back with the same values.
			this.getHiddenPart().setItemId(c.getString(c.getColumnIndex("itemNumId")));
			this.getHiddenPart().setSkuId(c.getString(c.getColumnIndex("skuId")));
			this.getShopInfo().setShopName(c.getString(c.getColumnIndex("shoptitle")));
			this.getPriceInfo().setUnitPrice(c.getString(c.getColumnIndex("price")));
			this.getPriceInfo().setDescendPrice(c.getString(c.getColumnIndex("descendPrice")));
			this.setServiceId(c.getString(c.getColumnIndex("serviceId")));
			this.setDivisionId(c.getString(c.getColumnIndex("divisionId")));
			// Rows store no maximum quantity, so every restored item gets the fixed value 65536.
			this.getHiddenPart().setMaxQuantity("65536");
			this.getDisplayPart().setPic(c.getString(c.getColumnIndex("pic")));
			String unionId = c.getString(c.getColumnIndex("unionId"));
			String sellerId = c.getString(c.getColumnIndex("sellerId"));
			ITMConfigurationManager configurationManager = EnvironmentHolder.get().getConfigurationManager();
			// With a stored union id, tracking info uses the configured channel and sub-channel.
			// Without one, it uses the default channel with no sub-channel or union id. It stays
			// null when no default channel is configured.
			if (unionId != null) {
				this.setTaokeInfo(new TMTaokeInfo(hiddenPart.getItemId(), sellerId, configurationManager.getTaokeChannelId(), configurationManager.getTaokeSubChannelId(),
						unionId));
			} else {
				if(configurationManager.getDefaultTaokeChannelId()!=null)
				     this.setTaokeInfo(new TMTaokeInfo(hiddenPart.getItemId(), sellerId, configurationManager.getDefaultTaokeChannelId(), null, null));
			}
			// getColumnIndex returns -1 for an absent column, so this one is checked first. JSON
			// that fails to parse is logged and leaves the map null.
			int additionalIndex = c.getColumnIndex("additionalDisplayPart");
			if (additionalIndex >= 0) {
				String additional = c.getString(additionalIndex);
				if (additional != null && additional.length() > 0) {
					try {
						additionalDisplayPart = parseAdditional(new JSONObject(additional));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
    }

	public ItemDisplayPart getDisplayPart() {
		return displayPart;
	}

	/**
	 * 用关联更新覆盖当前商品的价格信息
	 * @param update 相关的更新
	 */
	public void applyItemUpdate(ItemUpdate update) {
		// Replaces all four price strings with whatever the update holds. The unit price used by
		// getUnitPrice and the descend price used by subtotal both change.
		if (this.priceInfo != null && update != null) {
			this.priceInfo.setDescendPrice(update.getDescendPrice());
			this.priceInfo.setOriginalPrice(update.getOriginalPrice());
			this.priceInfo.setTprice(update.getTprice());
			this.priceInfo.setUnitPrice(update.getUnitPrice());
		}
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public void setAdditionalDisplayPart(HashMap<String, String> additionalDisplayPart) {
		this.additionalDisplayPart = additionalDisplayPart;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public ItemHiddenPart getHiddenPart() {
		return hiddenPart;
	}

	public HashMap<String, String> getAdditionalDisplayPart() {
		return additionalDisplayPart;
	}

	public TMTaokeInfo getTaokeInfo() {
		return taokeInfo;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void toggleSelected(){
		selected = !selected;
	}
	
	public double getUnitPrice(){
		double ret = 0;
		// Service fees are added even when the unit price fails to parse. With fees of 5, unit
		// price "abc" gives 5 and "100" gives 105.
		try {
			ret = Double.parseDouble(priceInfo.getUnitPrice()); 
		} catch (NumberFormatException nfe) {
			// 无法解析时按 0 计
		}
		ret += getServiceFee();
		return ret;		
	}
	
	/**
	 * 获得当前商品的服务费
	 */
	public double getServiceFee() {
		// Sums the fees listed under the localized service key of the additional map. The value is
		// split on commas, and each piece holding the localized separator S is split on it and its
		// second part parsed. So "xS5,yS3.5,z" gives 8.5, and a piece like "wSabc" adds 0. Both
		// strings come from app resources, and split treats the separator as a regular expression.
		double ret = 0;
		String separator = EnvironmentHolder.get().getContext().getString(R.string.tm_str_constant_chinese_maohao);
		String key = EnvironmentHolder.get().getContext().getString(R.string.tm_str_constant_service);
		if (additionalDisplayPart != null) {
			String serviceStr = additionalDisplayPart.get(key);
			if (serviceStr != null && serviceStr.length() > 0) {
				String[] serviceValues = serviceStr.split(",");
				if (serviceValues != null && serviceValues.length > 0) {
					for (String value : serviceValues) {
						if (value != null) {
							if (value.contains(separator)) {
								String[] kv = value.split(separator);
								if (kv.length > 1) {
									double valueDouble = 0;
									try {
										valueDouble = Double.parseDouble(kv[1]);
									} catch (NumberFormatException nfe) {
										// 无法解析时按 0 计
									}
									ret += valueDouble;  
								}
							}
						}						
					}
				}
			}
			
		}
		
		return ret;
	}	
	/**
	 * 与当前商品相关的总价(当前价格 * 数量) 
	 */
	public double getTotalPrice() {
		// Quantity goes through Integer.parseInt, so it must be a whole number: unit price 105 and
		// quantity "2" give 210. Unlike subtotal, this uses the unit price plus service fees, not
		// the descend price.
		double ret = 0;
		double unitPrice = getUnitPrice();
		int quantity = Integer.parseInt(displayPart.getQuantity());
		ret = unitPrice * quantity;
		return ret;
	}

	/**
	 * 将当前类对象转换为 ContentValues，以便存入数据库。
	 */
	public ContentValues toContentValues() {
		// Cart id and maximum quantity are not written, so a restored item has a null cart id and
		// the fixed maximum.
		ContentValues ret = new ContentValues();
		ret.put("itemNumId", hiddenPart.getItemId());
		ret.put("quantity", displayPart.getQuantity());
		ret.put("skuId", hiddenPart.getSkuId());
		ret.put("divisionId", divisionId);
		ret.put("serviceId", serviceId);
		// The campaign column is always written empty, whatever the campaignId field holds.
		ret.put("campaignId", "");
		if(taokeInfo!=null){
			ret.put("sellerId", taokeInfo.getSellerId());
			ret.put("unionId", taokeInfo.getUnid());
		}
		ret.put("pic", displayPart.getPic());
		ret.put("price", priceInfo.getUnitPrice());
		ret.put("descendPrice", priceInfo.getDescendPrice());
		// promoprice gets the unit price as well.
		ret.put("promoprice", priceInfo.getUnitPrice());
		ret.put("title", displayPart.getTitle());
		ret.put("shoptitle", shopInfo.getShopName());
		ret.put("skuInfo", displayPart.getSkuInfo());
		// The map is stored as one JSON string only when it is non-empty, so an empty map reads
		// back as null.
		if (additionalDisplayPart != null && additionalDisplayPart.size() > 0) {
			JSONObject temp = new JSONObject();
			for(Map.Entry<String, String>entry : additionalDisplayPart.entrySet()) {
				if (entry != null) {
					try {
						temp.put(entry.getKey(), entry.getValue());
					} catch (JSONException je) {
						je.printStackTrace();
					}
				}
			}
			String tempString = temp.toString();
			ret.put("additionalDisplayPart", tempString);
		}
		
		return ret;
	}

}
