/*
 * Dynamic data entry of type "radio" that holds an array of Cell options and a single chosen
 * index.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

public class CheckRadioFormatData  extends IPurchaseDynamicData{
	public static final String CELL = "cell";
	private Cell[] cell;
	/**
	 * Holds one index, unlike the checkbox list; it starts at -1, which matches no position in
	 * cell.
	 */
	private int sellectIndex = -1;
	
	public Cell[] getCell() {
		return cell;
	}

	@Override
	public String getDataType() {
		return "radio";
	}

	public int getSellectIndex() {
		return sellectIndex;
	}

	public void setCell(Cell[] cell) {
		this.cell = cell;
	}

	public void setSellectIndex(int sellectIndex) {
		this.sellectIndex = sellectIndex;
	}
}
