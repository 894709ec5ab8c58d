package mtop.push.device.unbindUser;

import android.taobao.agoo.client.DO.IMTOPDataObject;

/**
 * Data of mtop.push.device.unbindUser.
 */
public class Data implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	/**
	 * What is left of the binding: empty once unbound.
	 */
	private String push_user_token;

	public String getPush_user_token() {
		return push_user_token;
	}
}
