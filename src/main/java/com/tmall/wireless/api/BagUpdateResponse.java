/*
 * Holds the updated cart entry as a RelatedGroup, stamped with the group and cart ids that the
 * request passes in.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.datatype.cart.RelatedGroup;

import org.json.JSONObject;

public class BagUpdateResponse extends MtopResponse {
	private RelatedGroup cart;
	private String groupId;
	private String cartId;

	public BagUpdateResponse(byte[] data) {
		super(data);
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	protected void parseData2(JSONObject data) {
		if (data != null)
			cart = new RelatedGroup(data);
	}
	
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	/**
	 * Never returns null. With no data an empty RelatedGroup(null) is built, and each call
	 * re-applies the stored group id and uses the cart id as the title.
	 */
	public RelatedGroup getCart() {
		if (cart == null)
			cart = new RelatedGroup(null);
		cart.setGroupId(groupId);
		cart.setTitle(cartId);
		
		return cart;
	}
}
