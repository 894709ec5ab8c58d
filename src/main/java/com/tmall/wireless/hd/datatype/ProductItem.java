/*
 * Holds one product parsed from JSON in one of three shapes, and splits flat lists into rows.
 * parseList builds items from an array through the package-private constructor, and groupIntoRows
 * cuts a list into rows of groupSize items.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductItem extends BaseDataObject {

    private static String auctionIdKey = "auctionId";
    private static String itemIdKey = "item_id";
    /**
     * These are shared mutable statics, so changing groupSize changes how every later
     * groupIntoRows call splits its list.
     */
    public static int pageSize = 80;
    public static int groupSize = 8;
    public String title = null, price = null, picPath = null, detail = null;
    public String subtitle = null, shortTitle = null, detailUrl = null;
	public String itemId = null, imageUrl = null, categoryName = null, salePrice = null, tag = null, brand = null, shopName = null, shopId = null;
	public String badge=null, level=null, sellerType=null, uid = null;
	public String sold;

	public ProductItem() {
	}

	/**
	 * The shape is chosen by which key is present, checked in order, so an object with "pic_path"
	 * takes the first branch even if it also has "pic". Fields that a branch does not read stay
	 * null.
	 */
	ProductItem(final JSONObject json) {
		if (json != null) {
		    if (json.has("pic_path")) {
		        title = json.optString("title");
		        sold = json.optString("sold");
				price = json.optString("price");
				itemId = json.optString(itemIdKey);
				salePrice = json.optString("price_with_rate");
				picPath = json.optString("pic_path");
		    } else if (json.has("pic")) {
		        title = json.optString("title");
		        price = json.optString("count");
		        // This shape reads its price from "count" and stores the fixed string "-1" as
		        // salePrice.
		        salePrice = "-1";
		        picPath = json.optString("pic");
		        uid = json.optString("uid");
		    } else {
			    title = json.optString("title");
			    sold = json.optString("sold");

			    price = json.optString("reservePrice");
			    itemId = json.optString(auctionIdKey);
			    salePrice = json.optString("salePrice");
			    picPath = json.optString("picUrl");
		    }
		}
	}

    /**
     * Rows are filled in order with groupSize items each, and the last row takes the remainder.
     * With 20 items and groupSize 8, rowCount is 3 and the rows hold 8, 8 and 4 items. An empty
     * list gives no rows.
     */
    public static ArrayList<ArrayList<ProductItem>> groupIntoRows(ArrayList<ProductItem> itemList) {
        ArrayList<ArrayList<ProductItem>> result = new ArrayList<ArrayList<ProductItem>>();

        int rowCount;
        rowCount = itemList.size() % groupSize == 0 ? itemList.size()
                / groupSize : itemList.size() / groupSize + 1;// 组的个数
        for (int j = 0; j < rowCount; j++) {
            result.add(new ArrayList<ProductItem>());
            if (j == rowCount - 1) {
                // The last row's size is the total minus the full rows, so 20 - 8 * 2 = 4, or a
                // full 8 when the size divides evenly.
                for (int k = 0; k < itemList.size() - groupSize
                        * (rowCount - 1); k++) {
                    result.get(j).add(itemList.get(j * groupSize + k));
                }
            } else {
                for (int k = 0; k < groupSize; k++) {
                    result.get(j).add(itemList.get(j * groupSize + k));
                }
            }
        }
        return result;
    }

	/**
	 * Returns null, not an empty list, for a null or empty array, so callers must check for null.
	 */
	public static ArrayList<ProductItem> parseList(final JSONArray array) {
		ArrayList<ProductItem> list = new ArrayList<ProductItem>();

		if (array != null && array.length() != 0) {
			for (int i = 0; i < array.length(); i++) {
				final ProductItem item = new ProductItem(array.optJSONObject(i));
				if (item != null)
					list.add(item);
			}
		} else {
			list = null;
		}

		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getUid() {
	    return uid;
	}

	public String getItemId() {
		return itemId;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getSold() {
        return sold;
    }
}
