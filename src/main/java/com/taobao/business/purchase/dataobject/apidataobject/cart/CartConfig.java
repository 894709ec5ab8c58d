package com.taobao.business.purchase.dataobject.apidataobject.cart;

/**
 * The identity of one order of the cart confirmation: its id (the key prefix of its form fields),
 * name and type.
 */
public class CartConfig {
	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
