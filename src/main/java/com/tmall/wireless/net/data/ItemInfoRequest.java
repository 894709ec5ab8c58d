/*
 * Requests item.info for one item, sending the item ID and query mask. Unless the mask is 8, it
 * also sends an optional location and a list of SKU prices. send requires setItemId to have run
 * first. parseResponse copies the ID and mask onto the reply so it knows what was asked.
 */
package com.tmall.wireless.net.data;

import com.taobao.business.detail.dataobject.Sku;
import com.taobao.business.detail.dataobject.SkuItem;
import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class ItemInfoRequest extends YaRequest {
	
	private String itemId;
	private String location;
	private int queryMask = 0;
	private Sku sku;
	
	public ItemInfoRequest(){
		super("item.info", false);
	}

	private String formatPrice(SkuItem item){
		String price = "";
		if((item != null) && (item.priceUnits != null) && (item.priceUnits.length > 0)){
			String itemPrice = item.price;
			// The first price unit's price is multiplied by 100 and formatted with no decimals, so
			// "12.5" gives 1250.0 and then "1250". Non-numeric text throws NumberFormatException.
			price = String.format("%.0f", Float.valueOf(100.0F * Float.parseFloat(item.priceUnits[0].price)));
		}
		return price;
	}
	
	/**
	 * Joins SKU entries as skuId$price separated by semicolons, skipping entries without an ID.
	 * Two SKUs give "11$1250;12$990", and a SKU without price units gets an empty price, as "13$".
	 */
	private String buildQuery(){
		StringBuilder paramSb = new StringBuilder("");
		if( (this.sku != null) && (this.sku.skus != null) && (this.sku.skus.length > 0) ){
			for(int i = 0; i < this.sku.skus.length ; i++){
				SkuItem skuItem = this.sku.skus[i];
				if ((skuItem != null) && (skuItem.skuId != null)) {
					if(paramSb.length() > 0){
						paramSb.append(";");
					}
					paramSb.append(String.format("%s$%s", skuItem.skuId, formatPrice(skuItem)));
				}
			}
		}
		return paramSb.toString();
	}

	@Override
	public YaResponse send() {
		if (this.itemId == null) {
		  throw new IllegalArgumentException("item id must not be null!");
		}
		
		addBusinessParam("itemId", (Object) itemId);
		addBusinessParam("queryMask", queryMask);
		if ((this.location != null) && (this.queryMask != 8)) {
			addBusinessParam("location", (Object) this.location);
		}
		if ((this.sku != null) && (this.queryMask != 8)) {
			addBusinessParam("skuPrices", (Object) buildQuery());
		}
		
		return super.send();
	}
	
	@Override
	protected YaResponse parseResponse(byte[] respData) {
		ItemInfoResponse response = new ItemInfoResponse(respData);
	    response.setItemId(this.itemId);
	    response.setQueryMask(this.queryMask);
		return response;
	}

	public void setQueryMask(int queryMask){
		this.queryMask = queryMask;
	}
	
	public void setItemId(String paramItemId) {
	    this.itemId = paramItemId;
	}

}
