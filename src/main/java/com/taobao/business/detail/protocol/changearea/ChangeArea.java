/*
 * Holds the data returned when a detail page switches delivery area: price units, area
 * availability flags, SKU, item, points values, mall info, grouped service units and delivery. It
 * is a plain container filled through setters and read through getters, with no logic.
 */
package com.taobao.business.detail.protocol.changearea;

import android.taobao.common.i.IMTOPDataObject;

import com.taobao.business.detail.dataobject.Delivery;
import com.taobao.business.detail.dataobject.Item;
import com.taobao.business.detail.dataobject.MallInfo;
import com.taobao.business.detail.dataobject.PriceUnitItem;
import com.taobao.business.detail.dataobject.ServiceUnitItem;
import com.taobao.business.detail.dataobject.Sku;

import java.util.ArrayList;

public class ChangeArea implements IMTOPDataObject {
    private PriceUnitItem[] priceUnits;
    /**
     * Both flags are false until set.
     */
    private boolean areaSold;
    private boolean hasChance;
    private String areaId;
    private Sku sku;
    private Item item;
    private String pointratio;
    private String pointcounts;
    private MallInfo mallInfo;
    /**
     * Two levels of lists: each inner list is one group of ServiceUnitItem entries.
     */
    private ArrayList<ArrayList<ServiceUnitItem>> serviceUnits;
	private Delivery delivery;
	public String getAreaId() {
		return areaId;
	}
	public Delivery getDelivery() {
		return delivery;
	}
	public Item getItem() {
		return item;
	}
	public MallInfo getMallInfo() {
		return mallInfo;
	}
	public String getPointcounts() {
		return pointcounts;
	}
	public String getPointratio() {
		return pointratio;
	}
	/**
	 * Returns the stored array itself, so changes by the caller affect this object.
	 */
	public PriceUnitItem[] getPriceUnits() {
		return priceUnits;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<ArrayList<ServiceUnitItem>> getServiceUnits() {
		return serviceUnits;
	}
	public Sku getSku() {
		return sku;
	}
	public boolean isAreaSold() {
		return areaSold;
	}
	public boolean isHasChance() {
		return hasChance;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setAreaSold(boolean areaSold) {
		this.areaSold = areaSold;
	}
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	public void setHasChance(boolean hasChance) {
		this.hasChance = hasChance;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public void setMallInfo(MallInfo mallInfo) {
		this.mallInfo = mallInfo;
	}
	public void setPointcounts(String pointcounts) {
		this.pointcounts = pointcounts;
	}
	public void setPointratio(String pointratio) {
		this.pointratio = pointratio;
	}
	public void setPriceUnits(PriceUnitItem[] priceUnits) {
		this.priceUnits = priceUnits;
	}
	public void setServiceUnits(ArrayList<ArrayList<ServiceUnitItem>> serviceUnits) {
		this.serviceUnits = serviceUnits;
	}
	public void setSku(Sku sku) {
		this.sku = sku;
	}
    
}
