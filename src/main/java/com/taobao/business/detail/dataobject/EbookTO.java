/*
 * Holds e-book item data and turns the byte size into a megabyte label. getFileSizeMb converts
 * fileSize to text, and formatSize parses it back, divides it by 1024 twice and formats two
 * decimals with a " M" suffix.
 */
package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

import java.text.DecimalFormat;

/**
 * 电子书类
 */
public class EbookTO implements IMTOPDataObject{
	private Boolean buy;                  // 是否已购买
	private String author;                // 作者
	private Boolean supportAndroid;       // 是否支持android
	private Integer fileSize;             // 文件大小，单位byte
	private Integer aucitonType;          // 商品属性类型

	/**
	 * Blank input yields an empty string. For example, 1572864 bytes gives 1.5 and so "1.50 M".
	 * DecimalFormat uses the default locale, so the decimal mark may be a comma.
	 */
	private String formatSize(String value) {
		String result = "";
		if (!isBlank(value)) {
			double fileSize = (Integer.parseInt(value) * 1.0 / 1024) / 1024;
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(fileSize) + " M";
		}
		return result;
	}

	/**
	 * True for null, empty or all-whitespace text.
	 */
	private boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public Integer getAucitonType() {
		return aucitonType;
	}

	public String getAuthor() {
		return author;
	}

	public Boolean getBuy() {
		return buy;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public String getFileSizeMb() {
		// A missing size reads as "0.00 M" rather than as an empty string.
		if (fileSize == null) {
			return "0.00 M";
		}
		return formatSize(Integer.toString(fileSize));
	}

	public Boolean getSupportAndroid() {
		return supportAndroid;
	}

	public void setAucitonType(Integer aucitonType) {
		this.aucitonType = aucitonType;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBuy(Boolean buy) {
		this.buy = buy;
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public void setSupportAndroid(Boolean supportAndroid) {
		this.supportAndroid = supportAndroid;
	}
}
