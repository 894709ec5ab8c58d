package mtop.push.device.bindUser;

import android.taobao.agoo.client.DO.IMTOPDataObject;

/**
 * Data of mtop.push.device.bindUser.
 */
public class Data implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Names the device's binding to the user; unbindUser sends it back.
	 */
	private String push_user_token;

	public String getPush_user_token() {
		return push_user_token;
	}
}
