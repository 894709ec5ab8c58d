/*
 * Updates or deletes a bag entry. The base class is built with a null API name, so the constructor
 * flag chooses the API name as a system parameter at execute time. The group and cart ids are
 * handed to the response so the caller can tell which entry was changed.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;

public class BagUpdateApi extends MtopRequest2 {
	private boolean deleteMode;
	private String quantity;
	private String groupId;
	private String cartId;
	private String relatedCartIds;

	public BagUpdateApi(boolean deleteMode) {
		super(null, true);
		this.deleteMode = deleteMode;
	}

	@Override
	public ApiResponse2 execute() {
		if (deleteMode) {
			addSystemParam("api", "mtop.trade.deleteBag");
		}
		else {
			addSystemParam("api", "mtop.trade.updateBagCount");
			// Quantity is sent only for updates, so delete mode ignores setQuantity.
			addDataParam("quantity", quantity);
		}
		
		// A missing or empty group id is sent as "0". The response still receives the raw field,
		// e.g. null rather than "0".
		if (groupId == null || groupId.length() == 0) {
			addDataParam("groupId", "0");
		}
		else {
			addDataParam("groupId", groupId);
		}
		
		addDataParam("cartId", cartId);
		// cartId and relatedCartIds are added in both modes, even when null.
		addDataParam("relatedCartIds", relatedCartIds);

		return super.execute();
	}

	@Override
	protected MtopResponse parseResponse(byte[] data) {
		BagUpdateResponse response = new BagUpdateResponse(data);
		response.setGroupId(groupId);
		response.setCartId(cartId);
		return response;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public void setRelatedCartIds(String relatedCartIds) {
		this.relatedCartIds = relatedCartIds;
	}
}
