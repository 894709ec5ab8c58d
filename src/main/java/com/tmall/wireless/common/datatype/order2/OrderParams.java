/*
 * Plain holder of public order parameters, including a list of CartItemRequest objects; unlike its
 * neighbours it does not extend BaseDataObject.
 */
package com.tmall.wireless.common.datatype.order2;

import java.util.ArrayList;

public class OrderParams {
	public long sequence;
	public ArrayList<CartItemRequest> promos;
	public String channel;
	public String remark;
	public boolean insured;
	public long startTime;
	public long endTime;

	public String region;
	public boolean needInvoice;
	public boolean anonymous;
}
