/*
 * Turns a JSON array of shop categories into a one-level tree. parseList builds each top-level
 * entry with the JSONObject constructor, then reads that entry's "subCats" array and attaches the
 * kept children through setSubCategories. Entries whose decoded name is null or empty are dropped
 * at both levels. So every returned category has a non-empty name and a non-null, possibly empty,
 * subcategory list. Children nested below the first level are not read.
 */
package com.tmall.wireless.common.datatype.shop;

import android.text.Html;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCategory extends BaseDataObject {
    private String id;
    private String name;
    private ArrayList<ShopCategory> subCategories;
    private String imagePath;

    /**
     * A null object leaves every field null; parseList then drops the result because getName()
     * returns null.
     */
    public ShopCategory(JSONObject data) {
        if (data != null) {
            id = nullToEmpty(data.optString("id"));
            name = nullToEmpty(data.optString("name"));
            // The name goes through Html.fromHtml so entities and tags come out as plain text; for
            // example "A&amp;B" becomes "A&B".
            name = Html.fromHtml(name).toString();
            imagePath = nullToEmpty(data.optString("imagePath"));
        }
    }

    public static ArrayList<ShopCategory> parseList(JSONArray response) {
        ArrayList<ShopCategory> shopCategories;
        // A null array gives null rather than an empty list, so callers must handle both cases.
        if (response != null) {
            shopCategories = new ArrayList<ShopCategory>();
            for (int i = 0; i < response.length(); i++) {
                // optJSONObject returns null for an element that is not an object; the constructor
                // accepts that and the name check below rejects the result.
                JSONObject object = response.optJSONObject(i);
                ShopCategory s = new ShopCategory(object);
                if (s != null && s.getName() != null && s.getName().length() > 0) {
                    JSONArray sub = object.optJSONArray("subCats");
                    ArrayList<ShopCategory> subList = new ArrayList<ShopCategory>();
                    if (sub != null) {
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subObject = sub.optJSONObject(j);
                            if (subObject != null) {
                                ShopCategory subCat = new ShopCategory(subObject);
                                if (subCat != null && subCat.getName() != null && subCat.getName().length() > 0) {
                                    subList.add(subCat);
                                }
                            }
                        }
                    }
                    // Set even when "subCats" is absent, so a listed category never has a null
                    // subcategory list.
                    s.setSubCategories(subList);
                    shopCategories.add(s);
                }
            }
        } else {
            shopCategories = null;
        }
        return shopCategories;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubCategories(ArrayList<ShopCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ShopCategory> getSubCategories() {
        return subCategories;
    }
}
