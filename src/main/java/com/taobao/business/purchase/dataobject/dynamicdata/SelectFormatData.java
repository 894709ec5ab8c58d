/*
 * Select field holding the parsed option cells and a selection index.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

public class SelectFormatData extends IPurchaseDynamicData {

	/**
	 * -1 means no option is selected; DynamicDataParseFactory leaves it at that default.
	 */
	private int setSellectIndex = -1;
	private   Cell[] Cell;
	public static final String CELL = "cell";
	

	@Override
	public String getDataType() {
		return IPurchaseDynamicData.TYPE_SELECT;
	}


	public Cell[] getCell() {
		return Cell;
	}

	public void setCell(Cell[] cell) {
		Cell = cell;
	}


	public int getSetSellectIndex() {
		return setSellectIndex;
	}


	public void setSetSellectIndex(int setSellectIndex) {
		this.setSellectIndex = setSellectIndex;
	}

	
}
