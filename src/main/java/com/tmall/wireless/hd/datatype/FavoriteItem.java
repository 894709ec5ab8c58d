/*
 * Reads one entry from JSON and identifies it by its infoId and itemNumId, so equal entries match
 * in collections. parseList builds entries from an array.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteItem extends BaseDataObject {
	private String collectorCount;
	private String infoId;
	private String itemNumId;
	private String picUrl;
	private String price;
	private String seller;
	private String title;

	public FavoriteItem(JSONObject json) {
		if (json != null) {
			collectorCount = json.optString("collectorCount");
			infoId = json.optString("infoId");
			itemNumId = json.optString("itemNumId");
			picUrl = json.optString("picUrl");
			price = json.optString("price");
			seller = json.optString("seller");
			title = json.optString("title");
		}
	}

	/**
	 * Returns null for a null array, unlike Banner.parseList, which returns an empty list. Entries
	 * that are not objects give items whose fields are null.
	 */
	public static ArrayList<FavoriteItem> parseList(final JSONArray array) {
		ArrayList<FavoriteItem> list = null;

		if (array != null) {
			list = new ArrayList<FavoriteItem>();
			for (int i = 0; i < array.length(); i++) {
				final FavoriteItem item = new FavoriteItem(array.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		}

		return list;
	}

	public String getInfoId() {
		return infoId;
	}

	public String getItemNumId() {
		return itemNumId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Two items are equal only if they have the same runtime class and equal infoId and itemNumId.
	 * The other fields, price among them, are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (null != o) {
			if (this == o)
				return true;
			if (this.getClass() != o.getClass())
				return false;
			FavoriteItem e = (FavoriteItem) o;
			return infoId.equals(e.getInfoId()) && itemNumId.equals(e.getItemNumId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals and counts null as 0, giving hash = 31 * hash(infoId)
		// + hash(itemNumId), so equal items share a hash.
		int result = infoId == null ? 0 : infoId.hashCode();
		return 31 * result + (itemNumId == null ? 0 : itemNumId.hashCode());
	}

	@Override
	public String toString() {
		return "TMFavoriteInMtopItem [collectorCount=" + collectorCount + ", infoId=" + infoId + ", itemNumId=" + itemNumId + ", picUrl=" + picUrl + ", price="
				+ price + ", seller=" + seller + ", title=" + title + "]";
	}
}
