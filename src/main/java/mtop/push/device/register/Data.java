package mtop.push.device.register;

import android.taobao.agoo.client.DO.IMTOPDataObject;

/**
 * Data of mtop.push.device.register.
 */
public class Data implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The device's key; the push token is md5(appKey + deviceId + push_key).
	 */
	private String push_key;

	public String getPush_key() {
		return push_key;
	}
}
