/*
 * Holds a group's postage options and keeps a single selection: selectPostage marks one index and
 * clears the rest, and getSelectedPostage returns the first marked option.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostageGroup extends BaseDataObject {
	private ArrayList<Postage> postages;
	private String postagesStyle;

	public PostageGroup(JSONObject jsonObject) {
		if (null != jsonObject) {
			postages = Postage.parseList(jsonObject.optJSONArray("postages")); 
			postagesStyle = jsonObject.optString("postagesStyle", "");
		}
	}

	public ArrayList<Postage> getPostages() {
		return postages;
	}

	/**
	 * An out-of-range index leaves no option selected.
	 */
	public void selectPostage(int index) {
		if (null != postages && postages.size() > 0) {
			for (int i = 0; i < postages.size(); i ++) {
				postages.get(i).setSelected(i == index);
			}
		}
	}
	
	/**
	 * Returns null when the list is null, empty or has nothing selected.
	 */
	public Postage getSelectedPostage() {
		if (null != postages  && postages.size() > 0) {
			for (Postage postage : postages) {
				if (postage.isSelected()) {
					return postage;
				}
			}
		}
		return null;
	}
}
