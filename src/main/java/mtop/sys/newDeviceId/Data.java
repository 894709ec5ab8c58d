/*
 * Payload of an mtop.sys.newDeviceId reply: the device id the server returns.
 */
package mtop.sys.newDeviceId;

import android.taobao.common.i.IMTOPDataObject;

public class Data implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	private String device_id;

	public String getDevice_id() {
		return device_id;
	}
}
