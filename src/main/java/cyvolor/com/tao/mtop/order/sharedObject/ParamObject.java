/*
 * Empty Serializable data object with only a public no-argument constructor.
 */
package cyvolor.com.tao.mtop.order.sharedObject;

import android.taobao.common.i.IMTOPDataObject;

import java.io.Serializable;

public class ParamObject implements IMTOPDataObject, Serializable
{
	public ParamObject()
	{}
}
