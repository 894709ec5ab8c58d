/*
 * Dynamic data entry of type "checkbox" that pairs an array of Cell options with a list of chosen
 * positions, so more than one option can be selected at once.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxFormatData extends IPurchaseDynamicData {
	
	public static final String CELL = "cell";

	public CheckBoxFormatData(){
		
		// Creating the list here means getSellectIndexList is not null after construction unless
		// null is later passed to its setter.
		sellectIndexList = new ArrayList<Integer>();
	}
	
	// 数据源
	private Cell[] cell;
	// 被选中的各项在列表中的序号
	private List<Integer> sellectIndexList;

	public Cell[] getCell() {
		return cell;
	}

	@Override
	public String getDataType() {
		return "checkbox";
	}

	public List<Integer> getSellectIndexList() {
		return sellectIndexList;
	}

	public void setCell(Cell[] cell) {
		this.cell = cell;
	}

	public void setSellectIndexList(List<Integer> sellectIndexList) {
		this.sellectIndexList = sellectIndexList;
	}
}
