/*
 * Serializable data object carrying one name string; it is the element type of the list inside
 * OrderItemData.
 */
package cyvolor.com.tao.mtop.order.sharedObject;

import android.taobao.common.i.IMTOPDataObject;

import java.io.Serializable;

public class OrderOperateObject implements IMTOPDataObject, Serializable
{
	public OrderOperateObject()
	{}
	
	private String name;

	public String getName()
	{
		return this.name;
	}
}
