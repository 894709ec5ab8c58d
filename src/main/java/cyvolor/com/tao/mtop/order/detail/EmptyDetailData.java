/*
 * A data object with no fields and only a public no-argument constructor.
 */
package cyvolor.com.tao.mtop.order.detail;

import android.taobao.common.i.IMTOPDataObject;

public class EmptyDetailData implements IMTOPDataObject
{
	public EmptyDetailData()
	{
	}
}
