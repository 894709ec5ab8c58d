/*
 * Holds mall data as public mutable fields; both flags start false, and the array and both maps
 * start null.
 */
package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

import java.util.HashMap;

/**
 * 商城信息
 */
public class MallInfo implements IMTOPDataObject {
	public boolean hasService = false;
	public String tags;
	public boolean allAreaSold = false;
	public AreaItem[] soldAreas = null;
	public HashMap<String,String> serIdMap=null;
	public HashMap<String,String> uniqIdMap=null;
}
