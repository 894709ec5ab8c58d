/*
 * Parses one postage option from JSON and tracks whether it is selected; PostageGroup flips that
 * flag when an option is picked. Missing string fields become empty strings and missing flags
 * false.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Postage extends BaseDataObject {
	private String message;
	private String postFee;
	private boolean selected;
	private boolean cod;
	private String value;
	private String buyerPayRate;
	private String fare;
	private boolean codSellerServiceFee;
	private String tip;

	public Postage(JSONObject jsonObject) {
		if (null != jsonObject) {
			message = jsonObject.optString("message", "");
			postFee = jsonObject.optString("postFee", "");
			selected = jsonObject.optBoolean("selected", false);
			cod = jsonObject.optBoolean("cod", false);
			value = jsonObject.optString("value", "");
			buyerPayRate = jsonObject.optString("buyerPayRate", "");
			fare = jsonObject.optString("fare", "");
			codSellerServiceFee = jsonObject.optBoolean("codSellerServiceFee", false);
			tip = jsonObject.optString("tip", "");
		}
	}
	
	/**
	 * Returns null for a null or empty array rather than an empty list; non-object entries still
	 * produce a Postage with unset fields.
	 */
	public static ArrayList<Postage> parseList(JSONArray jsonObject) {
		ArrayList<Postage> postages = null;
		if (null != jsonObject && jsonObject.length() > 0) {
			postages = new ArrayList<Postage>();
			for (int i = 0; i < jsonObject.length(); i ++) {
				postages.add(new Postage(jsonObject.optJSONObject(i)));
			}
		}
		return postages;
	}

	public String getMessage() {
		return message;
	}

	public String getPostFee() {
		return postFee;
	}

	public String getValue() {
		return value;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Overrides the base selection flag with this object's own field, which starts from the JSON
	 * "selected" value.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
