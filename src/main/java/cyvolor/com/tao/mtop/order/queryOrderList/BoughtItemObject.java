/*
 * Empty data object, marked Serializable so instances can pass through Java serialization.
 */
package cyvolor.com.tao.mtop.order.queryOrderList;

import android.taobao.common.i.IMTOPDataObject;

import java.io.Serializable;

public class BoughtItemObject implements IMTOPDataObject, Serializable
{
	public BoughtItemObject()
	{}
}
