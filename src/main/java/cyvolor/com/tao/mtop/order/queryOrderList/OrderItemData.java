/*
 * Serializable data object holding a list of OrderOperateObject entries, read through getOperates.
 */
package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.common.i.IMTOPDataObject;

import java.io.Serializable;
import java.util.ArrayList;

import cyvolor.com.tao.mtop.order.sharedObject.OrderOperateObject;

public class OrderItemData implements IMTOPDataObject, Serializable
{
	private ArrayList<OrderOperateObject> orderOperate;
	
	/**
	 * Hands back the stored list itself, so changes a caller makes to it show up in this object;
	 * null if never assigned.
	 */
	public ArrayList<OrderOperateObject> getOperates()
	{
		return this.orderOperate;
	}
}
