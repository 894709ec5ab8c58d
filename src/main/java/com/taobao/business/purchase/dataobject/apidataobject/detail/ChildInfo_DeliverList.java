package com.taobao.business.purchase.dataobject.apidataobject.detail;

import com.taobao.business.delivery.dataobject.DeliveryInfo;

/**
 * One entry of deliverList: the buyer's address and the postage choices to it.
 */
public class ChildInfo_DeliverList {

	/** One way of delivery: shipping is its code, desc its name, price its fee as text. */
	public static class Postage {
		private String desc;
		private String price;
		private String shipping;

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getShipping() {
			return shipping;
		}

		public void setShipping(String shipping) {
			this.shipping = shipping;
		}
	}

	private DeliveryInfo address;
	private Postage[] postage;

	public DeliveryInfo getAddress() {
		return address;
	}

	public void setAddress(DeliveryInfo address) {
		this.address = address;
	}

	public Postage[] getPostage() {
		return postage;
	}

	public void setPostage(Postage[] postage) {
		this.postage = postage;
	}
}
