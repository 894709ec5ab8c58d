package mtop.push.device.unbindUser;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * mtop.push.device.unbindUser 手机灵动接口五：用户账号注销 <br>
 * version 4.0 <br>
 * mtop入口类<br>
 * 
 */
public class Request implements IMTOPDataObject, Serializable {

	// **************注意**************
	// **Field和get/set上不要添加注解**

	private static final long	serialVersionUID	= -690479513364688803L;

	/**
	 * The API name matches this package path. The serialVersionUID is shared with other request
	 * classes, which is harmless because the classes differ.
	 */
	public static final String	API_NAME			= "mtop.push.device.unbindUser";

	public static final boolean	NEED_ECODE			= false;


	public static final String	version				= "4.0";


	/**
	 * Serialization keys on these field names, so renaming one leaves it null when older instances
	 * are read.
	 */
	private String				push_token;
	private String				push_user_token;

	/**
	 * @return the push_token
	 */
	public String getPush_token() {
		return push_token;
	}

	/**
	 * @param push_token the push_token to set
	 */
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}

	/**
	 * @return the push_user_token
	 */
	public String getPush_user_token() {
		return push_user_token;
	}

	/**
	 * @param push_user_token the push_user_token to set
	 */
	public void setPush_user_token(String push_user_token) {
		this.push_user_token = push_user_token;
	}

}
