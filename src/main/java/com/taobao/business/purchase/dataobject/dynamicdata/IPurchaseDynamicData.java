/*
 * Base type for every parsed form field. It holds the JSON key names and type strings the factory
 * matches, plus the key, name, tag and featureType shared by all subclasses.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

public abstract class IPurchaseDynamicData {

	public static final String KEY   = "key";
	public static final String NAME  = "name";
	public static final String TYPE  = "type";

	public static final String TYPE_INPUT = "input";
	public static final String TYPE_CASCADE = "cascade"; //联动
	public static final String TYPE_CHECKBOX = "checkbox"; //多选
	public static final String TYPE_LABEL        = "label";
	public static final String TYPE_RADIO = "radio";  // 单选
	public static final String TYPE_BUTTON = "button"; // 特殊按钮
	public static final String TYPE_IMAGE = "image";//  图片
	public static final String TYPE_LINK = "link";//   url
	public static final String TYPE_CHECKBUTTON = "checkButton"; //  带check 的按钮
	public static final String TYPE_SELECT = "select";
	
	private String key ;
	private String name;
	private Object tag;
	/**
	 * Public and filled by the factory from feature.type; the value "service" turns on price
	 * suffixes for radio and checkbox cells.
	 */
	public String featureType;
	
	
	/**
	 * Subclasses return a TYPE_ constant, as SelectFormatData returns TYPE_SELECT.
	 */
	public abstract String getDataType();

	public String getKey() {
		return key;
	}
	public String getName() {
		return name;
	}
	
	public Object getTag() {
		return tag;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

}
