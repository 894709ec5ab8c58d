package com.taobao.business.topdetail;

import android.taobao.apirequest.top.TopBaseOutDo;

/**
 * The TOP answer of taobao.item.get asked for the fields "desc": the item's description HTML.
 */
public class TopDetailResponse extends TopBaseOutDo {
	private ItemGetResponse item_get_response;

	public ItemGetResponse getItem_get_response() {
		return item_get_response;
	}

	public static class ItemGetResponse {
		private Item item;

		public Item getItem() {
			return item;
		}
	}

	public static class Item {
		private String desc;

		public String getDesc() {
			return desc;
		}
	}
}
