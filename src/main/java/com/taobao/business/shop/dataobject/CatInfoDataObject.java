package com.taobao.business.shop.dataobject;

/**
 * A category of a shop; a sub-category holds its parent's id in parID.
 */
public class CatInfoDataObject {
	public String id;
	public String name;
	public String imagePath;
	public String parID;
	public CatInfoDataObject[] childInfo;
}
