/*
 * Parses a category tree from JSON. Each item reads its own fields and a CategoryParam, then
 * parses its "children" and "brands" arrays into further CategoryItems. parseList turns one array
 * into a list and drives the recursion, so the tree is as deep as the JSON nesting.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryItem extends BaseDataObject{
	private String phoneIcon;
	private String padIcon;
	public String className;
	private String classId;
	private String keyWord;
	private CategoryParam para;

	public List<CategoryItem> children;
	private List<CategoryItem> brands;
	
	public CategoryItem(final JSONObject json){
		if(json != null){
			phoneIcon = json.optString("phoneIcon");
			padIcon = json.optString("padIcon");
			className = json.optString("className");
			classId = json.optString("classID");
			keyWord = json.optString("keyWord");
			final JSONObject pa = json.optJSONObject("para");
			// Built even when "para" is absent; CategoryParam then receives null and keeps its
			// default fields.
			para = new CategoryParam(pa);
			
			// Both lists are empty rather than null when their keys are missing, because parseList
			// returns an empty list for a null array.
			children = parseList(json.optJSONArray("children"));
			brands = parseList(json.optJSONArray("brands"));
		}
	}
	
	public static ArrayList<CategoryItem> parseList(final JSONArray array){
		final ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
		
		if(array != null){
			for(int i=0; i< array.length(); i++){
				final CategoryItem item = new CategoryItem(array.optJSONObject(i));
				if(item != null) list.add(item);
			}
		}
		
		return list;
	}

	public String getPadIcon() {
		return padIcon;
	}

	public String getClassName() {
		return className;
	}

	public String getClassId() {
		return classId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public List<CategoryItem> getChildren() {
		return children;
	}
	
	/**
	 * When only the constructor has set it, children is null just for an item built from null
	 * JSON; otherwise this check comes down to emptiness.
	 */
	public boolean hasChildren(){
		return children != null && children.size() > 0;
	}
	
	public boolean hasBrands(){
		return brands !=null && brands.size() > 0;
	}
	
	public List<CategoryItem> getBrands(){
		return brands;
	}

	@Override
	public String toString() {
		return "TMCategoryItem [phoneIcon=" + phoneIcon + ", padIcon="
				+ padIcon + ", className=" + className + ", classID="
				+ classId + ", keyWord=" + keyWord + ", para=" + para
				+ ", children=" + children + "]";
	}
	
}
