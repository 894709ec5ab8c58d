/*
 * Dynamic data entry of type "cascade" that holds a list of Cell options, a list of sub-entry
 * arrays, a list of shared entries, the chosen index and a result string. Its own key and type
 * fields replace any key storage the base class may have, since getKey and setKey are overridden
 * here.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的model
 */
public class CascadeFormatData extends IPurchaseDynamicData {
	
	/**
	 * All three lists start empty rather than null, but the setters accept any list, null
	 * included.
	 */
	public List<Cell> Value = new ArrayList<Cell>();
	public List<IPurchaseDynamicData[]> subData = new ArrayList<IPurchaseDynamicData[]>();
	public List<IPurchaseDynamicData> publicData = new ArrayList<IPurchaseDynamicData>();
	/**
	 * Starts at -1, which is outside every list index, so code reading it must check for that
	 * before indexing Value or subData.
	 */
	public int selectIndex = -1;
    public String resultValue;
    public String key;
    public String type;
    /**
     * No field of this class carries the name held by this constant.
     */
    public static final String NEXTMETA = "nextMeta";

	@Override
	public String getDataType() {
		return "cascade";
	}

	/**
	 * Returns this class's own public key field, not whatever the base class stores.
	 */
	@Override
	public String getKey() {
		return key;
	}

	public List<IPurchaseDynamicData> getPublicData() {
		return publicData;
	}

	public String getResultValue() {
		return resultValue;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public List<IPurchaseDynamicData[]> getSubData() {
		return subData;
	}

	public String getType() {
		return type;
	}

	public List<Cell> getValue() {
		return Value;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public void setPublicData(List<IPurchaseDynamicData> publicData) {
		this.publicData = publicData;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void setSubData(List<IPurchaseDynamicData[]> subData) {
		this.subData = subData;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(List<Cell> list) {
		Value = list;
	}
	
}
