/*
 * Holds the item detail response as a plain bean implementing IMTOPDataObject. Each section, from
 * trade and SKU to seller, delivery and mall data, sits in a private field with a matching getter
 * and setter. These store and return the reference itself, with no copying, validation or derived
 * values.
 */
package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情对象
 */
public class DetailDataObject implements IMTOPDataObject {

	/**
	 * Object fields start null whether or not the initializer says so, so every getter can return
	 * null until its setter runs.
	 */
	private JhsItemInfo jhsItemInfo = null;
	private Trade trade = null;
	/**
	 * The getters return arrays as stored, so changes a caller makes show in this object.
	 */
	private PromotionItem[] promotion = null;
	private PropItem[] props;
	private PriceUnitItem[] priceUnits = null;
	private GuaranteeItem[] guarantees;
	private String pointratio = null;
	private String pointcounts = null;
	/**
	 * Returned as the same nested list object; each inner list holds ServiceUnitItem entries.
	 */
	private ArrayList<ArrayList<ServiceUnitItem>> serviceUnits;
	private Sku sku = null;
	private Seller seller = null;
	/**
	 * Starts false until setHasChance changes it, and is read through isHasChance.
	 */
	private boolean hasChance = false;
	private String areaId = null;
	/**
	 * Unlike hasChance, this flag starts true, so the item reads as sold in its area unless
	 * setAreaSold(false) is called.
	 */
	private boolean areaSold = true;
	private Item item = null;
	private EbookTO ebookTO = null;
	private Wanrentuan wanrentuan = null;
	private Delivery delivery = null;
	private MallInfo mallInfo = null;
	/**
	 * Maps each string key to a list of string-to-string maps; it stays null until setTips runs,
	 * so callers must check before iterating.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> tips = null ;

	public String getAreaId() {
		return areaId;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public EbookTO getEbookTO() {
		return ebookTO;
	}

	public GuaranteeItem[] getGuarantees() {
		return guarantees;
	}

	public Item getItem() {
		return item;
	}

	public JhsItemInfo getJhsItemInfo() {
		return jhsItemInfo;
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

	public PriceUnitItem[] getPriceUnits() {
		return priceUnits;
	}

	public PromotionItem[] getPromotion() {
		return promotion;
	}

	public PropItem[] getProps() {
		return props;
	}

	public Seller getSeller() {
		return seller;
	}

	public ArrayList<ArrayList<ServiceUnitItem>> getServiceUnits() {
		return serviceUnits;
	}

	public Sku getSku() {
		return sku;
	}

	public HashMap<String, ArrayList<HashMap<String, String>>> getTips() {
		return tips;
	}

	public Trade getTrade() {
		return trade;
	}

	public Wanrentuan getWanrentuan() {
		return wanrentuan;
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

	/**
	 * Passing false is the only way to clear the true default.
	 */
	public void setAreaSold(boolean areaSold) {
		this.areaSold = areaSold;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	public void setEbookTO(EbookTO ebookTO) {
		this.ebookTO = ebookTO;
	}

	public void setGuarantees(GuaranteeItem[] guarantees) {
		this.guarantees = guarantees;
	}

	public void setHasChance(boolean hasChance) {
		this.hasChance = hasChance;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setJhsItemInfo(JhsItemInfo jhsItemInfo) {
		this.jhsItemInfo = jhsItemInfo;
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

	public void setPromotion(PromotionItem[] promotion) {
		this.promotion = promotion;
	}

	public void setProps(PropItem[] props) {
		this.props = props;
	}

	public void setSeller(Seller seller) {
		this.seller = seller;
	}

	public void setServiceUnits(
	        ArrayList<ArrayList<ServiceUnitItem>> serviceUnits) {
		this.serviceUnits = serviceUnits;
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}

	public void setTips(HashMap<String, ArrayList<HashMap<String, String>>> tips) {
		this.tips = tips;
	}

	public void setTrade(Trade trade) {
		this.trade = trade;
	}

	public void setWanrentuan(Wanrentuan wanrentuan) {
		this.wanrentuan = wanrentuan;
	}
}
